/*
 * One lifecycle callback class whose behaviour depends on which constructor ran, recorded in kind.
 * Kind 0 wraps an emoji-init holder: on ON_RESUME it schedules an EmojiCompat load 500 ms later on
 * the main looper and removes the holder from holder.config. Kind 0 then forwards every event
 * except ON_ANY to an optional chained handler. Kind 1 waits for ON_START, removes itself and
 * registers the legacy saved-state recreation hook. Kind 2 adapts an arbitrary observer through
 * Lifecycling and forwards every event to it.
 */
package cc.quabetra.tv.ui2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.core.os.HandlerCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.lifecycle.LegacySavedStateHandleController;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;
import androidx.savedstate.SavedStateRegistry;

import java.util.HashMap;
import java.util.List;

public final class LifecycleObserverAdapter implements ChangeHandler {

   public final int kind;
   public final Object primary;
   public final Object secondary;

   public LifecycleObserverAdapter(EmojiInitHolder primary, ChangeHandler secondary) {
      this.kind = 0;
      this.primary = primary;
      this.secondary = secondary;
   }

   public LifecycleObserverAdapter(Lifecycle primary, SavedStateRegistry secondary) {
      this.kind = 1;
      this.primary = primary;
      this.secondary = secondary;
   }

   public LifecycleObserverAdapter(Object primary) {
      this.kind = 2;
      this.primary = primary;
      // The adapted observer is built once here; primary keeps the raw object while secondary
      // receives the events.
      this.secondary = Lifecycling.lifecycleEventObserver(primary);
   }

   @Override
   public final void onChanged(LifecycleOwner source, Lifecycle.Event event) {
      switch (this.kind) {
         case 0: {
            int ordinal = event.ordinal();
            EmojiInitHolder holder = (EmojiInitHolder) this.primary;
            switch (ordinal) {
               case 0:
               case 1:
                  break;
               // Ordinal 2 is ON_RESUME in Lifecycle.Event's declared order: ON_CREATE, ON_START,
               // ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY.
               case 2:
                  // Schedule the delayed task on the main looper, asynchronously where the platform allows it.
                  (Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper())).postDelayed(() -> { if (EmojiCompat.isConfigured()) EmojiCompat.get().load(); }, 500L);
                  holder.config.removeObserver(holder);
                  break;
               case 3:
               case 4:
               case 5:
                  break;
               case 6:
                  throw new IllegalArgumentException("ON_ANY must not been send by anybody");
               default:
                  break;
            }

            // Forwarding runs after the switch, so the chained handler sees every event, including
            // those that do nothing above. The exception is ON_ANY, which has already thrown.
            ChangeHandler delegate = (ChangeHandler) this.secondary;
            if (delegate != null) {
               delegate.onChanged(source, event);
            }
            return;
         }
         case 1:
            if (event == Lifecycle.Event.ON_START) {
               ((Lifecycle) this.primary).removeObserver(this);
               ((SavedStateRegistry) this.secondary).runOnNextRecreation(LegacySavedStateHandleController.OnRecreation.class);
            }
            // Events other than ON_START are ignored; removing the observer before registering
            // makes this a one-shot action.
            return;
         default: {
            ((LifecycleEventObserver) this.secondary).onStateChanged(source, event);
            return;
         }
      }
   }
}
