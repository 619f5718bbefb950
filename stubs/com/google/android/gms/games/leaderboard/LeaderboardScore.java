// Stand-in for Google Play games services' LeaderboardScore (not served here): one entry of a board.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rank, rawScore;
    private final String scoreHolderDisplayName;

    LeaderboardScore(long rank, String scoreHolderDisplayName, long rawScore) {
        this.rank = rank;
        this.scoreHolderDisplayName = scoreHolderDisplayName;
        this.rawScore = rawScore;
    }

    public long getRank() {
        return rank;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolderDisplayName;
    }

    public long getRawScore() {
        return rawScore;
    }
}
