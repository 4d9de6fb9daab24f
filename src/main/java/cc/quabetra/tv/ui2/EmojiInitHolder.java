package cc.quabetra.tv.ui2;

import androidx.emoji2.text.EmojiCompatInitializer;

/**
 * Keeps an emoji initializer together with its configuration.
 */
public final class EmojiInitHolder implements Holder {
    public final EmojiCompatInitializer initializer;
    public final EmojiConfig config;

    public EmojiInitHolder(EmojiCompatInitializer initializer, EmojiConfig emojiConfig) {
        this.initializer = initializer;
        this.config = emojiConfig;
    }
}
