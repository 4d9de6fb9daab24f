package cc.quabetra.tv.ui2;

/** One channel of the portal's list, kept by the live-TV activity for its mini guide. */
public final class ChannelEntry {
    public final String id;
    public final String key;
    public final String name;
    public final String genre;
    public final String detail;
    public final boolean hd;
    public final String quality;

    public ChannelEntry(String id, String key, String name, String genre, String detail, boolean hd, String quality) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.genre = genre;
        this.detail = detail;
        this.hd = hd;
        this.quality = quality;
    }
}
