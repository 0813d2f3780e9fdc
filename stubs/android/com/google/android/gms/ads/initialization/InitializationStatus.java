// Stand-in for Google Mobile Ads (initialization result): the app reads nothing from it.
package com.google.android.gms.ads.initialization;

/**
 * Empty; the SDK's status also reports each adapter's state.
 */
public final class InitializationStatus {
}
