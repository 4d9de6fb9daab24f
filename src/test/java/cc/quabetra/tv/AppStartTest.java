package cc.quabetra.tv;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import cc.quabetra.tv.ui2.EngineConfig;

@RunWith(AppTestSupport.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {
    @Test
    public void startLoadsEndpointSettingsWithPrimaryFirstAsDefaultMode() throws Exception {
        Map<String, String> settings = new HashMap<>();
        settings.put("k4k_primary_url", " http://127.0.0.1:9/engine ");
        settings.put("k4k_cinemeta_base_url", "http://127.0.0.1:9/cinemeta");
        settings.put("k4k_auth_ping_url", "http://127.0.0.1:9/auth/ping");
        settings.put("k4k_stream_path_template", "   ");
        AppTestSupport.presetSettings("kronos_cloud4k_prefs", settings);

        RuntimeEnvironment.getApplication();

        assertEquals("http://127.0.0.1:9/engine", EngineConfig.primaryUrl);
        assertEquals("http://127.0.0.1:9/cinemeta", EngineConfig.cinemetaBaseUrl);
        assertEquals("http://127.0.0.1:9/auth/ping", EngineConfig.authPingUrl);
        assertEquals("primary_first", EngineConfig.engineMode);
        assertEquals("/u/{token}/stream/{type}/{id}.json", EngineConfig.streamPathTemplate);
        assertEquals("", EngineConfig.backupConfigUrl);
    }
}
