package cc.quabetra.tv.ui2;

/**
 * Three more built-in defaults read through SupplierSelector; like EndpointDefaults, the shipped
 * values are hidden and cannot be recovered, so each slot defaults to the empty string.
 */
public final class ExtraEndpointDefaults {
    public static final int SLOT_1 = 0;
    public static final int SLOT_2 = 1;
    public static final int SLOT_3 = 2;

    private static final String[] SLOTS = new String[3];

    private ExtraEndpointDefaults() {}

    public static String resolve(int slot) {
        String value = SLOTS[slot];
        return value != null ? value : "";
    }
}
