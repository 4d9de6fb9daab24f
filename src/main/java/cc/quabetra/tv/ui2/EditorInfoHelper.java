/*
 * Static helper that assigns the MIME types an editor accepts for committed content.
 */
package cc.quabetra.tv.ui2;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoHelper {
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }
}
