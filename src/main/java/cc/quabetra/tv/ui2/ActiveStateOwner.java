package cc.quabetra.tv.ui2;

import kotlin.coroutines.CoroutineContext;

/**
 * LifecycleOwner that can also report whether it is active.
 */
public interface ActiveStateOwner extends CoroutineContext.Element {
    boolean isActive();
}
