package cc.quabetra.tv.ui2;

/**
 * Exposes a session together with whether it is currently active.
 */
public interface ActiveHandle {
    public Session getSession();

    public boolean isActive();
}
