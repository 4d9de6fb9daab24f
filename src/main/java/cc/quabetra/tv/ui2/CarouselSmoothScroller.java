/*
 * Smooth scroller whose behaviour depends on kind. With 0 it takes the scroll direction from the
 * CarouselLayoutManager target and adds no offset to bring a view into view. With 1 it snaps
 * through the SnapHelper target, moving faster and within a capped time. Other kinds, and the
 * hooks a kind leaves alone, use LinearSmoothScroller's defaults.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends LinearSmoothScroller {
	// 0: carousel layout manager target, 1: snapper target
	public final int kind;
	/**
	 * Must be a CarouselLayoutManager for kind 0 and a SnapHelper for kind 1, or the casts below
	 * throw ClassCastException.
	 */
	public final Object target;

	public CarouselSmoothScroller(Object target, Context context, int kind) {
		super(context);
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final int calculateDxToMakeVisible(View view, int n) {
		switch (kind) {
			case 0: {
				((CarouselLayoutManager) this.target).getClass();
				// The getClass call only throws on a null target; the carousel needs no extra
				// offset.
				return 0;
			}
		}
		return super.calculateDxToMakeVisible(view, n);
	}

	@Override
	public final int calculateDyToMakeVisible(View view, int n) {
		switch (kind) {
			case 0: {
				((CarouselLayoutManager) this.target).getClass();
				return 0;
			}
		}
		return super.calculateDyToMakeVisible(view, n);
	}

	@Override
	public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
		switch (kind) {
			case 1:
				// Milliseconds per pixel: 100 / 320 gives 0.3125 at 320 dpi.
				return 100.0f / (float) displayMetrics.densityDpi;
		}
		return super.calculateSpeedPerPixel(displayMetrics);
	}

	@Override
	public final int calculateTimeForScrolling(int n) {
		switch (kind) {
			case 1:
				// At 320 dpi, 500 px would take ceil(500 * 0.3125) = 157 ms; the cap cuts it to
				// 100.
				return Math.min(100, super.calculateTimeForScrolling(n));
		}
		return super.calculateTimeForScrolling(n);
	}

	@Override
	public final PointF computeScrollVectorForPosition(int n) {
		switch (kind) {
			case 0: {
				return ((CarouselLayoutManager) this.target).computeScrollVectorForPosition(n);
			}
		}
		return super.computeScrollVectorForPosition(n);
	}

	@Override
	public final void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action smooth) {
		switch (kind) {
			case 1: {
				SnapHelper snapper = (SnapHelper) this.target;
				int[] distances = snapper.calculateDistanceToFinalSnap(this.getLayoutManager(), view);
				int dx = distances[0];
				int dy = distances[1];
				// Divides by 0.3356 as LinearSmoothScroller does for its deceleration time, so a
				// capped 100 ms becomes ceil(297.97) = 298 ms.
				int duration = (int) Math.ceil(this.calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356);
				// Zero only when both snap distances are zero, and then no update is sent.
				if (duration > 0) {
					DecelerateInterpolator interpolator = this.mDecelerateInterpolator;
					smooth.update(dx, dy, duration, interpolator);
				}
				return;
			}
			default:
				super.onTargetFound(view, state, smooth);
				return;
		}
	}
}
