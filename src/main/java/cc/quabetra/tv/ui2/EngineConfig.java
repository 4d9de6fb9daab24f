/*
 * Keeps the endpoint URLs, engine mode, stream path template and token as static settings,
 * starting from EndpointDefaults and fixed literals. applyConfig overlays values from a JSON
 * object and, once prefs has been assigned, stores all of them. getToken reads a token saved in
 * preferences the first time appContext is available and prefers it, falling back to the
 * configured token whenever the stored one is blank. Until prefs is set elsewhere, applied changes
 * stay in memory only.
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public abstract class EngineConfig {

    /**
     * Volatile makes each assignment visible to other threads, but fields are set one at a time,
     * so a reader during applyConfig may see some new values and some old.
     */
    public static volatile String authPingUrl = (String) EndpointDefaults.authPingUrl.get();
    public static volatile String cinemetaBaseUrl = (String) EndpointDefaults.cinemetaBaseUrl.get();
    public static volatile String engineMode = "primary_first";
    public static volatile String fallbackUrl = (String) EndpointDefaults.fallbackUrl.get();
    public static volatile String weltenexApkUrl = (String) EndpointDefaults.weltenexApkUrl.get();
    public static volatile String weltenexPortalUrl = (String) EndpointDefaults.weltenexPortalUrl.get();
    public static volatile String primaryUrl = (String) EndpointDefaults.primaryUrl.get();
    public static volatile String streamPathTemplate = "/u/{token}/stream/{type}/{id}.json";
    public static volatile String token = (String) EndpointDefaults.token.get();
    public static volatile String tmdbBaseUrl = (String) EndpointDefaults.tmdbBaseUrl.get();
    public static volatile String backupConfigUrl;
    public static volatile String telegramUrl;
    public static SharedPreferences prefs;
    public static Context appContext;
    /**
     * Coroutine scope whose work runs on the IO dispatcher.
     */
    public static final CoroutineScope scope;

    static {
        backupConfigUrl = "";
        telegramUrl = "https://messenger.example/channel";
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    }

    /** Applies every non-empty value of the given config and persists the result. */
    public static void applyConfig(JSONObject object) {
        String tmp;
        // A key that is missing, JSON null or blank after trimming leaves its field as it was;
        // {"engine_mode": "  "} keeps the current mode.
        tmp = optTrimmedString(object, "primary_engine_url");
        if (tmp != null) primaryUrl = tmp;
        tmp = optTrimmedString(object, "fallback_engine_url");
        if (tmp != null) fallbackUrl = tmp;
        tmp = optTrimmedString(object, "engine_mode");
        if (tmp != null) engineMode = tmp;
        tmp = optTrimmedString(object, "token");
        if (tmp != null) token = tmp;
        tmp = optTrimmedString(object, "cinemeta_base_url");
        if (tmp != null) cinemetaBaseUrl = tmp;
        tmp = optTrimmedString(object, "tmdb_base_url");
        if (tmp != null) tmdbBaseUrl = tmp;
        tmp = optTrimmedString(object, "auth_ping_url");
        if (tmp != null) authPingUrl = tmp;
        tmp = optTrimmedString(object, "telegram_url");
        if (tmp != null) telegramUrl = tmp;
        tmp = optTrimmedString(object, "weltenex_apk_url");
        if (tmp != null) weltenexApkUrl = tmp;
        tmp = optTrimmedString(object, "weltenex_portal_url");
        if (tmp != null) weltenexPortalUrl = tmp;
        tmp = optTrimmedString(object, "stream_path_template");
        if (tmp != null) streamPathTemplate = tmp;
        tmp = optTrimmedString(object, "backup_config_url");
        if (tmp != null) backupConfigUrl = tmp;
        // Every field is written, not only those just changed, so the stored copy matches memory;
        // apply saves in the background. With prefs null nothing is stored.
        SharedPreferences p = prefs;
        if (p != null) {
            SharedPreferences.Editor editor = p.edit();
            if (editor != null) {
                editor.putString("k4k_primary_url", primaryUrl);
                editor.putString("k4k_fallback_url", fallbackUrl);
                editor.putString("k4k_engine_mode", engineMode);
                editor.putString("k4k_token", token);
                editor.putString("k4k_cinemeta_base_url", cinemetaBaseUrl);
                editor.putString("k4k_tmdb_base_url", tmdbBaseUrl);
                editor.putString("k4k_auth_ping_url", authPingUrl);
                editor.putString("k4k_telegram_url", telegramUrl);
                editor.putString("k4k_weltenex_apk_url", weltenexApkUrl);
                editor.putString("k4k_weltenex_portal_url", weltenexPortalUrl);
                editor.putString("k4k_stream_path_template", streamPathTemplate);
                editor.putString("k4k_backup_config_url", backupConfigUrl);
                editor.apply();
            }
        }
    }

    /** Returns the stored token, loading the token preferences on first use; falls back to the configured token. */
    public static String getToken() {
        Context ctx = appContext;
        // Loads once: after tokenPrefs is set the block is skipped, and with no appContext nothing
        // is read and TvHelper's current apiToken is used.
        if (ctx != null && TvHelper.tokenPrefs == null) {
            SharedPreferences tokenPrefs = ctx.getApplicationContext().getSharedPreferences("quabetra_tokens", Context.MODE_PRIVATE);
            TvHelper.tokenPrefs = tokenPrefs;
            String storedToken = tokenPrefs.getString("k4k_token", "");
            // Stored values are trimmed, so one made only of spaces counts as blank below.
            TvHelper.apiToken = StringsKt.trim(storedToken == null ? "" : storedToken).toString();
            String storedTvToken = tokenPrefs.getString("tv_token", "");
            TvHelper.tvToken = StringsKt.trim(storedTvToken != null ? storedTvToken : "").toString();
            TvHelper.tokenEpoch = tokenPrefs.getLong("token_epoch", 0L);
        }
        String api = TvHelper.apiToken;
        // Blank covers empty and whitespace-only, so an unset stored token falls back to the
        // configured token field.
        if (StringsKt.isBlank(api)) {
            return token;
        }
        return api;
    }

    /**
     * Returns the stored value trimmed, or def when the key is absent or the value is blank; " x "
     * gives "x".
     */
    public static String getStringOrDefault(SharedPreferences p, String key, String def) {
        String v = p.getString(key, null);
        if (v != null) {
            String trimmed = StringsKt.trim(v).toString();
            if (trimmed != null) {
                String nonEmpty = trimmed.length() > 0 ? trimmed : null;
                if (nonEmpty != null) return nonEmpty;
            }
        }
        return def;
    }

    /** Returns the trimmed value for the key, or null when it is missing, null or empty. */
    public static String optTrimmedString(JSONObject o, String key) {
        // The isNull check matters because optString renders a JSON null as the text null; other
        // non-string values come back in their string form, so 5 yields "5".
        if (o.has(key) && !o.isNull(key)) {
            String s = o.optString(key, "");
            s = StringsKt.trim(s).toString();
            return (s.length() > 0) ? s : null;
        }
        return null;
    }
}
