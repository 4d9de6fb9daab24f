/*
 * Exposes one public static array of thirteen integer constants, shared by every caller.
 */
package cc.quabetra.tv.ui2;

public abstract class ThemeAttrs {
    public static final int[] themeAttributes = {16843071, 16843072, 2130968755, 2130968756, 2130968757, 2130968760, 2130968761,
            2130968763, 2130968925, 2130968926, 2130968928, 2130968929, 2130968931};
}
