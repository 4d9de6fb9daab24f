package cc.quabetra.tv.ui2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Every drawable it creates is a DelegateDrawable around a fresh drawable from the wrapped state.
 * The fresh drawable's callback is set to the wrapper's delegateCallback, so its invalidation
 * requests go there.
 */
public final class DrawableStateWrapper extends Drawable.ConstantState {
	public final Drawable.ConstantState wrapped;

	@Override
	public final boolean canApplyTheme() {
		return this.wrapped.canApplyTheme();
	}

	@Override
	public final int getChangingConfigurations() {
		return this.wrapped.getChangingConfigurations();
	}

	@Override
	public final Drawable newDrawable() {
		DelegateDrawable w = new DelegateDrawable(null);
		w.delegate = this.wrapped.newDrawable();
		w.delegate.setCallback(w.delegateCallback);
		return w;
	}

	@Override
	public final Drawable newDrawable(Resources res) {
		DelegateDrawable w = new DelegateDrawable(null);
		w.delegate = this.wrapped.newDrawable(res);
		w.delegate.setCallback(w.delegateCallback);
		return w;
	}

	@Override
	public final Drawable newDrawable(Resources res, Resources.Theme theme) {
		DelegateDrawable w = new DelegateDrawable(null);
		w.delegate = this.wrapped.newDrawable(res, theme);
		w.delegate.setCallback(w.delegateCallback);
		return w;
	}

	public DrawableStateWrapper(Drawable.ConstantState wrapped) { this.wrapped = wrapped; }
}
