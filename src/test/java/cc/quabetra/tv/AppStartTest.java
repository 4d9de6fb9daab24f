/*
 * Checks how the app's start fills EngineConfig from the kronos_cloud4k_prefs settings and from
 * the remote endpoint settings found at the backup config URL. Each test writes the settings file
 * first, then touches the application so that its start reads the file. The second test then
 * reruns StartupSyncTask by hand against two answers that must leave the applied values alone.
 */
package cc.quabetra.tv;

import static cc.quabetra.tv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import cc.quabetra.tv.ui2.EngineConfig;
import cc.quabetra.tv.ui2.StartupSyncTask;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.CatalogServer;

@RunWith(AppTestSupport.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {
    @Test
    public void startLoadsEndpointSettingsWithPrimaryFirstAsDefaultMode() throws Exception {
        // These values are what a user's saved settings might hold: the primary URL is padded with
        // spaces and the stream template is blank, so both cleanup cases run at start.
        Map<String, String> settings = new HashMap<>();
        settings.put("k4k_primary_url", " http://127.0.0.1:9/engine ");
        settings.put("k4k_cinemeta_base_url", "http://127.0.0.1:9/cinemeta");
        settings.put("k4k_auth_ping_url", "http://127.0.0.1:9/auth/ping");
        settings.put("k4k_stream_path_template", "   ");
        AppTestSupport.presetSettings("kronos_cloud4k_prefs", settings);

        // The first call creates the app under @LazyApplication, and its start reads the file
        // written just above.
        RuntimeEnvironment.getApplication();

        // The spaces around the saved value are gone.
        assertEquals("http://127.0.0.1:9/engine", EngineConfig.primaryUrl);
        assertEquals("http://127.0.0.1:9/cinemeta", EngineConfig.cinemetaBaseUrl);
        assertEquals("http://127.0.0.1:9/auth/ping", EngineConfig.authPingUrl);
        // Neither an engine mode nor a backup config URL was saved, so both come out as defaults,
        // and the blank template likewise falls back to the default path.
        assertEquals("primary_first", EngineConfig.engineMode);
        assertEquals("/u/{token}/stream/{type}/{id}.json", EngineConfig.streamPathTemplate);
        assertEquals("", EngineConfig.backupConfigUrl);
    }

    @Test
    public void startAppliesAndKeepsTheRemoteEndpointSettings() throws Exception {
        CatalogServer server = CatalogServer.start();
        try {
            Map<String, String> settings = new HashMap<>();
            settings.put("k4k_backup_config_url", server.configUrl());
            AppTestSupport.presetSettings("kronos_cloud4k_prefs", settings);

            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kronos_cloud4k_prefs", 0);

            // The sync runs off the main thread, so the wait ends when the stub's telegram URL
            // shows up in the saved settings, which marks the remote settings as applied.
            String telegram = server.data().getAsJsonObject("endpointConfig").get("telegram_url").getAsString();
            waitFor(() -> telegram.equals(prefs.getString("k4k_telegram_url", null)));
            assertEquals(telegram, EngineConfig.telegramUrl);
            // The remote settings also point the primary engine at the stub server, and that value
            // is written back to the settings file.
            assertEquals(server.baseUrl() + "/engine", EngineConfig.primaryUrl);
            assertEquals(server.baseUrl() + "/engine", prefs.getString("k4k_primary_url", null));

            // An error answer (even with a settings body) or an empty body changes nothing.
            server.addContext("/refused", ex -> {
                byte[] body = "{\"telegram_url\":\"https://t.me/refused\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            server.addContext("/empty", ex -> {
                // A length of -1 sends the 200 status with no body at all.
                ex.sendResponseHeaders(200, -1);
                ex.close();
            });
            for (String path : new String[]{"/refused", "/empty"}) {
                // Each pass points the sync at one of the two answers and runs it to completion on
                // this thread before checking that nothing moved.
                EngineConfig.backupConfigUrl = server.baseUrl() + path;
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new StartupSyncTask(null));
                assertEquals(telegram, EngineConfig.telegramUrl);
                assertEquals(telegram, prefs.getString("k4k_telegram_url", null));
            }
        } finally {
            server.stop();
        }
    }

}
