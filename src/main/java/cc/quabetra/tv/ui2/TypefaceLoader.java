package cc.quabetra.tv.ui2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader {
    public static final ThreadPoolExecutor executor;
    public static final CacheHolder typefaceCache = new CacheHolder(16);
    public static final Object lock = new Object();
    public static final IndexedMapStore dispatcher = new IndexedMapStore();

    static {
        // The pool runs at most one thread, named "fonts-androidx". With core timeout allowed,
        // that thread exits after 10 seconds idle.
        NamedThreadFactory threadFactory = new NamedThreadFactory();
        threadFactory.name = "fonts-androidx";
        threadFactory.priority = 10;
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    /**
     * Returns the cached typeface for key if present. Codes: -1 package not found, -2 fetch status
     * 1, -3 other failures, 1 no fonts returned.
     */
    public static FontRef fetchTypeface(String key, Context context, FontQuery query, int style) {
        CacheHolder cacheHolder = typefaceCache;
        Typeface typeface = (Typeface) cacheHolder.get(key);
        if (typeface != null) {
            return new FontRef(typeface);
        }
        FontFetchResult result = null;
        try {
            result = LifecycleScopes.fetchFonts(context, query);
            int code = 0;
            FontEntry[] fonts = (FontEntry[]) result.fonts;
            int status = result.statusCode;
            if (status == 0) {
                if (fonts == null || fonts.length == 0) {
                    code = 1;
                } else {
                    // The first font with a non-zero result decides; negative results count as -3.
                    int length = fonts.length;
                    int index = 0;
                    while (index < length) {
                        int fontCode = fonts[index].resultCode;
                        if (fontCode != 0) {
                            code = fontCode < 0 ? -3 : fontCode;
                            break;
                        }
                        index++;
                    }
                }
            } else {
                code = status != 1 ? -3 : -2;
            }
            if (code != 0) {
                return new FontRef(code);
            }
            // Only a built typeface is cached, so failed fetches are retried on the next call.
            Typeface created = TypefaceFactory.impl.createFromFonts(context, fonts, style);
            if (created != null) {
                cacheHolder.put(key, created);
                return new FontRef(created);
            }
            return new FontRef(-3);
        } catch (PackageManager.NameNotFoundException e) {
            return new FontRef(-1);
        }
    }
}
