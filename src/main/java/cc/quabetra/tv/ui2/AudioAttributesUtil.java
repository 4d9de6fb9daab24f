/*
 * Forwards a spatialization behavior value to the given AudioAttributes.Builder, changing it in
 * place.
 */
package cc.quabetra.tv.ui2;

import android.media.AudioAttributes;

public abstract class AudioAttributesUtil {
    public static void setSpatializationBehavior(AudioAttributes.Builder builder, int behavior) {
        builder.setSpatializationBehavior(behavior);
    }
}
