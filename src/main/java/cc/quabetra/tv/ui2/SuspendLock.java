package cc.quabetra.tv.ui2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.sync.Mutex;

/** Stands for kotlinx.coroutines' internal MutexImpl: a Mutex with its (private) owner updater. */
public abstract class SuspendLock implements Mutex {
    /** The updater looks the field up by this name. */
    private volatile Object owner;

    public static final AtomicReferenceFieldUpdater<SuspendLock, Object> OWNER =
            AtomicReferenceFieldUpdater.newUpdater(SuspendLock.class, Object.class, "owner");
}
