/*
 * Owns one process-wide Media3 SimpleCache in the kronos_video_cache folder under the app cache
 * dir, capped with least-recently-used eviction. getCache builds it lazily with double-checked
 * locking on the volatile field. clearCache releases the cache, nulls the field so the next
 * getCache builds a fresh one, then deletes the folder's files. getUsedCacheSizeText measures the
 * folder on disk, independent of the cache object.
 */
package cc.solsavia.tv.data.local;

import android.content.Context;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import kotlin.ResultKt;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

/**
 * Singleton para la caché de vídeo de ExoPlayer.
 *
 * Usa el directorio kronos_video_cache.
 * Permite crear la caché, borrarla y ver el tamaño actual del espacio utilizado.
 */
public final class VideoCacheManager {

    public static final VideoCacheManager INSTANCE = new VideoCacheManager();

    private static volatile SimpleCache simpleCache;

    private VideoCacheManager() {}

    public final SimpleCache getCache(Context context) {
        SimpleCache instance = simpleCache;
        if (instance == null) {
            synchronized (this) {
                // Re-reading inside the lock stops two threads that both saw null from each
                // creating a SimpleCache over the same directory.
                instance = simpleCache;
                if (instance == null) {
                    File directory = new File(context.getApplicationContext().getCacheDir(), "kronos_video_cache"); // Budget of 150 MB (150 * 1024 * 1024)
                    // 150 * 1024 * 1024 = 157,286,400 bytes; the evictor removes
                    // least-recently-used content once this total is exceeded.
                    final long CACHE_SIZE_BYTES = 150L * 1024 * 1024;
                    LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(CACHE_SIZE_BYTES);
                    StandaloneDatabaseProvider databaseProvider = new StandaloneDatabaseProvider(context.getApplicationContext());

                    simpleCache = new SimpleCache(directory, evictor, databaseProvider);
                    instance = simpleCache;
                }
            }
        }
        return instance;
    }

    public final synchronized void clearCache(Context context) {
        try {
            // The cache is released before its files are deleted. If release throws, the Throwable
            // is caught, the field keeps its old value and the deletion below still runs.
            if (simpleCache != null) {
                simpleCache.release();
            }
            simpleCache = null;
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }

        File directory = new File(context.getApplicationContext().getCacheDir(), "kronos_video_cache");

        try {
            // Borra recursivamente el contenido del directorio de caché
            FileWalkDirection direction = FileWalkDirection.BOTTOM_UP;
            // BOTTOM_UP visits files before their parent folders, so each directory is already
            // empty when delete() reaches it, and the root folder comes last.
            Iterator<File> files = FilesKt.walk(directory, direction).iterator();
            boolean allDeleted = true;
            while (files.hasNext()) {
                File item = files.next();
                // A file that is already gone counts as deleted.
                allDeleted = (item.delete() || !item.exists()) && allDeleted;
            }
        } catch (Throwable t2) {
            ResultKt.createFailure(t2);
        }
    }

    private final long calculateDirSize(File dir) {
        if (!dir.exists()) return 0L;
        long size = 0L;
        File[] children = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read; that case counts
        // as 0 bytes.
        if (children == null) return 0L;
        
        for (File child : children) {
            if (child.isDirectory()) {
                size += calculateDirSize(child);
            } else {
                size += child.length();
            }
        }
        return size;
    }

    public final String getUsedCacheSizeText(Context context) {
        File directory = new File(context.getApplicationContext().getCacheDir(), "kronos_video_cache");
        long sizeBytes = calculateDirSize(directory);
        // For example, 52,428,800 bytes / 1,048,576 = 50.0, shown as "50.0 MB / 150 MB"; Locale.US
        // keeps a dot as the decimal separator.
        double sizeMb = sizeBytes / (1024.0 * 1024.0);
        return String.format(Locale.US, "%.1f MB / 150 MB", sizeMb);
    }
}
