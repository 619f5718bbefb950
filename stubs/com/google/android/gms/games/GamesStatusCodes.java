// Stand-in for Google Play games services' GamesStatusCodes (not served here).
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
    /** An increment reached the achievement's total steps and unlocked it. */
    public static final int STATUS_ACHIEVEMENT_UNLOCKED = 3003;

    private GamesStatusCodes() {
    }
}
