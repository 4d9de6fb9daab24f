/*
 * Lifecycle observer that only holds an emoji initializer and a lifecycle. It overrides none of
 * the DefaultLifecycleObserver callbacks, so their empty defaults apply.
 */
package cc.quabetra.tv.ui2;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

public final class EmojiInitHolder implements DefaultLifecycleObserver {
    public final EmojiCompatInitializer initializer;
    public final Lifecycle config;

    public EmojiInitHolder(EmojiCompatInitializer initializer, Lifecycle emojiConfig) {
        this.initializer = initializer;
        this.config = emojiConfig;
    }
}
