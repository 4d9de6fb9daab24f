/*
 * Lazily splits the text of a DelimitedSequence into index ranges that lie between delimiter
 * matches, starting from the start index clamped to the text bounds. hasNext and next share a
 * three-state cache: computeNext fills one pending range, and next hands it out and resets the
 * state to unknown.
 */
package cc.quabetra.tv.ui2

/** Iterates the ranges of [DelimitedSequence.text] that lie between delimiter matches. */
private class DelimitedRangeIterator(val input: DelimitedSequence) : Iterator<IntRange> {
    private var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
    private var nextRange: IntRange? = null

    private var nextIndex: Int = input.startIndex.coerceIn(0, input.text.length)
    private var rangeStart: Int = nextIndex
    private var matchCount: Int = 0

    private fun computeNext() {
        // A negative nextIndex means the tail has already been emitted, so iteration ends.
        if (nextIndex < 0) {
            nextState = 0
            nextRange = null
        } else if ((input.limit > 0 && ++matchCount >= input.limit) || nextIndex > input.text.length) {
            nextRange = rangeStart..input.text.lastIndex
            nextIndex = -1
            nextState = 1
        } else {
            val match = input.nextMatch(input.text, nextIndex)
            if (match == null) {
                nextRange = rangeStart..input.text.lastIndex
                nextIndex = -1
            } else {
                val (index, length) = match
                // The range stops just before the match, and the next range starts after it.
                nextRange = rangeStart..<index
                rangeStart = index + length
                // If match was empty, step at least one character
                nextIndex = rangeStart + if (length == 0) 1 else 0
            }
            nextState = 1
        }
    }

    override fun hasNext(): Boolean {
        if (nextState == -1) {
            computeNext()
        }
        return nextState == 1
    }

    override fun next(): IntRange {
        if (nextState == -1) {
            computeNext()
        }
        if (nextState == 0) {
            throw NoSuchElementException()
        }
        val result = nextRange!!
        // Clearing the cache makes the following hasNext or next call compute a new range.
        nextRange = null
        nextState = -1
        return result
    }
}
