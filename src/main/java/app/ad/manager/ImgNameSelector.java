/*
 * One shared function object that maps a WallpaperBean to its image name as a Comparable, so it
 * can serve as a sort key that orders wallpapers by name.
 */
package app.ad.manager;

import com.zentetro.proxy.bean.WallpaperBean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ImgNameSelector extends Lambda<Comparable<?>> implements Function1<WallpaperBean, Comparable<?>> {
    public static final ImgNameSelector INSTANCE = new ImgNameSelector();

    ImgNameSelector() {
        super(1);
    }

    @Override
    public final Comparable<?> invoke(WallpaperBean wallpaperBean) {
        return wallpaperBean.getImgName();
    }
}
