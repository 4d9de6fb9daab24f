package cc.quabetra.tv.ui2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.appcompat.graphics.drawable.DrawableWrapperCompat;

/**
 * Every drawable it creates is a DrawableWrapperCompat around a fresh drawable from the wrapped state.
 * The fresh drawable's callback is set to the wrapper itself, so its invalidation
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
		DrawableWrapperCompat w = new DrawableWrapperCompat(null);
		w.setDrawable(this.wrapped.newDrawable());
		w.getDrawable().setCallback(w);
		return w;
	}

	@Override
	public final Drawable newDrawable(Resources res) {
		DrawableWrapperCompat w = new DrawableWrapperCompat(null);
		w.setDrawable(this.wrapped.newDrawable(res));
		w.getDrawable().setCallback(w);
		return w;
	}

	@Override
	public final Drawable newDrawable(Resources res, Resources.Theme theme) {
		DrawableWrapperCompat w = new DrawableWrapperCompat(null);
		w.setDrawable(this.wrapped.newDrawable(res, theme));
		w.getDrawable().setCallback(w);
		return w;
	}

	public DrawableStateWrapper(Drawable.ConstantState wrapped) { this.wrapped = wrapped; }
}
