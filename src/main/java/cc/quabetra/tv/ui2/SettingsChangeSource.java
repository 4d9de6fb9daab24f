/*
 * Marker interface that adds no members to SettingsSource.
 */
package cc.quabetra.tv.ui2;

public interface SettingsChangeSource extends SettingsSource {
}
