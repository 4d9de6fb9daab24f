/*
 * ArrayAdapter that uses each row's position as its id and declares ids stable, so an item's id
 * changes whenever its position changes.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class StableIdArrayAdapter extends ArrayAdapter {
    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.BaseAdapter
    public final boolean hasStableIds() {
        return true;
    }

    public StableIdArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
