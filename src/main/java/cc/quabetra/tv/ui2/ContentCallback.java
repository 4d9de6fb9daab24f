/*
 * Declares no members of its own and only extends SettingsSource.
 */
package cc.quabetra.tv.ui2;

public interface ContentCallback extends SettingsSource {
}
