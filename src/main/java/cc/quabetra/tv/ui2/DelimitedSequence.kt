package cc.quabetra.tv.ui2

/**
 * The inputs of kotlin.text's private DelimitedRangesSequence that [DelimitedRangeIterator] reads:
 * the text, where to start, the range limit (0 for none) and the finder of the next delimiter match
 * (index and length) at or after a given index.
 */
internal class DelimitedSequence(
    val text: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val nextMatch: CharSequence.(currentIndex: Int) -> Pair<Int, Int>?,
)
