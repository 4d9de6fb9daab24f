/*
 * Touch listener on an anchor view that lets a drag begun on the anchor carry on into a popup
 * list. On down it schedules two delayed TouchDelegateRunnable tasks, kinds 0 and 1. A drag past
 * the anchor's bounds plus slop cancels both and asks the subclass to start forwarding. While
 * forwarding, each event is moved from anchor coordinates into the list's coordinates and passed
 * to the list until the gesture ends. Subclasses supply the popup and start the forwarding.
 */
package cc.quabetra.tv.ui2;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.view.menu.ShowableListMenu;
import androidx.appcompat.widget.MenuPopupWindow;

public abstract class LongPressTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public final View anchor;
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;
    /**
     * Both tasks are created on the first down and reused by later gestures.
     */
    public TouchDelegateRunnable longPressTask;
    public TouchDelegateRunnable disallowInterceptTask;
    /**
     * True while events are being forwarded to the popup list.
     */
    public boolean pressed;
    /**
     * Scratch buffer for screen locations, reused so that forwarding allocates no array per event.
     */
    public final int[] location;
    public int pointerId;

    public LongPressTouchListener(View anchorView) {
        super();
        this.location = new int[2];
        this.anchor = anchorView;
        anchorView.setLongClickable(true);
        anchorView.addOnAttachStateChangeListener(this);
        this.touchSlop = (float)ViewConfiguration.get(anchorView.getContext()).getScaledTouchSlop();
        int tapTimeout = ViewConfiguration.getTapTimeout();
        int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        this.tapTimeout = tapTimeout;
        // The long-press delay is the mean of the tap and long-press timeouts. For example, 100 ms
        // and 500 ms give 300 ms.
        this.longPressTimeout = (longPressTimeout + tapTimeout) / 2;
    }

    /**
     * Returns true in every case, so in onTouch, once the list stops taking events, forwarding
     * always ends.
     */
    public boolean dismissPopup() {
        ShowableListMenu popup = this.getPopup();
        if(popup != null && popup.isShowing()) {
            popup.dismiss();
        }

        return true;
    }

    public abstract ShowableListMenu getPopup();

    public abstract boolean startForwarding();

    @Override  // android.view.View$OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override  // android.view.View$OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        // Detaching clears the forwarding flag and the pointer, and removes the kind-0 task from
        // the anchor's queue; only that task is removed here.
        this.pressed = false;
        this.pointerId = -1;
        TouchDelegateRunnable disallowInterceptRunnable = this.disallowInterceptTask;
        if(disallowInterceptRunnable != null) {
            this.anchor.removeCallbacks(disallowInterceptRunnable);
        }
    }

    @Override  // android.view.View$OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        boolean forwarding;
        boolean wasPressed = this.pressed;
        View anchorView = this.anchor;
        boolean handledState = true;
        if(wasPressed) {
            ShowableListMenu popup = this.getPopup();
            if(popup != null && popup.isShowing()) {
                MenuPopupWindow.MenuDropDownListView listView = (MenuPopupWindow.MenuDropDownListView) popup.getListView();
                if(listView != null && listView.isShown()) {
                    // The copy carries no history, so the original event stays unchanged, and the
                    // copy is recycled after use.
                    MotionEvent evtCopy = MotionEvent.obtainNoHistory(event);
                    int[] mLocation = this.location;
                    // Adding the anchor's screen position and then subtracting the list's turns
                    // anchor-local coordinates into list-local ones. For example, with the anchor
                    // at (100,200) and the list at (80,260), a touch at (10,5) becomes (30,-55).
                    anchorView.getLocationOnScreen(mLocation);
                    evtCopy.offsetLocation(((float)mLocation[0]), ((float)mLocation[1]));
                    listView.getLocationOnScreen(mLocation);
                    evtCopy.offsetLocation(((float)(-mLocation[0])), ((float)(-mLocation[1])));
                    boolean forwardedYet = listView.onForwardedEvent(evtCopy, this.pointerId);
                    evtCopy.recycle();
                    // Masked action 1 is ACTION_UP and 3 is ACTION_CANCEL, and either one ends
                    // forwarding even when the list accepted the event.
                    int actionMasked = event.getActionMasked();
                    // Keep forwarding while the list handles the gesture and it has not ended
                    if(forwardedYet && actionMasked != 1 && actionMasked != 3) {
                        this.pressed = true;
                        return true;
                    }
                }
            }

            // Once the list declines the event or the gesture ends, the popup is dismissed and
            // forwarding stops.
            forwarding = !this.dismissPopup();
        }
        else {
            forwarding = false;
            if(anchorView.isEnabled()) {
                switch(event.getActionMasked()) {
                    case 0: {
                        // Remembers the first pointer so that later moves track only that finger.
                        this.pointerId = event.getPointerId(0);
                        TouchDelegateRunnable disallowInterceptRunnable = this.disallowInterceptTask;
                        if(disallowInterceptRunnable == null) {
                            disallowInterceptRunnable = new TouchDelegateRunnable(this, 0);
                            this.disallowInterceptTask = disallowInterceptRunnable;
                        }

                        anchorView.postDelayed(disallowInterceptRunnable, ((long)this.tapTimeout));
                        TouchDelegateRunnable longPressRunnable = this.longPressTask;
                        if(longPressRunnable == null) {
                            longPressRunnable = new TouchDelegateRunnable(this, 1);
                            this.longPressTask = longPressRunnable;
                        }

                        // Both tasks are posted from the same down, and an up, a cancel or a drag
                        // outside removes both.
                        anchorView.postDelayed(longPressRunnable, ((long)this.longPressTimeout));
                        break;
                    }
                    case 1: {
                        this.removePendingCallbacks();
                        break;
                    }
                    case 2: {
                        // findPointerIndex returns -1 when the tracked pointer is absent, and such
                        // a move is ignored.
                        int pointerIndex = event.findPointerIndex(this.pointerId);
                        if(pointerIndex >= 0) {
                            float x = event.getX(pointerIndex);
                            float y = event.getY(pointerIndex);
                            float slop = this.touchSlop;
                            // The bounds are anchor-local and widened by the slop on every side.
                            // For example, with a width of 200 and a slop of 16, x stays inside
                            // from -16 up to but not including 216.
                            float minPos = -slop;
                            // Pointer moved outside the anchor (plus slop)
                            if(!(x >= minPos) || !(y >= minPos) || !(x < anchorView.getRight() - anchorView.getLeft() + slop)
                                    || !(y < anchorView.getBottom() - anchorView.getTop() + slop)) {
                                this.removePendingCallbacks();
                                // Stops the parent from taking over the gesture once forwarding
                                // may begin.
                                anchorView.getParent().requestDisallowInterceptTouchEvent(true);
                                if(this.startForwarding()) {
                                    forwarding = true;
                                }
                            }
                        }

                        break;
                    }
                    case 3: {
                        this.removePendingCallbacks();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            if(forwarding) {
                long now = SystemClock.uptimeMillis();
                // Sends the anchor a synthetic ACTION_CANCEL at (0,0), so it drops its own pressed
                // state when the popup takes over.
                MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0f, 0f, 0);
                anchorView.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        }

        this.pressed = forwarding;
        // Returns true while forwarding and on the event that ends forwarding. It returns false
        // otherwise, so the anchor handles ordinary touches itself.
        if(!forwarding && (!wasPressed)) {
            handledState = false;
        }

        return handledState;
    }

    public final void removePendingCallbacks() {
        View anchorView = this.anchor;
        TouchDelegateRunnable longPressRunnable = this.longPressTask;
        if(longPressRunnable != null) {
            anchorView.removeCallbacks(longPressRunnable);
        }

        TouchDelegateRunnable disallowInterceptRunnable = this.disallowInterceptTask;
        if(disallowInterceptRunnable != null) {
            anchorView.removeCallbacks(disallowInterceptRunnable);
        }
    }
}
