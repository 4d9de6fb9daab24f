/*
 * Lists the three resolution tiers the selector sorts streams into; getEntries exposes a cached
 * entry list built from values().
 */
package cc.solsavia.tv.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.io.Serializable;

public enum QualityTier implements Serializable {
    Q_1080P,
    Q_4K,
    Q_720P;
    
    private static final EnumEntries<QualityTier> ENTRIES = EnumEntriesKt.enumEntries(values());
    
    public static EnumEntries<QualityTier> getEntries() {
        return ENTRIES;
    }
}
