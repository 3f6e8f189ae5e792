package simple.cheatcoin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
