/*
 * Keeps its own list of track options, replaced whole by setTracks, and inflates one
 * k4k_item_track row per entry. Binding marks the selected row twice, with a leading check mark
 * and with the view's selected state. Every click goes to the one shared TrackClickListener, which
 * decides whether it is an audio or a subtitle pick.
 */
package cc.quabetra.tv.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.quabetra.tv.R;

import java.util.ArrayList;
import java.util.List;

/** Audio or subtitle rows of PlayerActivity's modalAudioSubs; the selected track is marked. */
public final class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.Holder> {
    public final TrackClickListener listener;
    private final ArrayList<TrackOption> tracks = new ArrayList<>();

    public TrackAdapter(TrackClickListener trackClickListener) {
        this.listener = trackClickListener;
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * are not seen until setTracks runs again; notifyDataSetChanged then redraws every row.
     */
    public final void setTracks(List<TrackOption> list) {
        this.tracks.clear();
        this.tracks.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.tracks.size();
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.k4k_item_track, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        final TrackOption option = this.tracks.get(position);
        // For example, a selected "English" row reads "✓ English".
        holder.label.setText(option.getSelected() ? "\u2713 " + option.getLabel() : option.getLabel());
        holder.label.setSelected(option.getSelected());
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTrackClick(option);
            }
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView label;

        public Holder(View view) {
            super(view);
            this.label = view.findViewById(R.id.txtTrackLabel);
        }
    }
}
