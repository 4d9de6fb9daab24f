/*
 * Value holder that pairs an HTTP status code with a list of streams. Equality, hashing and text
 * form are all built from both fields.
 */
package cc.quabetra.tv.ui2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FetchResult {
   public final int httpCode;
   public final List streams;

   public FetchResult(int httpCode, List streams) {
      this.httpCode = httpCode;
      this.streams = streams;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof FetchResult)) {
         return false;
      } else {
         FetchResult other = (FetchResult) o;
         int code = this.httpCode;
         int otherCode = other.httpCode;
         if (code != otherCode) {
            return false;
         } else {
            // Intrinsics.areEqual tolerates nulls, so two null stream lists compare equal here.
            return Intrinsics.areEqual(this.streams, other.streams);
         }
      }
   }

   @Override
   public final int hashCode() {
      // The hash follows the usual 31-multiplier pattern: code 200 with a list hash of 5 gives
      // 200*31+5 = 6205.
      int hash = this.httpCode;
      hash *= 31;
      hash += this.streams.hashCode();
      return hash;
   }

   @Override
   public final String toString() {
      return "FetchResult(httpCode=" + this.httpCode + ", streams=" + this.streams + ")";
   }
}
