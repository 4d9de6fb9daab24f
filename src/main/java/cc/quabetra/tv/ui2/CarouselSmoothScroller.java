package cc.quabetra.tv.ui2;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends BaseSmoothScroller {
	// 0: carousel layout manager target, 1: snapper target
	public final int kind;
	public final Object target;

	public CarouselSmoothScroller(Object obj, Context context, int n) {
		super(context);
		this.kind = n;
		this.target = obj;
	}

	@Override
	public final int dxToMakeVisible(View view, int n) {
		switch (kind) {
			case 0: {
				((CarouselLayoutManager) this.target).getClass();
				return 0;
			}
		}
		return super.dxToMakeVisible(view, n);
	}

	@Override
	public final int dyToMakeVisible(View view, int n) {
		switch (kind) {
			case 0: {
				((CarouselLayoutManager) this.target).getClass();
				return 0;
			}
		}
		return super.dyToMakeVisible(view, n);
	}

	@Override
	public final float speedPerPixel(DisplayMetrics displayMetrics) {
		switch (kind) {
			case 1:
				return 100.0f / (float) displayMetrics.densityDpi;
		}
		return super.speedPerPixel(displayMetrics);
	}

	@Override
	public final int timeForScrolling(int n) {
		switch (kind) {
			case 1:
				return Math.min(100, super.timeForScrolling(n));
		}
		return super.timeForScrolling(n);
	}

	@Override
	public final PointF scrollVectorForPosition(int n) {
		switch (kind) {
			case 0: {
				return ((CarouselLayoutManager) this.target).computeScrollVectorForPosition(n);
			}
		}
		return super.scrollVectorForPosition(n);
	}

	@Override
	public final void onTargetFound(View view, ScrollAction smooth) {
		switch (kind) {
			case 1: {
				ItemSnapper snapper = (ItemSnapper) this.target;
				int[] distances = snapper.distanceToSnap(snapper.recyclerView.getLayoutManager(), view);
				int dx = distances[0];
				int dy = distances[1];
				int duration = (int) Math.ceil(this.timeForScrolling(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356);
				if (duration > 0) {
					DecelerateInterpolator interpolator = this.decelerateInterpolator;
					smooth.dx = dx;
					smooth.dy = dy;
					smooth.duration = duration;
					smooth.interpolator = interpolator;
					smooth.changed = true;
				}
				return;
			}
			default:
				super.onTargetFound(view, smooth);
				return;
		}
	}
}
