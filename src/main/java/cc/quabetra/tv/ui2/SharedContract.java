/*
 * Interface that adds nothing beyond what ActiveStateOwner declares.
 */
package cc.quabetra.tv.ui2;

public interface SharedContract extends ActiveStateOwner {
}
