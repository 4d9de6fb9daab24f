/*
 * Bridges IconCompat and the platform Icon class. toPlatformIcon builds a platform Icon from the
 * IconCompat's type code, reading the wrapped bitmap, bytes, URI string or Icon from its bundle
 * under obj, then copies tint list and tint mode onto the result. extractUri reads an Icon's URI
 * directly on API 28 and later and by reflection before that, and loadDrawable hands loading to
 * the platform Icon.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class IconConverter {

    public static Drawable loadDrawable(Icon receiver, Context context) {
        return receiver.loadDrawable(context);
    }

    public static Uri extractUri(Object receiver) {
        // On API 28 and later getUri is called directly, so an Icon holding no URI throws; before
        // that any reflection failure, including one thrown inside getUri, returns null.
        if (Build.VERSION.SDK_INT >= 28) {
            return ((Icon) receiver).getUri();
        }
        try {
            Method getUri = receiver.getClass().getMethod("getUri");
            Object result = getUri.invoke(receiver);
            return (Uri) result;
        } catch (IllegalAccessException ignore) {
            return null;
        } catch (InvocationTargetException ignore) {
            return null;
        } catch (NoSuchMethodException ignore) {
            return null;
        }
    }

    /**
     * Dispatches on receiver.mType. Code -1 returns the wrapped Icon directly and skips the tint
     * steps at the end. Any code not listed throws IllegalArgumentException.
     */
    public static Icon toPlatformIcon(IconCompat receiver, Context context) {
        Icon icon;
        int i = receiver.mType;
        switch (i) {
            case -1: {
                // The IconCompat wraps a platform Icon, which is returned as stored, so its own
                // tint stays.
                return (Icon) receiver.toBundle().get("obj");
            }
            case 1: {
                Bitmap bitmap = (Bitmap) receiver.toBundle().get("obj");
                icon = Icon.createWithBitmap(bitmap);
                break;
            }
            case 5: {
                // Before API 26 there is no adaptive bitmap icon, so the bitmap is passed through
                // IconCompat's legacy adaptive conversion and used as a plain bitmap icon.
                if (Build.VERSION.SDK_INT >= 26) {
                    icon = Icon.createWithAdaptiveBitmap((Bitmap) receiver.toBundle().get("obj"));
                } else {
                    icon = IconCompat.createWithAdaptiveBitmap((Bitmap) receiver.toBundle().get("obj")).toIcon(context);
                }
                break;
            }
            case 3: {
                // mInt1 and mInt2 are passed as the offset and length of the image bytes in the
                // array.
                icon = Icon.createWithData((byte[]) receiver.toBundle().get("obj"), receiver.mInt1, receiver.mInt2);
                break;
            }
            case 2: {
                icon = Icon.createWithResource(receiver.getResPackage(), receiver.getResId());
                break;
            }
            case 4: {
                icon = Icon.createWithContentUri((String) receiver.toBundle().get("obj"));
                break;
            }
            case 6: {
                Bitmap bitmap;
                if (Build.VERSION.SDK_INT >= 30) {
                    // API 30 and later build the adaptive icon straight from the URI; below that
                    // the image is decoded here, which needs a Context to open the stream.
                    icon = Icon.createWithAdaptiveBitmapContentUri(receiver.getUri());
                    break;
                } else {
                    if (context == null) {
                        throw new IllegalArgumentException("Context is required to resolve the file uri of the icon: " + receiver.getUri());
                    }
                    InputStream stream = receiver.getUriInputStream(context);
                    if (stream == null) {
                        throw new IllegalStateException("Cannot load adaptive icon from uri: " + receiver.getUri());
                    }
                    try {
                        bitmap = BitmapFactory.decodeStream(stream);
                    } finally {
                        try {
                            // Closing in finally releases the stream even when decoding throws.
                            stream.close();
                        } catch (IOException e) {
                            // Closing only releases the stream; the decoded bitmap stands.
                        }
                    }
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    icon = Icon.createWithAdaptiveBitmap(bitmap);
                } else {
                    icon = IconCompat.createWithAdaptiveBitmap(bitmap).toIcon(context);
                }
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown type");
            }
        }
        // Tint is applied to every built icon, which all cases but the wrapped-Icon one reach.
        ColorStateList tintList = receiver.mTintList;
        if (tintList != null) {
            icon.setTintList(tintList);
        }
        // The mode is kept as an enum name, so "SRC_IN" becomes PorterDuff.Mode.SRC_IN; a name
        // that is no constant makes valueOf throw IllegalArgumentException.
        String mode = receiver.toBundle().getString("tint_mode");
        if (mode != null) {
            icon.setTintMode(PorterDuff.Mode.valueOf(mode));
        }
        return icon;
    }
}
