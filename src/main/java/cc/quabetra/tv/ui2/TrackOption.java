package cc.quabetra.tv.ui2;

/**
 * One row of the player's audio or subtitle list: groupIndex and trackIndex point into the
 * player's current track groups (-1 for the subtitles-off row).
 */
public final class TrackOption {
    private final String id;
    private final String label;
    private final boolean selected;
    private final int groupIndex;
    private final int trackIndex;

    public TrackOption(String id, String label, boolean selected, int groupIndex, int trackIndex) {
        this.id = id;
        this.label = label;
        this.selected = selected;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final int getGroupIndex() {
        return this.groupIndex;
    }

    public final int getTrackIndex() {
        return this.trackIndex;
    }
}
