/*
 * Keys for per-scene settings and per-id scene tags in AdManager.
 */
package app.ad.model;

public enum AdScene {
    LoadingAds,
    ConnectAds,
    DisconnectAds,
    ResultAds,
    HomeAds,
    ServerBackAds,
    WallpaperBackAds,
    ProxyBackAds,
    WallpaperBannerAds
}
