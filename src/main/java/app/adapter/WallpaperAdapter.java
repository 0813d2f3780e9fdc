/*
 * Shows a list of wallpaper images, one ImageView per WallpaperBean, and forwards taps to a
 * WallpaperListener. setWallpapers replaces the list and refreshes every row. Each bind logs a
 * show event, sets the bean's bitmap and attaches a WallpaperClickListener. That listener reads
 * the adapter's listener and list through the static accessors when tapped, so it sees their
 * current values.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetro.android.proxy.R;
import com.zentetro.proxy.bean.WallpaperBean;

import app.ad.manager.EventLogger;

import java.util.List;

public final class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperHolder> {
    @Nullable
    private WallpaperListener listener;
    @Nullable
    private List<WallpaperBean> wallpapers;

    public WallpaperAdapter(@Nullable List<WallpaperBean> wallpapers) {
        this.wallpapers = wallpapers;
    }

    public static final WallpaperListener getListener(WallpaperAdapter adapter) {
        return adapter.listener;
    }

    /**
     * These accessors serve WallpaperClickListener in the same package and return the live fields.
     */
    public static final List getWallpapers(WallpaperAdapter adapter) {
        return adapter.wallpapers;
    }

    public void setListener(@NonNull WallpaperListener listener) {
        this.listener = listener;
    }

    public void setWallpapers(@Nullable List<WallpaperBean> wallpapers) {
        this.wallpapers = wallpapers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return wallpapers == null ? 0 : wallpapers.size();
    }

    @Override
    public void onBindViewHolder(WallpaperHolder holder, int position) {
        WallpaperBean wallpaper = wallpapers != null ? wallpapers.get(position) : null;
        // This runs on every bind, so a row that is bound again logs again. A null bean logs as
        // "null show at N".
        EventLogger.INSTANCE.log("wallpaper", "" + (wallpaper != null ? wallpaper.getImgName() : null) + " show at " + position);
        // A null bitmap clears the image.
        holder.getImageView().setImageBitmap(wallpaper != null ? wallpaper.getImgBitmap() : null);
        holder.itemView.setOnClickListener(new WallpaperClickListener(this, position));
    }

    @Override
    public WallpaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_paper, parent, false);
        return new WallpaperHolder(view);
    }

    public final class WallpaperHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public WallpaperHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }

        public ImageView getImageView() {
            return imageView;
        }
    }
}
