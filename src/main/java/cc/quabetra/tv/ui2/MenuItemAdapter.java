/*
 * List adapter over a MenuBuilder's non-action items that hides the menu's expanded item.
 * syncSelection stores that item's position in checkedIndex, or -1 when no item is expanded.
 * getCount and getItem skip that position, so the remaining items appear contiguous.
 * notifyDataSetChanged resyncs first, so the skipped index matches the current menu.
 */
package cc.quabetra.tv.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;

import androidx.appcompat.R;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
    public int checkedIndex = -1;
    public final MenuBuilder owner;

    public MenuItemAdapter(MenuBuilder presenter) {
        this.owner = presenter;
        syncSelection();
    }

    public final void syncSelection() {
        MenuBuilder menu = this.owner;
        MenuItemImpl expanded = menu.getExpandedItem();
        if (expanded != null) {
            // Action flags are refreshed before the non-action list is read, so the index is taken
            // from the current list.
            menu.flagActionItems();
            ArrayList items = menu.getNonActionItems();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (((MenuItemImpl) items.get(i)) == expanded) {
                    this.checkedIndex = i;
                    return;
                }
            }
        }
        this.checkedIndex = -1;
    }

    @Override
    public final MenuItemImpl getItem(int i) {
        MenuBuilder presenter = this.owner;
        presenter.flagActionItems();
        ArrayList items = presenter.getNonActionItems();
        int index = this.checkedIndex;
        // Positions at or past the hidden index shift by one. For example, with checkedIndex 1,
        // adapter positions 0, 1 and 2 map to items 0, 2 and 3.
        if (index >= 0 && i >= index) {
            i++;
        }
        return (MenuItemImpl) items.get(i);
    }

    @Override
    public final int getCount() {
        MenuBuilder presenter = this.owner;
        MenuBuilder menu = presenter;
        menu.flagActionItems();
        int size = menu.getNonActionItems().size();
        // One fewer than the item count while an item is hidden.
        return this.checkedIndex < 0 ? size : size - 1;
    }

    @Override
    public final long getItemId(int i) {
        // Ids are adapter positions, so an item's id changes when the hidden index moves.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled views are reused as they are. The inflated layout's root must implement
        // MenuView.ItemView for the cast below.
        if (view == null) {
            view = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.abc_list_menu_item_layout, viewGroup, false);
        }
        ((MenuView.ItemView) view).initialize(getItem(i), 0);
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        syncSelection();
        super.notifyDataSetChanged();
    }
}
