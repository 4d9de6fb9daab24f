/*
 * Takes cues meant for a TextOutput but never passes them on to it.
 */
package cc.quabetra.tv.ui2;

import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

public abstract class TextOutputUtil {
    public static void dispatchCues(TextOutput textOutput, List list) {
        // Intentionally does nothing.
    }
}
