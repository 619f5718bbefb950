// Stand-in for Google Play games services' Achievement (not served here): one unlocked or incremented achievement.
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int TYPE_STANDARD = 0, TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0, STATE_REVEALED = 1;

    private final String achievementId;
    private final int type, state;

    Achievement(String achievementId, int type, int state) {
        this.achievementId = achievementId;
        this.type = type;
        this.state = state;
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

    /** No images are served. */
    public String getUnlockedImageUrl() {
        return null;
    }
}
