/*
 * Mapper that ignores its input clock and returns the stored analytics collector; every kind value
 * gives the same result.
 */
package cc.quabetra.tv.ui2;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;

public final class PlayerClockFunction implements ValueMapper {

   public final int kind;
   public final AnalyticsCollector collector;

   public PlayerClockFunction(AnalyticsCollector collector, int kind) {
      this.kind = kind;
      this.collector = collector;
   }

   @Override
   public final Object apply(Object clock) {
      switch (this.kind) {
         case 0:
            return this.collector;
         default:
            return this.collector;
      }
   }
}
