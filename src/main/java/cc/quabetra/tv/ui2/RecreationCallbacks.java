package cc.quabetra.tv.ui2;

import android.app.Application;

/** Stands for androidx.core's ActivityRecreator.LifecycleCheckCallbacks (package-private there): the token of the activity being recreated. */
public abstract class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentToken;
}
