/*
 * Gives each thread its own Random, created lazily on that thread's first get.
 */
package cc.quabetra.tv.ui2;

import java.util.Random;

public final class RandomThreadLocal extends ThreadLocal<Random> {
    public RandomThreadLocal() {
    }

    @Override
    public final Random initialValue() {
        return new Random();
    }
}
