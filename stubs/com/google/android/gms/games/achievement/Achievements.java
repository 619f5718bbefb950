// Stand-in for Google Play games services' Achievements (not served here): the game's achievement list, with the
// steps taken and the unlocks kept in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Achievements {
    /** The military ranks from private upwards; each is incremental. */
    private static final List<String> RANKS = Arrays.asList("achievement_private", "achievement_private_first_class",
            "achievement_corporal", "achievement_sergeant", "achievement_staff_sergeant",
            "achievement_sergeant_first_class", "achievement_master_sergeant", "achievement_first_sergeant",
            "achievement_sergeant_major", "achievement_command_sergeant_major",
            "achievement_sergeant_major_of_the_army", "achievement_second_lieutenant",
            "achievement_first_lieutenant", "achievement_captain", "achievement_major",
            "achievement_lieutenant_colonel", "achievement_colonel", "achievement_brigadier_general",
            "achievement_major_general", "achievement_lieutenant_general", "achievement_general",
            "achievement_general_of_the_army");
    private static final String WIN_10_GAMES = "achievement_win_10_games";
    private static final List<String> STANDARD = Arrays.asList("achievement_game_winner",
            "achievement_hand_winner", "achievement_joker", "achievement_seven_pairs",
            "achievement_seven_pairs_with_joker", "achievement_win_3_hands_in_a_row");
    /** Each rank's badge, shipped in the app's assets under achievements/. */
    private static final String BADGES = "file:///android_asset/achievements/";
    /** Steps taken by achievement id; a standard achievement has one step, taken when it is unlocked. */
    private static final Map<String, Integer> ACHIEVEMENTS = new HashMap<String, Integer>();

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
        private final Status status;

        UpdateAchievementResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    /** A rank needs five steps more than the rank below it (private 5), the won games 10. */
    private static int totalSteps(String id) {
        int rank = RANKS.indexOf(id);
        if (rank >= 0) return 5 * (rank + 1);
        return WIN_10_GAMES.equals(id) ? 10 : 1;
    }

    private static boolean isUnlocked(String id) {
        Integer steps = ACHIEVEMENTS.get(id);
        return steps != null && steps >= totalSteps(id);
    }

    private static Achievement achievement(String id, int type, String unlockedImageUrl) {
        return new Achievement(id, type, isUnlocked(id) ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED, unlockedImageUrl);
    }

    /** Every achievement of the game: the ranks from private upwards, the won games, then the standard ones. */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        List<Achievement> all = new ArrayList<Achievement>();
        for (String id : RANKS) all.add(achievement(id, Achievement.TYPE_INCREMENTAL, BADGES + id + ".png"));
        all.add(achievement(WIN_10_GAMES, Achievement.TYPE_INCREMENTAL, null));
        for (String id : STANDARD) all.add(achievement(id, Achievement.TYPE_STANDARD, null));
        return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(new AchievementBuffer(all)));
    }

    public void unlock(GoogleApiClient client, String id) {
        ACHIEVEMENTS.put(id, totalSteps(id));
    }

    /** Adds the steps, up to the total; the answer's status tells whether this increment unlocked it. */
    public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
        boolean wasUnlocked = isUnlocked(id);
        Integer steps = ACHIEVEMENTS.get(id);
        ACHIEVEMENTS.put(id, Math.min(totalSteps(id), (steps == null ? 0 : steps) + numSteps));
        int statusCode = !wasUnlocked && isUnlocked(id) ? GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED : GamesStatusCodes.STATUS_OK;
        return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult(new Status(statusCode)));
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }
}
