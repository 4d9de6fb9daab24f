/*
 * Lazily yields this view first, then, if it is a ViewGroup, every descendant view.
 */
package cc.quabetra.tv.ui2

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

fun View.viewTreeSequence(): Sequence<View> = sequence {
    yield(this@viewTreeSequence)
    if (this@viewTreeSequence is ViewGroup) {
        yieldAll(this@viewTreeSequence.descendants)
    }
}
