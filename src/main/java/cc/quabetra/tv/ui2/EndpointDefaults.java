package cc.quabetra.tv.ui2;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/**
 * Built-in endpoint defaults, read lazily by EngineConfig and QuabeTraApp. The shipped values are
 * hidden in the original build and cannot be recovered, so every slot defaults to the empty
 * string: the settings (k4k_* keys of kronos_cloud4k_prefs, remote config) point the app at its
 * servers.
 */
public final class EndpointDefaults {
    public static final int SLOT_1 = 0;
    public static final int SLOT_2 = 1;
    public static final int SLOT_3 = 2;
    public static final int SLOT_4 = 3;
    public static final int SLOT_5 = 4;
    public static final int SLOT_6 = 5;
    public static final int SLOT_7 = 6;
    public static final int SLOT_8 = 7;
    public static final int SLOT_9 = 8;
    public static final int SLOT_10 = 9;

    private static final String[] SLOTS = new String[10];

    public static final Supplier<Object> primaryUrl = Suppliers.memoize(SupplierSelector.SELECTOR_0::invoke);
    public static final Supplier<Object> fallbackUrl = Suppliers.memoize(SupplierSelector.SELECTOR_1::invoke);
    public static final Supplier<Object> token = Suppliers.memoize(SupplierSelector.SELECTOR_2::invoke);
    public static final Supplier<Object> cinemetaBaseUrl = Suppliers.memoize(SupplierSelector.SELECTOR_3::invoke);
    public static final Supplier<Object> tmdbBaseUrl = Suppliers.memoize(SupplierSelector.SELECTOR_4::invoke);
    public static final Supplier<Object> authPingUrl = Suppliers.memoize(SupplierSelector.SELECTOR_5::invoke);
    public static final Supplier<Object> weltenexApkUrl = Suppliers.memoize(SupplierSelector.SELECTOR_6::invoke);
    public static final Supplier<Object> weltenexPortalUrl = Suppliers.memoize(SupplierSelector.SELECTOR_7::invoke);

    private EndpointDefaults() {}

    /** The default value of one slot; "" when none is built in. */
    public static String resolve(int slot) {
        String value = SLOTS[slot];
        return value != null ? value : "";
    }
}
