package cc.quabetra.tv.ui2;

import android.database.DataSetObserver;

/**
 * One observer serves two targets. Kind 0 casts target to MenuAdapter, any other kind to
 * PopupHelper. A mismatched pair throws ClassCastException on the first notification.
 */
public final class ObserverAdapter extends DataSetObserver {
    public final int kind;
    public final Object target;

    public ObserverAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged() {
        switch (kind) {
            case 0:
                MenuAdapter adapter = (MenuAdapter) target;
                // The flag is set before notifying, so listeners already see the new validity.
                adapter.dataValid = true;
                adapter.notifyDataSetChanged();
                break;
            case 1:
            default:
                PopupHelper helper = (PopupHelper) target;
                // Re-shows only a popup already showing, so a data change never opens a hidden
                // one.
                if (helper.popupWindow.isShowing()) {
                    helper.show();
                }
                break;
        }
    }

    @Override
    public void onInvalidated() {
        switch (kind) {
            case 0:
                MenuAdapter adapter = (MenuAdapter) target;
                adapter.dataValid = false;
                adapter.notifyDataSetInvalidated();
                break;
            case 1:
            default:
                ((PopupHelper) target).dismiss();
                break;
        }
    }

}
