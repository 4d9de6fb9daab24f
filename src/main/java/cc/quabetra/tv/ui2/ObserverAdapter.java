/*
 * One DataSetObserver used for two kinds of target, picked by kind: 0 passes changes and
 * invalidation on to a CursorAdapter, while any other value treats the target as a ListPopupWindow
 * to refresh or dismiss.
 */
package cc.quabetra.tv.ui2;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.cursoradapter.widget.CursorAdapter;

public final class ObserverAdapter extends DataSetObserver {
    /**
     * A kind that doesn't match the target's class fails with ClassCastException on the first
     * notification.
     */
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
                CursorAdapter adapter = (CursorAdapter) target;
                // (CursorAdapter.mDataValid is protected: only the notification is reachable here.)
                adapter.notifyDataSetChanged();
                break;
            case 1:
            default:
                ListPopupWindow helper = (ListPopupWindow) target;
                // Calling show on a visible popup refreshes its size and position for the new
                // data; a hidden popup is left closed.
                if (helper.isShowing()) {
                    helper.show();
                }
                break;
        }
    }

    @Override
    public void onInvalidated() {
        switch (kind) {
            case 0:
                CursorAdapter adapter = (CursorAdapter) target;
                adapter.notifyDataSetInvalidated();
                break;
            case 1:
            default:
                ((ListPopupWindow) target).dismiss();
                break;
        }
    }

}
