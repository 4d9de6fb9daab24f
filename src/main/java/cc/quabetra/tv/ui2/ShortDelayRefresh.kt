package cc.quabetra.tv.ui2

import cc.solsavia.tv.ui.MainActivity
import kotlinx.coroutines.delay

/** Espera 350 ms y refresca la actividad. */
suspend fun delayedRefresh(activity: MainActivity): Any {
    delay(350L)
    activity.refresh()
    return Unit
}
