package cc.quabetra.tv.ui2;

/**
 * Empty base interface of the marker interfaces ContentCallback, ServiceMarker and
 * SettingsChangeSource; no library type for it is known.
 */
public interface SettingsSource {
}
