/*
 * Represents a coroutine context as a chain of nodes, each holding one element and a left part
 * that is either another node or a plain context. Lookup, key removal, sizing and equality all
 * walk this chain from the newest element toward the leftmost one. Folding visits the leftmost
 * element first, so toString lists elements in the order they were added. Equality compares
 * element counts and then finds each element by key, so insertion order does not affect it.
 */
package cc.quabetra.tv.ui2

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Coroutine context made of a left context and one element added on top of it.
 */
class CombinedContext(
    val element: CoroutineContext.Element,
    val left: CoroutineContext,
) : CoroutineContext, Serializable {

    /**
     * Walks left in a loop instead of recursing and returns the first element whose key matches.
     * Once the left part is no longer a chain node, the lookup is handed to that part.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            val found = cur.element.get(key)
            if (found != null) return found
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next.get(key)
            }
        }
    }

    /**
     * Folds the left part before applying this node's element. For a chain built as A then B, the
     * operation sees A first.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * If this node holds the key, the result is the whole left part. Otherwise the removal
     * recurses left, and this node is rebuilt only if something below it changed.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (element.get(key) != null) return left
        val newLeft = left.minusKey(key)
        return when {
            // An identity match means the key was absent, so no new node is allocated. If only
            // this element remains, it is returned alone rather than wrapped.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    private fun size(): Int {
        var cur = this
        // Starts at 2 because the innermost node counts its own element plus its left part as one
        // element. Each further node adds one.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean =
        get(element.key) == element

    // Every element of the given chain must be present here; its last left part is a single element.
    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return contains(next as CoroutineContext.Element)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        // Equal counts, plus every element of this chain being found in the other, means both hold
        // the same elements.
        return other.size() == size() && other.containsAll(this)
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * Adding the empty context returns this node itself and skips the general merge.
     */
    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else super.plus(context)

    override fun toString(): String =
        "[" + fold("") { acc, item -> if (acc.isEmpty()) item.toString() else "$acc, $item" } + "]"
}
