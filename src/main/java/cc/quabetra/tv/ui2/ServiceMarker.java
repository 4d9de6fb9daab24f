package cc.quabetra.tv.ui2;

/**
 * Interface that extends SettingsSource and declares nothing further.
 */
public interface ServiceMarker extends SettingsSource {}
