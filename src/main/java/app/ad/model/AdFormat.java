/*
 * Names three ad formats: interstitial, native and banner.
 */
package app.ad.model;

public enum AdFormat {
    Interstitial,
    Native,
    Banner
}
