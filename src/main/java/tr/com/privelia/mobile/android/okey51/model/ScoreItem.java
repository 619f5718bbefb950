package tr.com.privelia.mobile.android.okey51.model;

/**
 * A row of the standings. scoreType is -1 penalty, 0 none, 1 win; openType -1 not opened,
 * 0 normal, 1 pairs. Sorts highest score first.
 */
public class ScoreItem implements Comparable<ScoreItem> {

    private String name;
    private int score;
    private int scoreType;
    private int openType;

    public ScoreItem(String name, int score, int scoreType, int openType) {
        this.name = name;
        this.score = score;
        this.scoreType = scoreType;
        this.openType = openType;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public int getScoreType() {
        return scoreType;
    }

    public int getOpenType() {
        return openType;
    }

    @Override
    public int compareTo(ScoreItem other) {
        return Integer.compare(other.score, score);
    }
}
