package cc.quabetra.tv.ui2;

/**
 * Target of the fling handling in SwipeGestureState. Stands for androidx.core.view
 * DifferentialMotionFlingTarget, which the served androidx.core 1.12.0 does not have.
 */
public interface SwipeListener {
    boolean startDifferentialMotionFling(float velocity);

    void stopDifferentialMotionFling();

    float getScaledScrollFactor();
}
