/*
 * Holds a Throwable as a failure result; FAILURE is one shared instance with a fixed message.
 */
package cc.quabetra.tv.ui2;

public final class Failure {
    public static final Failure FAILURE;

    public final Throwable cause;

    static {
        Failure failure = new Failure(new Throwable("Failure occurred while trying to finish a future."));
        FAILURE = failure;
    }

    public Failure(Throwable cause) {
        // Calling getClass() throws NullPointerException when cause is null.
        cause.getClass();
        this.cause = cause;
    }
}
