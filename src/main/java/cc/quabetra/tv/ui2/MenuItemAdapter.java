package cc.quabetra.tv.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cc.quabetra.tv.R;

import java.util.ArrayList;

/**
 * Lists the non-action items with the expanded item hidden. checkedIndex is its position, or -1
 * when nothing is hidden.
 */
public final class MenuItemAdapter extends BaseAdapter {
    public int checkedIndex = -1;
    public final MenuListPresenter owner;

    public MenuItemAdapter(MenuListPresenter presenter) {
        this.owner = presenter;
        syncSelection();
    }

    public final void syncSelection() {
        MenuModel menu = this.owner.menu;
        MenuEntry expanded = menu.expandedItem;
        if (expanded != null) {
            menu.flagActionItems();
            ArrayList items = menu.nonActionItems;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (((MenuEntry) items.get(i)) == expanded) {
                    this.checkedIndex = i;
                    return;
                }
            }
        }
        this.checkedIndex = -1;
    }

    @Override
    public final MenuEntry getItem(int i) {
        MenuListPresenter presenter = this.owner;
        presenter.menu.flagActionItems();
        ArrayList items = presenter.menu.nonActionItems;
        int index = this.checkedIndex;
        // Positions at or past the hidden item shift up by one. Example: hidden at 2, position 2
        // returns item 3.
        if (index >= 0 && i >= index) {
            i++;
        }
        return (MenuEntry) items.get(i);
    }

    @Override
    public final int getCount() {
        MenuListPresenter presenter = this.owner;
        MenuModel menu = presenter.menu;
        menu.flagActionItems();
        int size = menu.nonActionItems.size();
        // There is one row fewer while an item is hidden.
        return this.checkedIndex < 0 ? size : size - 1;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.owner.inflater.inflate(R.layout.abc_list_menu_item_layout, viewGroup, false);
        }
        ((MenuEntryView) view).bind(getItem(i));
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        syncSelection();
        super.notifyDataSetChanged();
    }
}
