/*
 * Declares an abstract AbstractDelegate subclass that adds no members.
 */
package cc.quabetra.tv.ui2;

public abstract class BaseDelegate extends AbstractDelegate {
}
