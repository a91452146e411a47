package archery.shooting.arrow;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
