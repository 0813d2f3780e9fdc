/*
 * A Kotlin one-argument function that maps a WallpaperBean to the length of its image name as a
 * Comparable key. A null name gives a null key.
 */
package app.ad.manager;

import com.zentetro.proxy.bean.WallpaperBean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ImageNameLengthSelector extends Lambda<Comparable<?>> implements Function1<WallpaperBean, Comparable<?>> {
   public static final ImageNameLengthSelector INSTANCE = new ImageNameLengthSelector();


   ImageNameLengthSelector() {
      super(1);
   }

   @Override
   public final Comparable<?> invoke(WallpaperBean it) {
      String imgName = it.getImgName();
      Comparable<?> nameLength;
      if (imgName != null) {
         nameLength = Integer.valueOf(imgName.length());
      } else {
         nameLength = null;
      }

      return nameLength;
   }
}
