/*
 * Adapts platform MediaDrm expiration updates to a media3 ExoMediaDrm listener. It forwards each
 * session ID and expiration time, but passes the stored FrameworkMediaDrm wrapper in place of the
 * platform drm object it received.
 */
package cc.quabetra.tv.ui2;

import android.media.MediaDrm;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;

public final class DrmExpirationListener implements MediaDrm.OnExpirationUpdateListener {

   public final FrameworkMediaDrm mediaDrm;
   public final ExoMediaDrm.OnExpirationUpdateListener listener;

   public DrmExpirationListener(FrameworkMediaDrm mediaDrm, ExoMediaDrm.OnExpirationUpdateListener listener) {
      this.mediaDrm = mediaDrm;
      this.listener = listener;
   }

   @Override
   public final void onExpirationUpdate(MediaDrm drm, byte[] sessionId, long expirationTimeMs) {
      this.listener.onExpirationUpdate(this.mediaDrm, sessionId, expirationTimeMs);
   }
}
