package dortanor.photosuit.lovecouple;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
