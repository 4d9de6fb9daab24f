/*
 * Saved-state provider whose bundle depends on kind. With 0, a ComponentActivity's activity result
 * registry writes its state into a new bundle. With any other value, it returns the bundle from
 * the FragmentActivity's provider registered under the fragments key.
 */
package cc.quabetra.tv.ui2;

import android.os.Bundle;
import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultRegistry;
import androidx.fragment.app.FragmentActivity;
import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.HashMap;

public final class SavedStateProvider implements SavedStateRegistry.SavedStateProvider {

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
            ComponentActivity host = (ComponentActivity) this.target;
            Bundle bundle = new Bundle();
            ActivityResultRegistry registry = host.getActivityResultRegistry();
            registry.onSaveInstanceState(bundle);
            return bundle;
         }
         default:
            // target must be a FragmentActivity and that key must already be registered, otherwise
            // the cast or the call on a null provider fails.
            return ((FragmentActivity) this.target).getSavedStateRegistry().getSavedStateProvider("android:support:fragments").saveState();
      }
   }
}
