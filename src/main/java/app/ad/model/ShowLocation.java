/*
 * Three show locations: Desktop, LockScreen or Both.
 */
package app.ad.model;

public enum ShowLocation {
    Desktop,
    LockScreen,
    Both
}
