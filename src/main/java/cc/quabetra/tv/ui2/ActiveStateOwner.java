package cc.quabetra.tv.ui2;

/**
 * LifecycleOwner that can also report whether it is active.
 */
public interface ActiveStateOwner extends LifecycleOwner {
    boolean isActive();
}
