package cc.quabetra.tv.ui2;

import androidx.media3.common.Metadata;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.offline.DownloadHelper;

public final class MetadataListener
        implements MetadataOutput {

    @Override
    public final void onMetadata(Metadata metadata) {
        // Every metadata event is dropped, as DownloadHelper's no-op metadata output does.
    }
}
