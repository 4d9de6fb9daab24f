/*
 * Runs initBackground with the given context on the IO dispatcher and suspends until it returns.
 */
package cc.quabetra.tv.ui2

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun backgroundInitTask(ctx: Context) =
    withContext(Dispatchers.IO) {
        initBackground(ctx)
    }
