/*
 * Holds fixed scheduling constants for the suggestion popup, shared by every instance and reported
 * by toString.
 */
package suggestion;

public final class SuggestionConfig {
    /**
     * 20160 minutes, used as the work's initial delay, is 14 days.
     */
    public static final int showAfterSignedIn = 20160;
    public static final int backOff = 60;
    public static final int targetPlatformVersion = 50100;

    public SuggestionConfig() {}

    @Override
    public String toString() {
        return "showAfterSignedIn: " + showAfterSignedIn +
                ", backOff: " + backOff +
                ", targetPlatformVersion: " + targetPlatformVersion;
    }

    public SuggestionConfig(int i) {}
}
