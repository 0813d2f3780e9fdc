package app.ad.manager;

/**
 * One shared PingTester, taken when this class is first loaded.
 */
public abstract class PingConfigHolder {
    public static final PingTester companion = PingTester.INSTANCE;
}
