/*
 * Adapter over the channel list held by MainActivity: count and items are read straight from the
 * activity's channelList, and each row's index is its id. getView builds a row in code, or reuses
 * a recycled one, then fills it from the channel and from the activity's selectedIndex and
 * currentChannelKey. Changes to the list or the selection appear only after the adapter is told to
 * redraw.
 */
package cc.quabetra.tv.ui2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quabetra.tv.R;

import com.weltenex.app.MainActivity;

public final class ChannelListAdapter extends BaseAdapter {
    public final MainActivity activity;

    public ChannelListAdapter(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override  // android.widget.Adapter
    public final int getCount() {
        return this.activity.channelList.size();
    }

    @Override  // android.widget.Adapter
    public final Object getItem(int position) {
        return this.activity.channelList.get(position);
    }

    @Override  // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override  // android.widget.Adapter
    public final View getView(int position, View old, ViewGroup parent) {
        MainActivity mainActivity = this.activity;
        LinearLayout row;
        TextView nameTv;
        TextView groupTv;
        TextView badge;
        // The child order set up here is what the recycled branch relies on: the column sits at
        // index 0 and holds the name then the group text, and the badge sits at index 1.
        if(old == null) {
            row = new LinearLayout(mainActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(24, 16, 24, 16);
            LinearLayout col = new LinearLayout(mainActivity);
            col.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 lets the text column take all the space the badge leaves.
            col.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            nameTv = new TextView(mainActivity);
            nameTv.setTextSize(14f);
            nameTv.setTypeface(null, Typeface.BOLD);
            nameTv.setSingleLine(true);
            col.addView(nameTv);
            groupTv = new TextView(mainActivity);
            groupTv.setTextSize(12f);
            groupTv.setSingleLine(true);
            col.addView(groupTv);
            row.addView(col);
            badge = new TextView(mainActivity);
            badge.setTextSize(10f);
            badge.setTypeface(null, Typeface.BOLD);
            badge.setTextColor(Color.parseColor("#E5B84B"));
            badge.setBackgroundResource(R.drawable.ktv_bg_mini_guide_hd_badge);
            badge.setPadding(12, 4, 12, 4);
            LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            badgeParams.leftMargin = 14;
            badge.setLayoutParams(badgeParams);
            row.addView(badge);
        }
        else {
            // Assumes the recycled view came from this adapter, since any other layout fails these
            // casts.
            row = (LinearLayout)old;
            LinearLayout col = (LinearLayout)row.getChildAt(0);
            nameTv = (TextView)col.getChildAt(0);
            groupTv = (TextView)col.getChildAt(1);
            badge = (TextView)row.getChildAt(1);
        }

        ChannelEntry ch = mainActivity.channelList.get(position);
        // Selection is matched by position, not by channel key.
        boolean sel = position == mainActivity.selectedIndex;
        // The current channel is matched by key, ignoring case.
        boolean current = ch.key.equalsIgnoreCase(mainActivity.currentChannelKey);
        // The background is set in both cases because recycled rows keep whatever background they
        // had before.
        if(sel) {
            row.setBackgroundResource(R.drawable.ktv_bg_mini_guide_row_sel);
        }
        else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }

        // For example, the third channel, when it is the current one and named "News", reads "• 3.
        // News".
        nameTv.setText((current ? "\u2022 " : "") + (position + 1) + ". " + ch.name);
        nameTv.setTextColor((sel || (current) ? Color.parseColor("#E5B84B") : Color.parseColor("#F3F6FA")));
        // The genre is dropped when it is null, empty or "other" in any case, and is otherwise
        // upper-cased. For example, "sports" gives "SPORTS · " followed by the detail.
        String genre = ch.genre == null || (ch.genre.isEmpty()) || (ch.genre.equalsIgnoreCase("other")) ? "" : ch.genre.toUpperCase();
        groupTv.setText((genre.isEmpty() ? ch.detail : genre + " \u00B7 " + ch.detail));
        groupTv.setTextColor(Color.parseColor("#8D99AE"));
        boolean isHd = ch.hd;
        String quality = ch.quality;
        // The badge shows the quality text when it is set, else "HD" for HD channels, and is
        // hidden when neither applies.
        if((isHd) || !quality.isEmpty()) {
            badge.setText((quality.isEmpty() ? "HD" : quality));
            badge.setVisibility(View.VISIBLE);
        }
        else {
            badge.setVisibility(View.GONE);
        }

        return row;
    }
}
