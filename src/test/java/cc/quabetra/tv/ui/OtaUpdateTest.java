/*
 * Exercises the over-the-air update flow: setUp writes a random APK into a directory the license
 * server serves, and stage() adds the update.json that announces it as version 1.0.2. The hub
 * shows the update dialog once the access answer arrives, and the dialog's positive button
 * downloads the file and starts the package installer. MainActivity's profile button runs the same
 * check and reports the outcome as a toast.
 */
package cc.quabetra.tv.ui;

import static cc.quabetra.tv.AppTestSupport.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import cc.quabetra.tv.AppTestSupport;
import cc.quabetra.tv.R;
import cc.quabetra.tv.ui2.LicenseManager;
import cc.quabetra.tv.ui2.OtaInstaller;
import cc.solsavia.tv.ui.MainActivity;
import stubs.CatalogServer;
import stubs.LicenseServer;

@RunWith(AppTestSupport.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OtaUpdateTest {
    private CatalogServer server;
    private File otaDir;
    private byte[] apk;
    private Application app;

    @Before
    public void setUp() throws Exception {
        otaDir = Files.createTempDirectory("ota").toFile();
        // A fixed seed gives the same 200,000 bytes on every run, and the download must reproduce
        // them exactly.
        apk = new byte[200_000];
        new Random(7).nextBytes(apk);
        Files.write(new File(otaDir, "kronos-1.0.2.apk").toPath(), apk);
        server = CatalogServer.start();
        // The license server serves files from otaDir, including the update.json that stage()
        // writes later.
        LicenseServer license = LicenseServer.attach(server, otaDir);
        AppTestSupport.presetSettings("kronos_cloud4k_prefs", Map.of("k4k_auth_ping_url", license.authUrl()));
        app = RuntimeEnvironment.getApplication();
        // No periodic check of the connector here: one left running by an earlier test (every 35 s)
        // would answer at any moment, and a start that turns it on would send a second check, whose
        // answer can come after the one awaited. Off stops it; on again, no start begins another.
        LicenseManager.INSTANCE.setEnabled(false);
        LicenseManager.enabled = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void stage(boolean mandatory) throws Exception {
        // Version code 3 and name 1.0.2; only the mandatory flag changes between calls, and the
        // file field names the APK written in setUp.
        String update = "{\"version_name\":\"1.0.2\",\"version_code\":3,\"changelog\":\"Nuevo reproductor\","
                + "\"mandatory\":" + mandatory + ",\"file\":\"kronos-1.0.2.apk\"}";
        Files.write(new File(otaDir, "update.json").toPath(), update.getBytes(StandardCharsets.UTF_8));
    }

    private KronosHubActivity hubAfterAnswer() throws InterruptedException {
        KronosHubActivity hub = Robolectric.buildActivity(KronosHubActivity.class,
                new Intent(app, KronosHubActivity.class).putExtra("extra_force_show", true)).setup().get();
        // The dialog is created only after the access answer comes back, so this waits for the
        // field to be set rather than for the activity.
        settle(() -> hub.updateDialog != null, 20_000);
        return hub;
    }

    @Test
    public void announcedUpdatePromptsWithLaterOnlyWhenNotMandatory() throws Exception {
        stage(false);
        AlertDialog dialog = hubAfterAnswer().updateDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Nuevo reproductor", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("M\u00e1s tarde", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Actualizar ahora", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        stage(true);
        // The first dialog is closed before a second hub is built against the mandatory
        // announcement.
        dialog.dismiss();
        AlertDialog forced = hubAfterAnswer().updateDialog;
        assertTrue(forced.isShowing());
        // A mandatory update hides the later button, and the dialog cannot be cancelled.
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void updateNowDownloadsWithProgressAndHandsTheFileToTheInstaller() throws Exception {
        stage(true);
        KronosHubActivity hub = hubAfterAnswer();
        hub.updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This is the file the download writes to; the dialog closes once the download is
        // complete.
        File file = OtaInstaller.apkFile(hub);
        settle(() -> !hub.updateDialog.isShowing(), 20_000);

        // Every byte of the served APK arrives unchanged.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI with read permission granted, not as a file
        // path.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Only the install request was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void profileCheckOffersTheForcedOrOptionalUpdateOrSaysUpToDate() throws Exception {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] expected = {"Actualizaci\u00f3n disponible v1.0.2 (obligatoria)", "Actualizaci\u00f3n disponible v1.0.2",
                "Ya est\u00e1s en la versi\u00f3n m\u00e1s reciente"};
        // Pass 0 stages a mandatory update, pass 1 an optional one, and pass 2 deletes
        // update.json, so no update is offered.
        for (int outcome = 0; outcome < 3; outcome++) {
            if (outcome < 2) stage(outcome == 0);
            else new File(otaDir, "update.json").delete();
            // The toasts are cleared so that the wait below sees only this pass's toast.
            ShadowToast.reset();
            act.findViewById(R.id.btnProfileCheckUpdate).performClick();
            settle(() -> !act.getCheckingUpdate() && ShadowToast.shownToastCount() > 0, 20_000);
            assertEquals(expected[outcome], ShadowToast.getTextOfLatestToast());
        }
    }
}
