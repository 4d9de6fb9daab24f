package cc.quabetra.tv.ui2;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCreationCallbacks extends ActivityCallbacks {
    public ActivityCreationCallbacks(){

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle unused) {
        int i = ResourceIds.ACTIVITY_ID;
        ResultHelper.install(activity);
    }
}
