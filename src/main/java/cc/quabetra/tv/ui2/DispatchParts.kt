package cc.quabetra.tv.ui2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

// Stand-ins for the parts of kotlinx.coroutines' dispatch machinery that DispatchedTask reads: they
// are internal there, so Kotlin code outside the library cannot name them.

/** Stands for kotlinx.coroutines' internal scheduler Task: a Runnable with its task context. */
internal abstract class SchedulerTask(
    @JvmField var submissionTime: Long,
    @JvmField var taskContext: TaskContext
) : Runnable

/** Stands for kotlinx.coroutines' internal TaskContext; NonBlocking does nothing after a task. */
internal interface TaskContext {
    fun afterTask()

    companion object {
        val NonBlocking: TaskContext = object : TaskContext {
            override fun afterTask() {}
        }
    }
}

/** Stands for kotlinx.coroutines' internal CompletedExceptionally: a state holding an exception. */
internal open class CompletedExceptionally(@JvmField val cause: Throwable)

/** Stands for kotlinx.coroutines' internal DispatchedContinuation: what a task resumes. */
internal abstract class DispatchedContinuation<T>(
    @JvmField val continuation: Continuation<T>,
    // The context's thread-context elements: a count, the one element, or 0 for none.
    @JvmField val countOrElement: Any?
) : Continuation<T>

/** Stands for kotlinx.coroutines' internal isCancellableMode: mode 1 (cancellable) or 2 (reusable). */
internal val Int.isCancellableMode: Boolean get() = this == 1 || this == 2

/** Stands for kotlinx.coroutines' internal NO_THREAD_ELEMENTS: nothing was set on the thread. */
internal val NO_THREAD_ELEMENTS = Any()

/** Stands for kotlinx.coroutines' internal updateThreadContext, on public ThreadContextElement. */
internal fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
    val elements = context.fold(listOf<ThreadContextElement<Any?>>()) { list, element ->
        @Suppress("UNCHECKED_CAST")
        if (element is ThreadContextElement<*>) list + (element as ThreadContextElement<Any?>) else list
    }
    if (countOrElement == 0 || elements.isEmpty()) return NO_THREAD_ELEMENTS
    // Each element with the state it replaced on this thread.
    return elements.map { it to it.updateThreadContext(context) }
}

/** Stands for kotlinx.coroutines' internal restoreThreadContext: last set, first restored. */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    @Suppress("UNCHECKED_CAST")
    (oldState as List<Pair<ThreadContextElement<Any?>, Any?>>).asReversed().forEach { (element, state) ->
        element.restoreThreadContext(context, state)
    }
}

/** Stands for kotlinx.coroutines' internal UndispatchedCoroutine, as DispatchedTask reads it. */
internal interface UndispatchedCompletion {
    /** Whether the thread context may be restored now; if not, the completion restores it. */
    fun clearThreadContext(): Boolean
}

/** Stands for kotlinx.coroutines' internal updateUndispatchedCompletion (UndispatchedCoroutine). */
internal fun Continuation<*>.updateUndispatchedCompletion(
    context: CoroutineContext,
    oldValue: Any?
): UndispatchedCompletion? {
    // The undispatched coroutine up the caller frames that restores the context itself is internal
    // to kotlinx.coroutines: through public API there is none, and DispatchedTask restores it.
    return null
}
