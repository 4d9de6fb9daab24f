/*
 * Waits 280 milliseconds without blocking a thread, then calls playMedia with the item.
 */
package cc.quabetra.tv.ui2

import cc.solsavia.tv.data.model.MediaItem
import cc.solsavia.tv.ui.MainActivity
import kotlinx.coroutines.delay

suspend fun MainActivity.delayedPlayTask(item: MediaItem) {
    delay(280)
    playMedia(item)
}
