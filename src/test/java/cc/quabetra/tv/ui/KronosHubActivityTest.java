/*
 * Drives the hub screen that picks between the TV module and the 4K module, with a stub catalogue
 * server and a license server attached to it answering the network calls. setUp points the access
 * check at the license server, starts the app, resets the module status and stops any periodic
 * check, so each test sees only the checks its own screen sends. The tests cover routing on launch
 * from the saved mode, the mode cards, the remembered choice, the copied device ID, and what a
 * refused or an allowed access answer does to the modal and the badges.
 */
package cc.quabetra.tv.ui;

import static cc.quabetra.tv.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import cc.quabetra.tv.AppTestSupport;
import cc.quabetra.tv.ui2.AccessStatus;
import cc.quabetra.tv.ui2.LicenseManager;
import stubs.CatalogServer;
import stubs.LicenseServer;

@RunWith(AppTestSupport.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KronosHubActivityTest {
    private CatalogServer server;
    private LicenseServer license;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = CatalogServer.start();
        license = LicenseServer.attach(server, new File("target/no-ota"));
        AppTestSupport.presetSettings("kronos_cloud4k_prefs", Map.of("k4k_auth_ping_url", license.authUrl()));
        app = RuntimeEnvironment.getApplication();
        // A fresh default status, under which both module launches at the start of the first test
        // go through.
        LicenseManager.moduleStatus = new AccessStatus();
        // No periodic check of the connector here: one left running by an earlier test (every 35 s)
        // would reach this server at any moment. Off stops it; on again, no start begins another.
        LicenseManager.INSTANCE.setEnabled(false);
        LicenseManager.enabled = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SharedPreferences hubPrefs() {
        return app.getSharedPreferences("quabetra_hub_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The force-show extra keeps the hub on screen instead of routing away, and setup runs its
     * full start, so the access check is sent.
     */
    private KronosHubActivity shownHub() {
        Intent intent = new Intent(app, KronosHubActivity.class).putExtra("extra_force_show", true);
        return Robolectric.buildActivity(KronosHubActivity.class, intent).setup().get();
    }

    /**
     * Takes the oldest started activity off the recorded queue, so each call sees a launch only
     * once; it returns null when nothing was started since the last call.
     */
    private String startedClass() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launchRoutesToTheSavedOrTheAvailableModule() {
        hubPrefs().edit().putString("last_mode", "tv").commit();
        // routing finishes inside onCreate, where Android goes no further
        ActivityController<KronosHubActivity> hub = Robolectric.buildActivity(KronosHubActivity.class).create();
        assertEquals("com.weltenex.app.MainActivity", startedClass());
        assertTrue(hub.get().isFinishing());

        hubPrefs().edit().putString("last_mode", "radio").commit();
        // A saved radio mode lands in the same activity as the 4K card below.
        Robolectric.buildActivity(KronosHubActivity.class).create();
        assertEquals("cc.solsavia.tv.ui.MainActivity", startedClass());

        // With neither module available, the hub stays open, starts nothing and marks the 4K card
        // as under maintenance.
        LicenseManager.moduleStatus = new AccessStatus(false, false, null, null);
        hub = Robolectric.buildActivity(KronosHubActivity.class).setup();
        assertNull(startedClass());
        assertFalse(hub.get().isFinishing());
        assertEquals("MANTENIMIENTO", hub.get().binding.badge4kStatus.getText().toString());
    }

    @Test
    public void cardsStartTheirModuleAndSaveTheMode() {
        KronosHubActivity hub = shownHub();
        hub.binding.cardModeTv.performClick();
        assertEquals("com.weltenex.app.MainActivity", startedClass());
        // Each card saves its own mode as last_mode, overwriting the one saved before.
        assertEquals("tv", hubPrefs().getString("last_mode", null));
        hub.binding.cardMode4k.performClick();
        assertEquals("cc.solsavia.tv.ui.MainActivity", startedClass());
        assertEquals("4k", hubPrefs().getString("last_mode", null));

        // Once TV is closed, its card starts nothing and shows the status's reason as a toast
        // instead.
        LicenseManager.moduleStatus = new AccessStatus(false, true, "Cerrado por obras", null);
        hub.binding.cardModeTv.performClick();
        assertNull(startedClass());
        assertEquals("Cerrado por obras", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberSwitchAndCopyIdAndQuickResumeLines() {
        // A blank last TV channel counts as none, so only the 4K resume line is shown.
        hubPrefs().edit().putString("last_4k_title", "Night Harbor").putString("last_tv_channel", " ").commit();
        KronosHubActivity hub = shownHub();
        assertEquals("\u00daltimo visto: Night Harbor", hub.binding.txt4kQuickResume.getText().toString());
        assertEquals(View.GONE, hub.binding.txtTvQuickResume.getVisibility());
        assertTrue(hub.binding.txtHubVersion.getText().toString().equals("KRONOS PLAY TV v1.0.1 (Build 2)"));

        hub.binding.switchRememberChoice.setChecked(true);
        // The switch writes the preference as soon as it is checked, with no separate save step.
        assertTrue(hubPrefs().getBoolean("remember_last_mode", false));

        hub.binding.btnHubCopyId.performClick();
        String id = LicenseManager.deviceId(hub);
        // Device IDs are KRN- followed by two groups of four digits or capital letters, for
        // example KRN-7Q2A-0ZK9.
        assertTrue(id.matches("KRN-[0-9A-Z]{4}-[0-9A-Z]{4}"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ID copiado: " + id, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalShowsTheBlockedModalAndRetryAsksAgain() throws Exception {
        KronosHubActivity hub = shownHub();
        // The stub license server refuses by default, and the modal appears once its answer comes
        // back from a network thread.
        settle(() -> hub.binding.modalHubBlocked.getVisibility() == View.VISIBLE, 20_000);
        assertEquals(View.VISIBLE, hub.binding.modalHubBlocked.getVisibility());
        assertEquals(LicenseServer.REASON, hub.binding.txtHubBlockedReason.getText().toString());
        assertEquals("ID: " + LicenseManager.deviceId(hub), hub.binding.txtHubBlockedDeviceId.getText().toString());
        // The pings are counted before the retry, so the retry's own check can be told apart from
        // earlier ones.
        int pings = license.pings().size();
        // The check names the screen it comes from in its channel field.
        assertTrue(license.pings().get(0).contains("\"channel\":\"[HUB] Men\u00fa Principal\""));

        hub.binding.btnHubBlockedRetry.performClick();
        long asked = System.currentTimeMillis();
        // Its check arrives; a further one would have a second to show up, as before.
        settle(() -> license.pings().size() > pings && System.currentTimeMillis() - asked >= 1000, 20_000);
        assertEquals(pings + 1, license.pings().size());
    }

    @Test
    public void allowedAnswerHidesTheModalAndUpdatesTheBadges() throws Exception {
        // A custom answer that grants access, sets an announcement and closes only the TV module.
        server.addContext("/allowed", ex -> {
            byte[] body = ("{\"authorized\":true,\"announcement\":\"Estreno el viernes\","
                    + "\"modules_status\":{\"tv_enabled\":false,\"tv_reason\":\"Mantenimiento\"}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            // Closing the body stream finishes the exchange.
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        // This is set after the app has read its settings and before the hub exists, so the hub's
        // check goes to this endpoint instead of the license server.
        cc.quabetra.tv.ui2.EngineConfig.authPingUrl = server.baseUrl() + "/allowed";
        KronosHubActivity hub = shownHub();
        settle(() -> "Estreno el viernes".contentEquals(hub.binding.txtHubAnnouncement.getText())
                && "MANTENIMIENTO".contentEquals(hub.binding.badgeTvStatus.getText()), 20_000);
        assertEquals(View.GONE, hub.binding.modalHubBlocked.getVisibility());
        assertEquals("Estreno el viernes", hub.binding.txtHubAnnouncement.getText().toString());
        // The 4K module is not named in modules_status, so it keeps the 4K HDR label.
        assertEquals("4K HDR", hub.binding.badge4kStatus.getText().toString());
        assertEquals("MANTENIMIENTO", hub.binding.badgeTvStatus.getText().toString());
        assertFalse(LicenseManager.moduleStatus.tvAvailable);
    }
}
