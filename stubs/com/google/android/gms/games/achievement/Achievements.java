// Stand-in for Google Play games services' Achievements (not served here): unlocks and increments kept in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.LinkedHashMap;
import java.util.Map;

public class Achievements {
    /** By achievement id, in the order first touched. */
    private static final Map<String, Achievement> ACHIEVEMENTS = new LinkedHashMap<String, Achievement>();

    public static class LoadAchievementsResult extends Result {
        private final AchievementBuffer achievements;

        LoadAchievementsResult(AchievementBuffer achievements) {
            this.achievements = achievements;
        }

        public AchievementBuffer getAchievements() {
            return achievements;
        }
    }

    public static class UpdateAchievementResult extends Result {
    }

    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(new AchievementBuffer(ACHIEVEMENTS.values())));
    }

    public void unlock(GoogleApiClient client, String id) {
        Achievement old = ACHIEVEMENTS.get(id);
        ACHIEVEMENTS.put(id, new Achievement(id, old == null ? Achievement.TYPE_STANDARD : old.getType(), Achievement.STATE_UNLOCKED));
    }

    /** The step count is not kept: an increment only makes the achievement known as incremental. */
    public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
        if (!ACHIEVEMENTS.containsKey(id)) {
            ACHIEVEMENTS.put(id, new Achievement(id, Achievement.TYPE_INCREMENTAL, Achievement.STATE_REVEALED));
        }
        return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult());
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }
}
