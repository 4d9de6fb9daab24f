/*
 * Runs self-checks on the app's runtime environment and ends the process when they fail.
 * isAppTrusted fails when a debugger is attached or awaited or when a scanned file holds any
 * masked keyword. It also fails when the package name, debuggable flag or signing-certificate
 * digest is wrong; that last combined result is cached in a static volatile field, so it is
 * computed once per process. terminateIfTampered calls isAppTrusted. On success it launches a
 * single background IntegrityScan on a Default-dispatcher scope, guarded by an atomic flag; on
 * failure it kills the process. Debug builds skip every check.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

/**
 * Runtime checks on the app's own environment. terminateIfTampered ends the process when isAppTrusted
 * reports false.
 */
public final class IntegrityChecker {
   /**
    * Null until isAppTrusted first completes its package, flag and signature test; after that the
    * stored answer is returned without repeating the work. volatile makes the write visible across
    * threads.
    */
   public static volatile Boolean signatureCheckCache;
   public static final IntegrityChecker INSTANCE = new IntegrityChecker();
   // SHA-256 digest of the expected signing certificate, masked with 0x5a.
   public static final byte[] signatureDigestXor = {-81, -73, -6, 109, 89, 62, -127, 55, -60, -78, -59, -126, -123,
         -66, 69, 17, -50, 54, 57, -81, -116, -56, 24, -14, -29, -82, 20, 73, -90, 1, -51, -31};
   /**
    * Masked with the 0x47 key and turned back into text only through decodeString.
    */
   public static final byte[] entryFileEncoded = {104, 55, 53, 40, 36, 104, 52, 34, 43, 33, 104, 52, 51, 38, 51, 50,
         52};
   public static final byte[] entryPrefixEncoded = {19, 53, 38, 36, 34, 53, 23, 46, 35, 125};
   public static final byte[] scanFileEncoded = {104, 55, 53, 40, 36, 104, 52, 34, 43, 33, 104, 42, 38, 55, 52};
   /**
    * Exactly four entries. scanFileHasKeyword decodes a fixed four, so adding one here also needs
    * that loop bound changed.
    */
   public static final byte[][] keywordsEncoded = {{33, 53, 46, 35, 38}, {32, 38, 35, 32, 34, 51},
         {63, 55, 40, 52, 34, 35}, {52, 50, 37, 52, 51, 53, 38, 51, 34}};
   /**
    * The scope has its own Job and the Default dispatcher, so the launched scan runs off the main
    * thread and is tied to no caller's lifecycle.
    */
   public static final CoroutineScope integrityScope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getDefault()));
   /**
    * Flipped once by compareAndSet, so the background scan starts at most once per process.
    */
   public static final AtomicBoolean terminationScheduled = new AtomicBoolean(false);

   /**
    * Reads the decoded file line by line. It returns true at the first line that starts with the
    * decoded prefix (case-sensitive) and whose remainder trims to an integer above zero. A value
    * of 0, a non-number, a missing file or any exception gives false.
    */
   public static final boolean hasPositiveEntry() {
      IntegrityChecker checker = INSTANCE;
      try {
         File file = new File(decodeString(checker, entryFileEncoded));
         if (file.exists()) {
            String prefix = decodeString(checker, entryPrefixEncoded);
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
               String line;
               while ((line = reader.readLine()) != null) {
                  if (StringsKt.startsWith(line, prefix, false)) {
                     String rest = line.substring(prefix.length());
                     // toIntOrNull yields null for non-numeric text, so such lines are skipped
                     // rather than throwing.
                     Integer value = StringsKt.toIntOrNull(StringsKt.trim(rest).toString());
                     if (value != null && value.intValue() > 0) {
                        return true;
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
      }
      return false;
   }

   /**
    * Collects the app's signing certificates, hashes each with SHA-256, and returns true if any
    * digest equals the unmasked expected digest. No signers, a null signingInfo or any exception
    * returns false.
    */
   public static boolean hasExpectedSignature(Context context) {
      try {
         Signature[] signers;
         if (Build.VERSION.SDK_INT >= 28) {
            // 134217728 = GET_SIGNING_CERTIFICATES
            SigningInfo signingInfo = context.getPackageManager()
                  .getPackageInfo(context.getPackageName(), 134217728).signingInfo;
            if (signingInfo != null) {
               // With several signers the current set is checked. With one signer the whole
               // rotation history is checked, so a match on an older certificate in that history
               // also passes.
               if (signingInfo.hasMultipleSigners()) {
                  signers = signingInfo.getApkContentsSigners();
               } else {
                  signers = signingInfo.getSigningCertificateHistory();
               }
            } else {
               signers = null;
            }
         } else {
            // 64 = GET_SIGNATURES
            signers = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
         }

         if (signers != null && signers.length != 0) {
            // digest() resets the MessageDigest after each call, so one instance serves every
            // signer in the loop.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] masked = signatureDigestXor;
            byte[] expected = new byte[32];
            for (int i = 0; i < 32; i++) {
               // Removes the 0x5a mask byte by byte; & 0xff widens the byte to 0..255 before the
               // XOR.
               expected[i] = (byte) (masked[i] & 0xff ^ 0x5a);
            }

            for (Signature signer : signers) {
               // MessageDigest.isEqual compares the full arrays in time that does not depend on
               // where they differ.
               if (MessageDigest.isEqual(digest.digest(signer.toByteArray()), expected)) {
                  return true;
               }
            }
            return false;
         }
      } catch (Exception e) {
      }
      return false;
   }

   // Decodes bytes masked with 0x47 into a string.
   public static String decodeString(IntegrityChecker checker, byte[] encoded) {
      // Each byte is widened to 0..255 and XORed with 0x47, producing one char per input byte.
      StringBuilder builder = new StringBuilder(encoded.length);
      for (byte value : encoded) {
         builder.append((char) (value & 0xff ^ 0x47));
      }
      return builder.toString();
   }

   /**
    * Returns true when any line of the decoded file contains any decoded keyword. Only the line is
    * lowercased, so keywords must be stored in lower case to match. A missing file or any error
    * gives false.
    */
   public final boolean scanFileHasKeyword() {
      try {
         File file = new File(decodeString(this, scanFileEncoded));
         if (!file.exists()) {
            return false;
         }

         byte[][] encodedKeywords = keywordsEncoded;
         ArrayList<String> keywords = new ArrayList<>(4);
         for (int i = 0; i < 4; i++) {
            keywords.add(decodeString(INSTANCE, encodedKeywords[i]));
         }

         try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
               // Locale.ROOT avoids locale-specific case rules such as the Turkish dotted I.
               String lowerLine = line.toLowerCase(Locale.ROOT);
               for (String keyword : keywords) {
                  if (StringsKt.contains(lowerLine, keyword, false)) {
                     return true;
                  }
               }
            }
         }
      } catch (Exception e) {
      }
      return false;
   }

   /**
    * On a passing check this returns quietly, scheduling the background scan the first time.
    * Otherwise it kills its own process and calls System.exit in case killProcess returns.
    */
   public final void terminateIfTampered(Context context) {
      if (AppRuntime.debug) {
         return;
      }

      Context applicationContext = context.getApplicationContext();
      if (this.isAppTrusted(applicationContext)) {
         if (terminationScheduled.compareAndSet(false, true)) {
            AppRuntime.launch(integrityScope, null, new IntegrityScan(null), 3);
         }
         return;
      }

      try {
         android.os.Process.killProcess(android.os.Process.myPid());
      } catch (Exception e) {
      }

      System.exit(0);
      // Never reached, since exit halts the JVM; the throw gives the method a terminating path
      // after exit.
      throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
   }

   /**
    * Returns false while a debugger is attached or awaited, or when the keyword scan hits. It also
    * returns false when the package name differs from applicationId, the app is flagged
    * debuggable, or the signature check fails. Any exception also yields false.
    */
   public final boolean isAppTrusted(Context context) {
      if (AppRuntime.debug) {
         return true;
      }

      boolean valid = true;
      boolean result = false;
      try {
         if (!Debug.isDebuggerConnected() && !Debug.waitingForDebugger()) {
            if (this.scanFileHasKeyword()) {
               return false;
            }

            // The keyword scan runs on every call, ahead of the cache, so a change in that file is
            // still noticed after the signature result is stored.
            Boolean cached = signatureCheckCache;
            if (cached != null) {
               return cached;
            }

            // Flag 2 = FLAG_DEBUGGABLE
            if (!AppRuntime.areEqual(context.getPackageName(), AppRuntime.applicationId)
                  || (context.getApplicationInfo().flags & 2) != 0 || !hasExpectedSignature(context)) {
               valid = false;
            }

            // Only the package, flag and signature outcome is cached; the debugger and keyword
            // results are recomputed each call.
            signatureCheckCache = valid;
            result = valid;
         }
      } catch (Exception e) {
      }
      return result;
   }
}
