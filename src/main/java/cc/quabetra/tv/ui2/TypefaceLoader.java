/*
 * Fetches a downloadable font through FontsContractCompat and caches the resulting Typeface in a
 * 16-entry LRU cache keyed by the caller's string. fetchTypeface runs the fetch synchronously on
 * the calling thread. It returns a FontRef holding either the typeface or an integer status code.
 * The static executor keeps at most one background-priority worker thread named "fonts-androidx".
 */
package cc.quabetra.tv.ui2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Process;
import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader {
    public static final ThreadPoolExecutor executor;
    public static final LruCache typefaceCache = new LruCache(16);
    public static final Object lock = new Object();
    public static final SimpleArrayMap dispatcher = new SimpleArrayMap();

    static {
        // Each thread lowers itself to priority 10, Process.THREAD_PRIORITY_BACKGROUND, before
        // running its task.
        ThreadFactory threadFactory = runnable -> new Thread(() -> { Process.setThreadPriority(10); runnable.run(); }, "fonts-androidx");
        // The queue is unbounded and there are no core threads, so one worker takes queued tasks
        // in submission order.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactory);
        // An idle worker ends after 10000 ms, and a new one is created for the next task.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    public static FontRef fetchTypeface(String key, Context context, FontRequest query, int style) {
        LruCache cacheHolder = typefaceCache;
        // A cache hit returns without querying the provider. The style is not part of the key, so
        // the key must tell styles apart, or the wrong style can come from the cache.
        Typeface typeface = (Typeface) cacheHolder.get(key);
        if (typeface != null) {
            return new FontRef(typeface);
        }
        FontsContractCompat.FontFamilyResult result = null;
        try {
            // The null argument is the CancellationSignal, so this fetch cannot be cancelled.
            result = FontsContractCompat.fetchFonts(context, null, query);
            int code = 0;
            FontsContractCompat.FontInfo[] fonts = result.getFonts();
            int status = result.getStatusCode();
            // Status 0 is STATUS_OK; an OK result with no fonts yields code 1.
            if (status == 0) {
                if (fonts == null || fonts.length == 0) {
                    code = 1;
                } else {
                    // The first font with a non-zero result decides; negative results count as -3.
                    int length = fonts.length;
                    int index = 0;
                    while (index < length) {
                        int fontCode = fonts[index].getResultCode();
                        // For example, font codes [0, 3, -1] give 3, and [0, -1] give -3.
                        if (fontCode != 0) {
                            code = fontCode < 0 ? -3 : fontCode;
                            break;
                        }
                        index++;
                    }
                }
            } else {
                // Status 1, wrong certificates, maps to -2; any other failing status maps to -3.
                code = status != 1 ? -3 : -2;
            }
            if (code != 0) {
                return new FontRef(code);
            }
            Typeface created = TypefaceCompat.createFromFontInfo(context, null, fonts, style);
            // Only successful builds are cached, so a failure is retried on the next call; a null
            // build yields -3.
            if (created != null) {
                cacheHolder.put(key, created);
                return new FontRef(created);
            }
            return new FontRef(-3);
        } catch (PackageManager.NameNotFoundException e) {
            // A provider package that cannot be found yields -1.
            return new FontRef(-1);
        }
    }
}
