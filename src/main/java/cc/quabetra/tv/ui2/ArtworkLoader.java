/*
 * Picks an artwork source from media metadata and hands it to a bitmap loader.
 */
package cc.quabetra.tv.ui2;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.BitmapLoader;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ArtworkLoader {

    public static ListenableFuture<Bitmap> loadArtwork(BitmapLoader loader, MediaMetadata metadata) {
        byte[] artworkData = metadata.artworkData;
        Uri artworkUri = metadata.artworkUri;
        // Embedded bytes win over the URI. With neither set, the result is null rather than a
        // failed future, so callers must check for null.
        return artworkData != null
                ? loader.decodeBitmap(artworkData)
                : artworkUri != null ? loader.loadBitmap(artworkUri) : null;
    }

}
