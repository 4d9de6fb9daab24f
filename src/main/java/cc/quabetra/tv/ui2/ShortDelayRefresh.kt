package cc.quabetra.tv.ui2

import cc.solsavia.tv.ui.MainActivity
import kotlinx.coroutines.delay

/** Espera 350 ms y refresca la actividad. */
suspend fun delayedRefresh(args: Any): Any {
    delay(350L)
    (args as MainActivity).refresh()
    return Unit
}
