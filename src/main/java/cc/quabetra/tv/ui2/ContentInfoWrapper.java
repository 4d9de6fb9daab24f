/*
 * Exposes a clip, source and flags, plus conversion to a platform ContentInfo.
 */
package cc.quabetra.tv.ui2;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoWrapper {
    ClipData getClip();
    int getSource();
    ContentInfo toContentInfo();
    int getFlags();
}
