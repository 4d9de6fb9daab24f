/*
 * Zero-argument functions, each resolving one endpoint default. There are thirteen preallocated
 * instances, indexes 0 to 12, so callers can share them instead of creating new lambdas. Indexes
 * 0–9 resolve EndpointDefaults slots and 10–12 resolve ExtraEndpointDefaults slots. Each
 * resolution happens when invoke runs, not when the instance is created.
 */
package cc.quabetra.tv.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SupplierSelector extends Lambda implements Function0 {
    /**
     * Every constant passes arity 0, matching Function0.
     */
    public static final SupplierSelector SELECTOR_0 = new SupplierSelector(0, 0);
    public static final SupplierSelector SELECTOR_1 = new SupplierSelector(0, 1);
    public static final SupplierSelector SELECTOR_2 = new SupplierSelector(0, 2);
    public static final SupplierSelector SELECTOR_3 = new SupplierSelector(0, 3);
    public static final SupplierSelector SELECTOR_4 = new SupplierSelector(0, 4);
    public static final SupplierSelector SELECTOR_5 = new SupplierSelector(0, 5);
    public static final SupplierSelector SELECTOR_6 = new SupplierSelector(0, 6);
    public static final SupplierSelector SELECTOR_7 = new SupplierSelector(0, 7);
    public static final SupplierSelector SELECTOR_8 = new SupplierSelector(0, 8);
    public static final SupplierSelector SELECTOR_9 = new SupplierSelector(0, 9);
    public static final SupplierSelector SELECTOR_10 = new SupplierSelector(0, 10);
    public static final SupplierSelector SELECTOR_11 = new SupplierSelector(0, 11);
    public static final SupplierSelector SELECTOR_12 = new SupplierSelector(0, 12);
    /**
     * Picks the slot in invoke; it is fixed when the instance is built.
     */
    public final int index;

    /**
     * Arity goes to Lambda; index picks the slot that invoke resolves.
     */
    public SupplierSelector(int arity, int index) {
        super(arity);
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Indexes do not follow slot order: 0 maps to SLOT_4 and 8 to SLOT_1, while 10–12 read
        // from ExtraEndpointDefaults.
        switch (index) {
            case 0:
                return EndpointDefaults.resolve(EndpointDefaults.SLOT_4);
            case 1:
                return EndpointDefaults.resolve(EndpointDefaults.SLOT_5);
            case 2:
                return EndpointDefaults.resolve(EndpointDefaults.SLOT_3);
            case 3:
                return EndpointDefaults.resolve(EndpointDefaults.SLOT_7);
            case 4:
                return EndpointDefaults.resolve(EndpointDefaults.SLOT_2);
            case 5:
                return EndpointDefaults.resolve(EndpointDefaults.SLOT_8);
            case 6:
                return EndpointDefaults.resolve(EndpointDefaults.SLOT_9);
            case 7:
                return EndpointDefaults.resolve(EndpointDefaults.SLOT_10);
            case 8:
                return EndpointDefaults.resolve(EndpointDefaults.SLOT_1);
            case 9:
                return EndpointDefaults.resolve(EndpointDefaults.SLOT_6);
            case 10:
                return ExtraEndpointDefaults.resolve(ExtraEndpointDefaults.SLOT_1);
            case 11:
                return ExtraEndpointDefaults.resolve(ExtraEndpointDefaults.SLOT_2);
            // Index 12, and any index above 11, resolves the third extra slot.
            default:
                return ExtraEndpointDefaults.resolve(ExtraEndpointDefaults.SLOT_3);
        }
    }
}
