/*
 * Delayed actions for a long-press touch listener, selected by kind. Kind 0 stops the anchor's
 * parent from intercepting touches. Any other kind clears pending callbacks and, for an enabled
 * anchor that is not long-clickable, tries to start forwarding. If forwarding starts, it blocks
 * parent interception, sends the anchor a synthetic cancel so it drops its own press, and marks
 * the listener pressed.
 */
package cc.quabetra.tv.ui2;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class TouchDelegateRunnable implements Runnable {

   public final int kind;
   public final LongPressTouchListener listener;

   public TouchDelegateRunnable(LongPressTouchListener listener, int kind) {
      this.kind = kind;
      this.listener = listener;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            ViewParent parent = this.listener.anchor.getParent();
            if (parent != null) {
               parent.requestDisallowInterceptTouchEvent(true);
            }
            return;
         }
         default: {
            LongPressTouchListener listener = this.listener;
            listener.removePendingCallbacks();
            View anchor = listener.anchor;
            // Short-circuit && means startForwarding is only attempted for enabled,
            // non-long-clickable anchors.
            if (anchor.isEnabled() && !anchor.isLongClickable() && listener.startForwarding()) {
               anchor.getParent().requestDisallowInterceptTouchEvent(true);
               long now = SystemClock.uptimeMillis();
               // Send a cancel event (action 3) so the anchor drops its current touch.
               MotionEvent event = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
               anchor.onTouchEvent(event);
               // The event came from MotionEvent.obtain, so it is returned to the pool once
               // delivered.
               event.recycle();
               listener.pressed = true;
            }
            return;
         }
      }
   }
}
