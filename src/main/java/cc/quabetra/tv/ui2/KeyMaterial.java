package cc.quabetra.tv.ui2;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Key material of the portal's payload crypto (MainActivity.deriveKey). The masked pepper is hidden
 * in the product and is not part of this rebuilt copy: maskedPepper stays null, so no key is
 * derived and encryptPayload/decryptPayload stay closed.
 */
public final class KeyMaterial {
    public static byte[] maskedPepper = null;
    public static byte[] derivedKey = null;

    private KeyMaterial() {
    }

    /** SHA-256 of this install (package name and first install time). */
    public static byte[] installDigest(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return digest.digest((info.packageName + ":" + info.firstInstallTime).getBytes(StandardCharsets.UTF_8));
    }
}
