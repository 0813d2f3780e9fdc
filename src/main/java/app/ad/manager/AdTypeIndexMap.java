/*
 * Fixed table from each AdScene's ordinal to a case number from 1 to 9, in the order the scenes
 * are listed below.
 */
package app.ad.manager;

import app.ad.model.AdScene;

public abstract class AdTypeIndexMap {
    /**
     * Sized by AdScene.values(), so every ordinal is a valid index; a scene not assigned below
     * reads 0.
     */
    public static final int[] $SwitchMap$app$ad$model$AdScene = new int[AdScene.values().length];

    static {
        $SwitchMap$app$ad$model$AdScene[AdScene.LoadingAds.ordinal()] = 1;
        $SwitchMap$app$ad$model$AdScene[AdScene.ConnectAds.ordinal()] = 2;
        $SwitchMap$app$ad$model$AdScene[AdScene.DisconnectAds.ordinal()] = 3;
        $SwitchMap$app$ad$model$AdScene[AdScene.ResultAds.ordinal()] = 4;
        $SwitchMap$app$ad$model$AdScene[AdScene.HomeAds.ordinal()] = 5;
        $SwitchMap$app$ad$model$AdScene[AdScene.ServerBackAds.ordinal()] = 6;
        $SwitchMap$app$ad$model$AdScene[AdScene.WallpaperBackAds.ordinal()] = 7;
        $SwitchMap$app$ad$model$AdScene[AdScene.ProxyBackAds.ordinal()] = 8;
        $SwitchMap$app$ad$model$AdScene[AdScene.WallpaperBannerAds.ordinal()] = 9;
    }
}
