package cc.quabetra.tv.ui2;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * kind selects what is saved. 0 writes the result registry of a ComponentHost; any other value
 * delegates to StateSaveHelper.
 */
public final class SavedStateProvider implements StateSaveHook {

   public final int kind;
   public final Object target;

   public SavedStateProvider(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Bundle saveState() {
      switch (this.kind) {
         case 0: {
            ComponentHost host = (ComponentHost) this.target;
            Bundle bundle = new Bundle();
            ResultRegistry registry = host.resultRegistry;
            HashMap requestCodes = registry.keyToRequestCode;
            // Request codes and keys are read from the same unmodified map, so their list
            // positions pair up when restored.
            bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(requestCodes.values()));
            bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(requestCodes.keySet()));
            bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(registry.launchedKeys));
            // The pending results bundle is cloned, so later changes in the registry do not alter
            // the saved copy.
            bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle) registry.pendingResults.clone());
            return bundle;
         }
         default:
            return StateSaveHelper.saveState((StateSaveHelper) this.target);
      }
   }
}
