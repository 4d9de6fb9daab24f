/*
 * Interface for a callback that has a coroutine context and is resumed with a result object.
 */
package cc.quabetra.tv.ui2;

import kotlin.coroutines.CoroutineContext;

public interface ContinuationReceiver {
   CoroutineContext getContext();

   void resumeWith(Object result);
}
