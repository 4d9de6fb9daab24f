/*
 * Wraps the cancellable continuation of a SuspendLock waiter, so that resuming the waiter also
 * records lock ownership. Most methods pass straight through to the wrapped continuation. The two
 * resume paths that take a cancellation handler write the owner value into SuspendLock.OWNER and
 * install their own handler instead. That handler releases the lock with unlock if the waiter is
 * cancelled after it was resumed.
 */
package cc.quabetra.tv.ui2;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

public final class OwnedContinuation implements CancellableContinuation<Unit> {
    public final CancellableContinuation<Unit> delegate;
    public final Object pendingValue;
    public final SuspendLock owner;

    /**
     * pendingValue is fixed to null here, so null is the owner value written on resume and the
     * value passed to unlock.
     */
    public OwnedContinuation(SuspendLock lock, CancellableContinuation<Unit> task) {
        this.owner = lock;
        this.delegate = task;
        this.pendingValue = null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }

    @Override
    public final void invokeOnCancellation(Function1<? super Throwable, Unit> handler) {
        this.delegate.invokeOnCancellation(handler);
    }

    @Override
    public final void resume(Unit unit, Function1<? super Throwable, Unit> onCancellation) {
        // Record the lock owner before handing control back to the waiter
        Object value = this.pendingValue;
        SuspendLock.OWNER.set(this.owner, value);
        this.delegate.resume(unit, cause -> {
            // Cancelled after the resume: the waiter was given the lock, so release it.
            this.owner.unlock(value);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void completeResume(Object token) {
        this.delegate.completeResume(token);
    }

    @Override
    public final Object tryResume(Unit unit, Object idempotent, Function1<? super Throwable, Unit> onCancellation) {
        Object value = this.pendingValue;
        SuspendLock lock = this.owner;
        // The handler sets the owner itself before unlocking, so the unlock does not depend on
        // whether the write after tryResume has run yet.
        Object token = this.delegate.tryResume(unit, idempotent, cause -> {
            // Cancelled after the resume went through: the waiter owned the lock, so release it.
            SuspendLock.OWNER.set(lock, value);
            lock.unlock(value);
            return Unit.INSTANCE;
        });
        // Only claim ownership when the resume actually succeeded
        if (token != null) {
            SuspendLock.OWNER.set(lock, value);
        }
        // The token is returned unchanged, and the caller hands it to completeResume, which this
        // class forwards as is.
        return token;
    }

    @Override
    public final boolean isActive() {
        return this.delegate.isActive();
    }

    @Override
    public final boolean isCompleted() {
        return this.delegate.isCompleted();
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final boolean cancel(Throwable cause) {
        return this.delegate.cancel(cause);
    }

    @Override
    public final void initCancellability() {
        this.delegate.initCancellability();
    }

    /**
     * This overload has no cancellation handler and records no owner. It goes straight to the
     * delegate.
     */
    @Override
    public final Object tryResume(Unit unit, Object idempotent) {
        return this.delegate.tryResume(unit, idempotent);
    }

    @Override
    public final Object tryResumeWithException(Throwable exception) {
        return this.delegate.tryResumeWithException(exception);
    }

    @Override
    public final void resumeUndispatched(CoroutineDispatcher dispatcher, Unit unit) {
        this.delegate.resumeUndispatched(dispatcher, unit);
    }

    @Override
    public final void resumeUndispatchedWithException(CoroutineDispatcher dispatcher, Throwable exception) {
        this.delegate.resumeUndispatchedWithException(dispatcher, exception);
    }
}
