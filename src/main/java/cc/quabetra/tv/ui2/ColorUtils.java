/*
 * Integer ARGB helpers: replace a color's alpha, composite one translucent color over another with
 * source-over blending, and convert CIE XYZ to an opaque sRGB color.
 */
package cc.quabetra.tv.ui2;

import android.graphics.Color;

public abstract class ColorUtils {
    public static final ThreadLocal threadLocalTemp = new ThreadLocal();

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        } else {
            return color & 0x00ffffff | alpha << 24;
        }
    }

    public static int compositeColors(int foreground, int background) {
        int bgAlpha = Color.alpha(background);
        int fgAlpha = Color.alpha(foreground);
        // Output alpha is 1-(1-fa)(1-ba) in 0..255 units; e.g. fa 128 over ba 255 gives 255 -
        // 127*0/255 = 255.
        int a = 255 - (255 - fgAlpha) * (255 - bgAlpha) / 255;
        int r = blendChannel(Color.red(foreground), fgAlpha, Color.red(background), bgAlpha, a);
        int g = blendChannel(Color.green(foreground), fgAlpha, Color.green(background), bgAlpha, a);
        int b = blendChannel(Color.blue(foreground), fgAlpha, Color.blue(background), bgAlpha, a);
        return Color.argb(a, r, g, b);
    }

    /**
     * Weights the background by its alpha and by what the foreground lets through, adds the
     * foreground by its alpha, then divides by outA; e.g. red 255 at alpha 128 over red 0 at 255
     * with outA 255 gives 255*128*255/(255*255) = 128. An outA of 0 returns 0 rather than dividing
     * by zero.
     */
    public static int blendChannel(int fg, int fgAlpha, int bg, int bgAlpha, int outA) {
        if (outA == 0) {
            return 0;
        } else {
            return ((255 - fgAlpha) * (bgAlpha * bg) + 255 * fgAlpha * fg) / (255 * outA);
        }
    }

    public static int xyzToColor(double x, double y, double z) {
        double r = 3.2406 * x - 1.5372 * y - 0.4986 * z;
        double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
        double b = 0.0557 * x - 0.2040 * y + 1.0570 * z;
        // Input is on a 0..100 scale, so this gives linear RGB in 0..1 before the sRGB gamma
        // curve; out-of-gamut input can still land outside 0..1, which is why each byte is clamped
        // below.
        r /= 100.0;
        g /= 100.0;
        b /= 100.0;
        r = (r > 0.0031308) ? (1.055 * Math.pow(r, 1.0 / 2.4) - 0.055) : 12.92 * r;
        g = (g > 0.0031308) ? (1.055 * Math.pow(g, 1.0 / 2.4) - 0.055) : 12.92 * g;
        b = (b > 0.0031308) ? (1.055 * Math.pow(b, 1.0 / 2.4) - 0.055) : 12.92 * b;
        int rByte = (int) Math.round(r * 255);
        if (rByte < 0) rByte = 0;
        if (rByte > 255) rByte = 255;
        int gByte = (int) Math.round(g * 255);
        if (gByte < 0) gByte = 0;
        if (gByte > 255) gByte = 255;
        int bByte = (int) Math.round(b * 255);
        if (bByte < 0) bByte = 0;
        if (bByte > 255) bByte = 255;
        return Color.rgb(rByte, gByte, bByte);
    }
}
