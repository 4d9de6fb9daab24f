package cc.quabetra.tv.ui2;

/** Holds the flag that com.weltenex.app.MainActivity.deriveKey reads beside the integrity check. */
public final class ri {
    private ri() {
    }

    // When true, com.weltenex.app.MainActivity.deriveKey may derive the key without the integrity
    // check; nothing sets it, so the check alone decides.
    public static boolean v;
}
