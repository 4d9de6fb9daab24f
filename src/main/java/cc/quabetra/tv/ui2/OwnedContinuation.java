package cc.quabetra.tv.ui2;

/**
 * Forwards everything to the wrapped task except the two resume paths. Those also write this
 * wrapper's pendingValue into the lock's OWNER field. The constructor always sets pendingValue to
 * null.
 */
public final class OwnedContinuation implements Resumable, SegmentWaiter {
    public final CancellableTask delegate;
    public final Object pendingValue;
    public final SuspendLock owner;

    public OwnedContinuation(SuspendLock lock, CancellableTask task) {
        this.owner = lock;
        this.delegate = task;
        this.pendingValue = null;
    }

    @Override
    public final void attachToSegment(LongListNode segment, int index) {
        this.delegate.attachToSegment(segment, index);
    }

    @Override
    public final TaskContext getContext() {
        return this.delegate.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }

    @Override
    public final void addCancelHandler(CancelHandler handler) {
        this.delegate.addCancelHandler(handler);
    }

    @Override
    public final void resume(ItemCallback onCancellation) {
        // Record the lock owner before handing control back to the waiter
        Object value = this.pendingValue;
        SuspendLock.OWNER.set(this.owner, value);
        // In this path OWNER is written before resuming, whether or not the delegate accepts the
        // resume.
        this.delegate.resume(new LockReleaseCallback(this.owner, this, 0));
    }

    @Override
    public final void completeResume(Object token) {
        this.delegate.completeResume(token);
    }

    @Override
    public final ResumeToken tryResume(ItemCallback onCancellation) {
        Object value = this.pendingValue;
        SuspendLock lock = this.owner;
        // A null token means the delegate declined. OWNER is written only afterwards, so a
        // declined attempt leaves the lock's owner as it was.
        ResumeToken token = this.delegate.tryResume(new LockReleaseCallback(lock, this, 1));
        // Only claim ownership when the resume actually succeeded
        if (token != null) {
            SuspendLock.OWNER.set(lock, value);
        }
        return token;
    }
}
