package cc.quabetra.tv.ui2;

import kotlin.jvm.functions.Function1;

/**
 * Posted by OtaDownloadTask when the update file could not be had (kind 0: the server answered
 * with an error, 1: no body): the completion callback receives no file.
 */
public final class FailureNotifier implements Runnable {
    public final Function1<Object, ?> onComplete;
    public final int kind;

    @SuppressWarnings("unchecked")
    public FailureNotifier(Object onComplete, int kind) {
        this.onComplete = (Function1<Object, ?>) onComplete;
        this.kind = kind;
    }

    @Override
    public void run() {
        onComplete.invoke(null);
    }
}
