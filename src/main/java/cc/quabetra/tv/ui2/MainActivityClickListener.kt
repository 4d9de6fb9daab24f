/*
 * Dispatches clicks from the main activity's buttons to one action, chosen by the integer given at
 * construction. The actions cover navigation between sections, voice search, search reset, opening
 * live TV, copying the device ID, downloading and installing updates, cycling the preferred
 * quality, clearing caches and lists, and exiting. Nearly every branch reads or changes views and
 * flags held by the activity, so those must be initialized before a click arrives. Values 0 to 20
 * have their own branches, and any other value closes the whole task through finishAffinity.
 */
package cc.quabetra.tv.ui2

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import cc.solsavia.tv.data.local.MyListManager
import cc.solsavia.tv.data.local.ServerPreferenceManager
import cc.solsavia.tv.data.local.WatchHistoryManager
import cc.solsavia.tv.data.model.QualityTier
import cc.solsavia.tv.ui.MainActivity
import cc.quabetra.tv.R
import cc.quabetra.tv.ui.KronosHubActivity
import kotlinx.coroutines.launch

/** Maneja los clics de los botones de `MainActivity`; `kind` indica la acción. */
class MainActivityClickListener(
    val activity: MainActivity,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val act = activity
        when (kind) {
            0 -> act.closeMenu()
            1 -> {
                // Voice search asks for free-form input in Spanish (Mexico). If no app on the
                // device handles the intent, launch throws ActivityNotFoundException and a toast
                // is shown instead.
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                    putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    putExtra(RecognizerIntent.EXTRA_LANGUAGE, "es-MX")
                    putExtra(RecognizerIntent.EXTRA_PROMPT, "Di el nombre de una película o serie")
                }
                try {
                    act.speechLauncher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    act.showToast("Búsqueda por voz no disponible en este dispositivo", 3000)
                }
            }
            2 -> {
                // Releases the current content source before clearing the query, results, empty
                // text and spinner. Focus then goes back to the search field.
                act.contentSource?.let { AppSession.releaseSource(it) }
                act.editSearch.setText("")
                act.btnClearSearch.visibility = View.GONE
                act.recyclerSearchResults.adapter = null
                act.recyclerSearchResults.visibility = View.GONE
                act.txtEmpty.visibility = View.GONE
                act.progressBar.visibility = View.GONE
                act.editSearch.requestFocus()
            }
            3 -> {
                act.showSection(Section.MOVIES)
                act.recyclerCategories.scrollToPosition(0)
            }
            4 -> act.openHome()
            5 -> {
                act.showSection(Section.SERIES)
                act.recyclerCategories.scrollToPosition(0)
            }
            6 -> act.showSection(Section.SEARCH)
            7 -> {
                act.showSection(Section.PROFILE)
                // Scrolls by the negative of the current offsets, which returns the profile to its
                // top-left corner. For example, from scrollY 400 it scrolls by -400.
                act.profileScroll.smoothScrollBy(0 - act.profileScroll.getScrollX(), 0 - act.profileScroll.getScrollY())
            }
            8 -> {
                // If the license status marks TV as unavailable, its reason or a default
                // maintenance message is shown. Otherwise "tv" is saved as the last mode before
                // navigating, and the TV activity starts only when a session handler exists.
                val status = LicenseManager.moduleStatus
                if (!status.tvAvailable) {
                    Toast.makeText(act, status.tvReason ?: "La sección de Deportes y TV en Vivo está en mantenimiento temporal.", Toast.LENGTH_LONG).show()
                } else {
                    val prefs = act.applicationContext.getSharedPreferences("quabetra_hub_prefs", Context.MODE_PRIVATE)
                    prefs.edit().putString("last_mode", "tv").apply()
                    val session = AppSession.handler
                    if (session != null) {
                        val tvIntent = Intent(act, com.weltenex.app.MainActivity::class.java)
                        act.startActivity(tvIntent)
                        act.overridePendingTransition(R.anim.kp_fade_in, R.anim.kp_fade_out)
                        // After launching TV, this activity finishes unless it is a
                        // KronosHubActivity.
                        if ((act as Any) !is KronosHubActivity) {
                            act.finish()
                        }
                    }
                }
            }
            9 -> act.openSettings()
            10 -> {
                val deviceId = LicenseManager.deviceId(act)
                val clipboard = act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("KRONOS Device ID", deviceId))
                act.showToast("ID copiado al portapapeles: $deviceId", 3500)
            }
            11 -> act.closeMenu()
            12 -> {
                // Installs from whatever update info is held, and refreshes the update state even
                // when there is none.
                val info = act.otaInfo
                if (info != null) OtaInstaller.install(act, info)
                act.refreshUpdateState()
            }
            13 -> {
                val info = act.otaInfo
                // The downloading flag blocks a second download while one runs. It is set here and
                // cleared only in the completion callback.
                if (info != null && !act.otaDownloading) {
                    act.otaDownloading = true
                    act.layoutOtaActions.visibility = View.GONE
                    act.layoutOtaProgress.visibility = View.VISIBLE
                    act.progressOtaDownload.progress = 0
                    act.txtOtaProgressStatus.setText("Descargando actualización... 0%")
                    // Both callbacks switch to the UI thread because they touch views. Progress
                    // updates the bar and percentage text. Completion stores the APK file and
                    // brings back the action buttons.
                    OtaInstaller.download(
                        act,
                        info,
                        { percent -> act.runOnUiThread { act.progressOtaDownload.progress = percent; act.txtOtaProgressStatus.setText("Descargando actualización... $percent%") } },
                        { apk -> act.runOnUiThread { act.otaDownloading = false; act.otaApkFile = apk; act.layoutOtaProgress.visibility = View.GONE; act.layoutOtaActions.visibility = View.VISIBLE; act.showToast("APK descargada. Ahora puedes instalarla.", 3500) } },
                    )
                }
            }
            14 -> {
                act.showSection(Section.HOME)
                act.recyclerCategories.scrollToPosition(0)
            }
            15 -> {
                // Cycles 1080p to 4K to 720p and back to 1080p. The button label is built from a
                // fresh read, so it shows the value actually stored.
                val current = ServerPreferenceManager.getPreferredQuality(act)
                val nextQuality = when (current) {
                    QualityTier.Q_1080P -> QualityTier.Q_4K
                    QualityTier.Q_4K -> QualityTier.Q_720P
                    QualityTier.Q_720P -> QualityTier.Q_1080P
                }
                ServerPreferenceManager.setPreferredQuality(act, nextQuality)
                val updated = ServerPreferenceManager.getPreferredQuality(act)
                act.btnProfileQualityPref.setText("Calidad Preferida: " + MainActivity.qualityLabel(updated))
                act.showToast("Calidad preferida actualizada: <b>" + MainActivity.qualityLabel(nextQuality) + "</b>", 2800)
            }
            16 -> {
                // Sets checkingUpdate and shows the spinner during the check. The callback clears
                // both on the UI thread, then shows a required-update modal, an optional one, or a
                // toast, in that priority.
                act.checkingUpdate = true
                act.progressBar.visibility = View.VISIBLE
                LicenseManager.launchCheck(act, "[4K] Comprobando Actualización") { result, _ ->
                    act.runOnUiThread {
                        act.checkingUpdate = false
                        act.progressBar.visibility = View.GONE
                        when {
                            result.required -> OtaInstaller.showUpdateModal(act, result, true)
                            result.available -> OtaInstaller.showUpdateModal(act, result, false)
                            else -> act.showToast("Ya estás en la versión más reciente", 2500)
                        }
                    }
                }
            }
            17 -> {
                // The clear runs in a coroutine bound to the activity lifecycle. The catalog for
                // the section currently shown is then reloaded on the UI thread.
                act.lifecycleScope.launch {
                    val prefs = act.applicationContext.getSharedPreferences("kronos_catalog_cache", Context.MODE_PRIVATE)
                    // Only the kronos_catalog_cache file is cleared. Watch history and My List are
                    // left untouched.
                    prefs.edit().clear().apply()
                    act.runOnUiThread {
                        act.showToast("Caché local eliminada de los menús principales. Recargando catálogo limpio...", 3500)
                        act.loadSectionData(act.currentSection)
                    }
                }
            }
            18 -> {
                // After the history is cleared, the lists are refreshed. The adapter is rebuilt
                // only if continue-watching items still remain.
                WatchHistoryManager.clearHistory(act)
                act.refreshLists()
                if (act.continueWatchingItems.isNotEmpty()) act.rebuildAdapter()
                act.showToast("Historial de Continuar Viendo eliminado", 3500)
            }
            19 -> {
                // Same refresh-then-conditional-rebuild sequence as clearing the history, applied
                // after My List is emptied.
                MyListManager.INSTANCE.clearAll(act)
                act.refreshLists()
                if (act.continueWatchingItems.isNotEmpty()) act.rebuildAdapter()
                act.showToast("Mi Lista vaciada correctamente", 3500)
            }
            20 -> {
                // Closes the exit dialog and returns focus to the activity's default view.
                act.hideExit()
                act.modalExit.visibility = View.GONE
                act.defaultFocusView().requestFocus()
            }
            else -> act.finishAffinity()
        }
    }

}
