package cc.quabetra.tv.ui2;

import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Search result click (kind 0): opens the detail screen of the item. */
public final class ItemClickListener implements Function1<Object, Unit>, android.widget.AdapterView.OnItemClickListener {
    public final Object target;
    public final int kind;

    public ItemClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object item) {
        ((MainActivity) this.target).openDetail((MediaItem) item);
        return Unit.INSTANCE;
    }

    // Kind 1: a row of the live-TV mini guide plays that channel through the page.
    @Override
    public final void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        com.weltenex.app.MainActivity activity = (com.weltenex.app.MainActivity) this.target;
        if (position < 0 || position >= activity.channelList.size()) return;
        activity.selectedIndex = position;
        activity.hideMiniGuide();
        activity.runJs("if (window.onNativeKey) window.onNativeKey("
                + org.json.JSONObject.quote("play_id:" + activity.channelList.get(position).id) + ");");
    }
}
