/*
 * Checks that TvHelper.repository.saveTokens trims tokens, keeps them both in TvHelper's static
 * fields and in the quabetra_tokens file, and ignores blank input.
 */
package cc.quabetra.tv.ui2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cc.quabetra.tv.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The token store behind the access check: TvHelper.saveTokens and its quabetra_tokens file. The
 * store needs no app start, so a plain Application hosts it.
 */
@RunWith(AppTestSupport.class)
@Config(application = Application.class)
public class TvHelperTokenTest {
    private Context context;
    private SharedPreferences prefs;

    /**
     * The static fields outlive each test's application, so both they and the file are reset; a
     * null tokenPrefs makes the next save read the file afresh.
     */
    @Before
    public void clearStore() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("quabetra_tokens", 0);
        prefs.edit().clear().commit();
        TvHelper.tokenPrefs = null;
        TvHelper.apiToken = "";
        TvHelper.tvToken = "";
        TvHelper.tokenEpoch = 0L;
    }

    @Test
    public void savedTokensAreTrimmedAndKeptInMemoryAndPreferences() {
        // Leading and trailing whitespace, including the newline, is trimmed before the tokens are
        // stored.
        TvHelper.repository.saveTokens(context, "  k4k-1 ", "tv-1\n", 5L);

        assertEquals("k4k-1", TvHelper.apiToken);
        assertEquals("tv-1", TvHelper.tvToken);
        assertEquals(5L, TvHelper.tokenEpoch);
        assertEquals("k4k-1", prefs.getString("k4k_token", null));
        assertEquals("tv-1", prefs.getString("tv_token", null));
        assertEquals(5L, prefs.getLong("token_epoch", 0L));
    }

    @Test
    public void firstCallStartsFromStoredTokensAndBlankOrOlderInputChangesNothing() {
        // A stored token with spaces around it, saved with epoch 9.
        prefs.edit().putString("k4k_token", " stored-k4k ").putString("tv_token", "stored-tv").putLong("token_epoch", 9L).commit();

        // Blank input, null and an older epoch (3, below 9) are all ignored; the values read from
        // the file are trimmed in memory, while the file keeps its spaces.
        TvHelper.repository.saveTokens(context, "   ", null, 3L);
        assertEquals("stored-k4k", TvHelper.apiToken);
        assertEquals("stored-tv", TvHelper.tvToken);
        assertEquals(9L, TvHelper.tokenEpoch);
        assertEquals(" stored-k4k ", prefs.getString("k4k_token", null));

        // A new tv token alone is stored; the epoch never moves back.
        TvHelper.repository.saveTokens(context, "", "tv-2", 4L);
        // Even with epoch 4, still below 9, the non-blank tv token is written.
        assertEquals("tv-2", prefs.getString("tv_token", null));
        assertEquals("stored-k4k", prefs.getString("k4k_token", null));
        assertEquals(9L, prefs.getLong("token_epoch", 0L));
    }
}
