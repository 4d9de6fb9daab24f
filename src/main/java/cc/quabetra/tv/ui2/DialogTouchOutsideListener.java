/*
 * Touch listener on a dialog's window view that passes touches landing outside the dialog content
 * to Dialog.onTouchEvent, so outside-touch handling still runs. The content bounds are the content
 * view's position shifted by the left and top of the rect captured at construction.
 */
package cc.quabetra.tv.ui2;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogTouchOutsideListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public DialogTouchOutsideListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View findViewById = view.findViewById(android.R.id.content);
        float offsetLeft = this.left;
        float left = findViewById.getLeft() + offsetLeft;
        float width = findViewById.getWidth() + left;
        float top = this.top;
        float top2 = findViewById.getTop() + top;
        float height = findViewById.getHeight() + top2;
        // Touches inside the content return false, so normal dispatch goes on.
        if (new RectF(left, top2, width, height).contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        // Action 1 is ACTION_UP, which is rewritten as ACTION_OUTSIDE (4).
        if (motionEvent.getAction() == 1) {
            obtain.setAction(4);
        }
        // Below API 28 the copy becomes ACTION_DOWN at a point just past the window touch slop
        // outside the window. For example, a slop of 8 gives (-9, -9), which the dialog's bounds
        // check sees as outside.
        if (Build.VERSION.SDK_INT < 28) {
            obtain.setAction(0);
            float outside = (-this.touchSlop) - 1;
            obtain.setLocation(outside, outside);
        }
        view.performClick();
        return this.dialog.onTouchEvent(obtain);
    }
}
