/*
 * Declares the contract for a contextual action mode: finishing and invalidating it, reading and
 * setting its title, subtitle, custom view and title-optional flag, and exposing a menu inflater
 * and a menu. Subclasses supply every behaviour, and the two public fields are plain state.
 */
package cc.quabetra.tv.ui2;

import android.view.MenuInflater;
import android.view.View;

public abstract class ActionModeBase {
	public Object tag;
	public boolean titleOptional;

	public abstract void finish();

	public abstract View getCustomView();

	public abstract android.view.Menu getWindowCallback();

	public abstract MenuInflater getMenuInflater();

	public abstract CharSequence getSubtitle();

	public abstract CharSequence getTitle();

	public abstract void invalidate();

	public abstract boolean isTitleOptional();

	public abstract void setCustomView(View view);

	public abstract void setSubtitleRes(int resId);

	public abstract void setTitle(CharSequence title);

	public abstract void setTitleRes(int resId);

	public abstract void setSubtitle(CharSequence subtitle);

	public abstract void setTitleOptional(boolean titleOptional);
}
