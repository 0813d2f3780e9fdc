/*
 * On a tap, passes the WallpaperBean at the stored position to the adapter's WallpaperListener;
 * taps are ignored while no listener is set.
 */
package app.adapter;

import android.view.View;

import com.zentetro.proxy.bean.WallpaperBean;

import java.util.List;

final class WallpaperClickListener implements View.OnClickListener {
    final int position;
    final WallpaperAdapter adapter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WallpaperListener listener = WallpaperAdapter.getListener(this.adapter);
        if (listener != null) {
            List wallpapers = WallpaperAdapter.getWallpapers(this.adapter);
            // Unlike the sub-server tap, a null list is passed through as null rather than
            // failing.
            listener.onWallpaperSelected(wallpapers != null ? (WallpaperBean) wallpapers.get(this.position) : null);
        }
    }

    WallpaperClickListener(WallpaperAdapter wallpaperAdapter, int position) {
        this.adapter = wallpaperAdapter;
        this.position = position;
    }
}
