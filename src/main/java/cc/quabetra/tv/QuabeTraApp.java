/*
 * Runs at application start and fills shared static state that the rest of the app reads. It sets
 * the AppRuntime build fields and runs the integrity check. It then loads the stored tokens into
 * TvHelper and copies engine and endpoint settings from preferences into EngineConfig. After that
 * it launches the StartupSyncTask coroutine, opens the catalog cache preferences, installs the
 * AppSession handler and activates LicenseManager. The order matters: EngineConfig.appContext and
 * every EngineConfig field are assigned before the coroutine starts, and LicenseManager.appContext
 * is set before LicenseManager.restart can be called.
 */
package cc.quabetra.tv;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cc.quabetra.tv.ui2.ActivityLifecycleTracker;
import cc.quabetra.tv.ui2.AppRuntime;
import cc.quabetra.tv.ui2.AppSession;
import cc.quabetra.tv.ui2.CatalogRepository;
import cc.quabetra.tv.ui2.EndpointDefaults;
import cc.quabetra.tv.ui2.EngineConfig;
import cc.quabetra.tv.ui2.IntegrityChecker;
import cc.quabetra.tv.ui2.LicenseManager;
import cc.quabetra.tv.ui2.StartupSyncTask;
import cc.quabetra.tv.ui2.TvHelper;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Al arrancar carga los tokens, la configuración del motor, la caché del catálogo y la licencia. */
public final class QuabeTraApp extends Application {
    public boolean initialized;
    public int pendingCount;

    @Override
    public final void onCreate() {
        super.onCreate();
        // These values are fixed at start so that later readers see them. KronosHubActivity's
        // version label, for example, turns versionName "1.0.1" and versionCode 2 into "v1.0.1
        // (Build 2)".
        AppRuntime.applicationId = "cc.quabetra.tv";
        AppRuntime.appName = "quabetra";
        AppRuntime.versionName = "1.0.1";
        AppRuntime.versionCode = 2;
        AppRuntime.debug = false;
        // The integrity check runs before any preference file or token is read.
        IntegrityChecker.INSTANCE.terminateIfTampered(this);
        // Tokens are loaded only while TvHelper.tokenPrefs is still null, so they are read from
        // "quabetra_tokens" at most once and a later caller reuses them.
        if (TvHelper.tokenPrefs == null) {
            String token = "";
            SharedPreferences tokenPrefs = getApplicationContext().getSharedPreferences("quabetra_tokens", Context.MODE_PRIVATE);
            TvHelper.tokenPrefs = tokenPrefs;
            String k4kToken = tokenPrefs.getString("k4k_token", "");
            // The null check keeps apiToken from ever being null: a null result falls back to the
            // empty string held in token.
            if (k4kToken == null) {
                k4kToken = token;
            }
            // Stored tokens are trimmed, so a saved value with surrounding spaces is used without
            // them.
            TvHelper.apiToken = StringsKt.trim(k4kToken).toString();
            String storedTvToken = tokenPrefs.getString("tv_token", "");
            if (storedTvToken != null) {
                token = storedTvToken;
            }
            TvHelper.tvToken = StringsKt.trim(token).toString();
            // The token epoch is 0 when it was never stored.
            TvHelper.tokenEpoch = tokenPrefs.getLong("token_epoch", 0L);
        }
        Context appCtx = getApplicationContext();
        // The context is assigned before any EngineConfig setting is read and before the startup
        // coroutine is launched below.
        EngineConfig.appContext = appCtx;
        Intrinsics.checkNotNull(appCtx);
        if (TvHelper.tokenPrefs == null) {
            String token2 = "";
            SharedPreferences tokenPrefs2 = appCtx.getApplicationContext().getSharedPreferences("quabetra_tokens", Context.MODE_PRIVATE);
            TvHelper.tokenPrefs = tokenPrefs2;
            String k4kToken2 = tokenPrefs2.getString("k4k_token", "");
            if (k4kToken2 == null) {
                k4kToken2 = token2;
            }
            TvHelper.apiToken = StringsKt.trim(k4kToken2).toString();
            String storedTvToken2 = tokenPrefs2.getString("tv_token", "");
            if (storedTvToken2 != null) {
                token2 = storedTvToken2;
            }
            TvHelper.tvToken = StringsKt.trim(token2).toString();
            TvHelper.tokenEpoch = tokenPrefs2.getLong("token_epoch", 0L);
        }
        // This preference file is separate from "quabetra_tokens", so "k4k_token" exists in
        // both: one feeds TvHelper.apiToken and this one feeds EngineConfig.token.
        SharedPreferences prefs = appCtx.getSharedPreferences("kronos_cloud4k_prefs", Context.MODE_PRIVATE);
        EngineConfig.prefs = prefs;
        Intrinsics.checkNotNull(prefs);
        // Each setting goes through getStringOrDefault. The fallback is the matching
        // EndpointDefaults value or the literal written here.
        EngineConfig.primaryUrl = EngineConfig.getStringOrDefault(prefs, "k4k_primary_url", (String) EndpointDefaults.primaryUrl.get());
        EngineConfig.fallbackUrl = EngineConfig.getStringOrDefault(prefs, "k4k_fallback_url", (String) EndpointDefaults.fallbackUrl.get());
        EngineConfig.engineMode = EngineConfig.getStringOrDefault(prefs, "k4k_engine_mode", "primary_first");
        EngineConfig.token = EngineConfig.getStringOrDefault(prefs, "k4k_token", (String) EndpointDefaults.token.get());
        EngineConfig.cinemetaBaseUrl = EngineConfig.getStringOrDefault(prefs, "k4k_cinemeta_base_url", (String) EndpointDefaults.cinemetaBaseUrl.get());
        EngineConfig.tmdbBaseUrl = EngineConfig.getStringOrDefault(prefs, "k4k_tmdb_base_url", (String) EndpointDefaults.tmdbBaseUrl.get());
        EngineConfig.authPingUrl = EngineConfig.getStringOrDefault(prefs, "k4k_auth_ping_url", (String) EndpointDefaults.authPingUrl.get());
        EngineConfig.telegramUrl = EngineConfig.getStringOrDefault(prefs, "k4k_telegram_url", "https://t.me/example_channel");
        EngineConfig.weltenexApkUrl = EngineConfig.getStringOrDefault(prefs, "k4k_weltenex_apk_url", (String) EndpointDefaults.weltenexApkUrl.get());
        EngineConfig.weltenexPortalUrl = EngineConfig.getStringOrDefault(prefs, "k4k_weltenex_portal_url", (String) EndpointDefaults.weltenexPortalUrl.get());
        // The placeholders {token}, {type} and {id} are kept as literal text in the stored
        // template.
        EngineConfig.streamPathTemplate = EngineConfig.getStringOrDefault(prefs, "k4k_stream_path_template", "/u/{token}/stream/{type}/{id}.json");
        // The backup URL does not use getStringOrDefault. It defaults to empty, is trimmed, and a
        // null result maps back to "", so EngineConfig.backupConfigUrl is never null and carries
        // no surrounding spaces.
        String backupConfigUrl = prefs.getString("k4k_backup_config_url", "");
        String trimmedBackupUrl = backupConfigUrl != null ? StringsKt.trim(backupConfigUrl).toString() : null;
        EngineConfig.backupConfigUrl = trimmedBackupUrl == null ? "" : trimmedBackupUrl;
        // The coroutine is launched only after every EngineConfig field above is set. onCreate
        // does not wait for it and goes on at once.
        BuildersKt.launch(EngineConfig.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupSyncTask(null));
        // The cache preferences are opened only when none are set yet, so an existing assignment
        // is kept.
        if (CatalogRepository.cachePrefs == null) {
            CatalogRepository.cachePrefs = getApplicationContext().getSharedPreferences("kronos_catalog_cache", Context.MODE_PRIVATE);
        }
        // KronosHubActivity starts either main screen only while AppSession.handler is non-null,
        // so the handler has to be installed here.
        AppSession.handler = new TvHelper(27);
        Context appCtxLm = getApplicationContext();
        LicenseManager.appContext = appCtxLm;
        Intrinsics.checkNotNull(appCtxLm);
        if (TvHelper.tokenPrefs == null) {
            String token3 = "";
            SharedPreferences tokenPrefs3 = appCtxLm.getApplicationContext().getSharedPreferences("quabetra_tokens", Context.MODE_PRIVATE);
            TvHelper.tokenPrefs = tokenPrefs3;
            String k4kToken3 = tokenPrefs3.getString("k4k_token", "");
            if (k4kToken3 == null) {
                k4kToken3 = token3;
            }
            TvHelper.apiToken = StringsKt.trim(k4kToken3).toString();
            String storedTvToken3 = tokenPrefs3.getString("tv_token", "");
            if (storedTvToken3 != null) {
                token3 = storedTvToken3;
            }
            TvHelper.tvToken = StringsKt.trim(token3).toString();
            TvHelper.tokenEpoch = tokenPrefs3.getLong("token_epoch", 0L);
        }
        // The active flag makes activation happen once. The first pass sets it to true and calls
        // restart only if enabled is also true. Any later pass finds active already true and
        // changes nothing.
        if (!LicenseManager.active) {
            LicenseManager.active = true;
            if (LicenseManager.enabled) {
                LicenseManager.restart();
            }
        }
        // The lifecycle tracker is registered last, after all the shared state above is in place,
        // and it receives this application.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }
}
