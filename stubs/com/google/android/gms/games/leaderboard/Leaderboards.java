// Stand-in for Google Play games services' Leaderboards (not served here): the local player's best score per board, in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scores live only in a static map for this process, with the local player alone on each board,
 * unlike the service's shared online boards.
 */
public class Leaderboards {
    /** Best submitted score by leaderboard id; the local player is the only one on each board. */
    private static final Map<String, Long> SCORES = new HashMap<String, Long>();

    public static class LoadScoresResult extends Result {
        private final LeaderboardScoreBuffer scores;

        LoadScoresResult(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }

    public static class LoadPlayerScoreResult extends Result {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        /** Null when nothing was submitted to the board. */
        public LeaderboardScore getScore() {
            return score;
        }
    }

    private static LeaderboardScore playerScore(String leaderboardId) {
        Long score = SCORES.get(leaderboardId);
        // Rank is always 1 and the name always Player, unlike the service, which gives the real
        // rank and display name.
        return score == null ? null : new LeaderboardScore(1, "Player", score);
    }

    private static PendingResult<LoadScoresResult> scores(String leaderboardId, int maxResults) {
        List<LeaderboardScore> list = new ArrayList<LeaderboardScore>();
        LeaderboardScore score = playerScore(leaderboardId);
        if (score != null && maxResults > 0) list.add(score);
        return new PendingResult<LoadScoresResult>(new LoadScoresResult(new LeaderboardScoreBuffer(list)));
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults) {
        return scores(leaderboardId, maxResults);
    }

    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload) {
        return scores(leaderboardId, maxResults);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(playerScore(leaderboardId)));
    }

    /** A board keeps the player's best score. */
    public void submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        Long best = SCORES.get(leaderboardId);
        if (best == null || score > best) SCORES.put(leaderboardId, score);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }
}
