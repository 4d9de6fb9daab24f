/*
 * Mutable state for one swipe gesture: a velocity tracker, per-axis fling trackers, the listener,
 * the active pointer, touch-down coordinates and a fling velocity.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.view.VelocityTracker;

public final class SwipeGestureState {
   public VelocityTracker velocityTracker;
   public final SwipeListener listener;
   public final FlingTracker xFling;
   public final FlingTracker yFling;
   public final Context context;
   public int activePointerId;
   public int downX;
   public int downY;
   public float flingVelocity;
   public final int[] scrollRange;

   public SwipeGestureState(Context context, SwipeListener listener) {
      this.scrollRange = new int[]{Integer.MAX_VALUE, 0};
      this.context = context;
      this.listener = listener;
      this.xFling = new FlingTracker(0);
      this.yFling = new FlingTracker(0);
      // -1 marks that there is no active pointer and no recorded down position until a touch
      // begins.
      this.activePointerId = -1;
      this.downX = -1;
      this.downY = -1;
   }
}
