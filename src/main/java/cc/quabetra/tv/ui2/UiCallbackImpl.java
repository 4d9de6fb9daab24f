package cc.quabetra.tv.ui2;

import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callbacks of the 4K main screen's rows and hero, by kind: 0 card focused, 1 card click, 2 hero
 * play, 3 hero info, 4 hero my list, 5 genre chip picked, 6 remove from continue watching.
 */
public final class UiCallbackImpl implements Function1<Object, Unit> {
    public final MainActivity activity;
    public final int kind;

    public UiCallbackImpl(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object value) {
        MainActivity act = this.activity;
        switch (this.kind) {
            case 0:
                act.onCardFocused((MediaItem) value);
                break;
            case 1:
            case 3:
                act.openDetail((MediaItem) value);
                break;
            case 2:
                act.onHeroPlay((MediaItem) value);
                break;
            case 4:
                act.onHeroMyList((MediaItem) value);
                break;
            case 5:
                act.onGenrePick((String) value);
                break;
            default:
                act.onRemoveHistory((MediaItem) value);
                break;
        }
        return Unit.INSTANCE;
    }
}
