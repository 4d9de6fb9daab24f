package cc.quabetra.tv.ui2;

/**
 * Receives the outcome of a suspended task through resumeWith, within the context returned by
 * getContext.
 */
public interface ContinuationReceiver {
   TaskContext getContext();

   void resumeWith(Object result);
}
