/*
 * Activity lifecycle callback that injects androidx's ReportFragment into each activity as it is
 * created, ignoring the saved-state bundle.
 */
package cc.quabetra.tv.ui2;

import android.app.Activity;
import android.os.Bundle;
import androidx.lifecycle.ReportFragment;

public final class ActivityCreationCallbacks extends ActivityCallbacks {
    public ActivityCreationCallbacks(){

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle unused) {
        ReportFragment.injectIfNeededIn(activity);
    }
}
