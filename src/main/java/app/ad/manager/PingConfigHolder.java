package app.ad.manager;

/**
 * One shared PingConfig, built when this class is first loaded.
 */
public abstract class PingConfigHolder {
    public static final PingConfig companion = new PingConfig(null);
}
