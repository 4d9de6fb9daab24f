/*
 * Declares three constants with no fields or behavior of their own.
 */
package cc.quabetra.tv.ui2;

public enum RestorePolicy {
    ALLOW,
    PREVENT_WHEN_EMPTY,
    PREVENT
}
