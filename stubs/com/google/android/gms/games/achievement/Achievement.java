// Stand-in for Google Play games services' Achievement (not served here): one achievement of the game as it stood at load time.
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int TYPE_STANDARD = 0, TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0, STATE_REVEALED = 1;

    private final String achievementId;
    private final int type, state;
    private final String unlockedImageUrl;

    Achievement(String achievementId, int type, int state, String unlockedImageUrl) {
        this.achievementId = achievementId;
        this.type = type;
        this.state = state;
        this.unlockedImageUrl = unlockedImageUrl;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    /** The badge shown once it is unlocked; null when no image is shipped for it. */
    public String getUnlockedImageUrl() {
        return unlockedImageUrl;
    }
}
