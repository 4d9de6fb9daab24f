/*
 * Static DRM helpers with no DRM behaviour of their own: acquireSession returns
 * DrmSessionReference.EMPTY whatever its arguments, both release methods do nothing, and
 * getDefault returns DrmSessionManager.DRM_UNSUPPORTED.
 */
package cc.quabetra.tv.ui2;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;

public abstract class DrmSessions {
    static {
        DrmSessionManager drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
    }

    public static DrmSessionManager.DrmSessionReference acquireSession(DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        DrmSessionManager.DrmSessionReference drmSessionReference;
        drmSessionReference = DrmSessionManager.DrmSessionReference.EMPTY;
        return drmSessionReference;
    }

    public static void release(DrmSessionManager drmSessionManager) {
    }

    public static void releaseAll(DrmSessionManager drmSessionManager) {
    }

    public static DrmSessionManager getDefault() {
        DrmSessionManager drmSessionManager;
        drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
        return drmSessionManager;
    }
}
