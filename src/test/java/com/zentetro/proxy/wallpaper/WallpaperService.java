package com.zentetro.proxy.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's wallpaper service: keeps the image set for the home screen (FLAG_SYSTEM) and the
 * lock screen (FLAG_LOCK), or fails to store it as a full disk does. Robolectric 4.18.1's own
 * ShadowWallpaperManager cannot load on SDK 35 (it names android.app.wallpaper.WallpaperDescription,
 * an SDK 36 class), so WallpaperManager gets this shadow instead.
 */
@Implements(WallpaperManager.class)
public class WallpaperService {
    /**
     * Keyed by a single flag: a call with both flags stores the same bitmap under FLAG_SYSTEM and
     * FLAG_LOCK.
     */
    static final Map<Integer, Bitmap> shown = new ConcurrentHashMap<>();
    static volatile boolean failing;

    /**
     * The fields are static and outlive a test, so each test must clear them before it starts.
     */
    static void reset() {
        shown.clear();
        failing = false;
    }

    @Implementation
    protected int setBitmap(Bitmap image, Rect crop, boolean backup, int which) throws IOException {
        // Thrown before any put, so a failing call stores nothing for either screen.
        if (failing) throw new IOException("No space left on device");
        if ((which & WallpaperManager.FLAG_SYSTEM) != 0) shown.put(WallpaperManager.FLAG_SYSTEM, image);
        if ((which & WallpaperManager.FLAG_LOCK) != 0) shown.put(WallpaperManager.FLAG_LOCK, image);
        return 1;
    }
}
