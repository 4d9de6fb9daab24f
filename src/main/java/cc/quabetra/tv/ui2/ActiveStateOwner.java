package cc.quabetra.tv.ui2;

import kotlin.coroutines.CoroutineContext;

/**
 * Coroutine context element that can report whether it is active, as a Job does.
 */
public interface ActiveStateOwner extends CoroutineContext.Element {
    boolean isActive();
}
