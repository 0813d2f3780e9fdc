/*
 * Receives the tapped wallpaper, which may be null.
 */
package app.adapter;

import com.zentetro.proxy.bean.WallpaperBean;

public interface WallpaperListener {
    void onWallpaperSelected(WallpaperBean bean);
}
