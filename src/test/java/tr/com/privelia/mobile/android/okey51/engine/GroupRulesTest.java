/*
 * Plain JUnit tests, with no Android runner, of the rule helpers using a red-6 joker. Hands in the
 * human's form go through DecisionMaker's run, set and pair checks, which drop invalid groups and
 * give wildcards the value and colour they fill. Hands in a computer's form go through Hand
 * analysis, where the false joker is the wildcard, to find groups and discard candidates. The
 * tests also check GeneralHelper's values for jokers, matrix discard points and the commenter's
 * format strings.
 */
package tr.com.privelia.mobile.android.okey51.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tr.com.privelia.mobile.android.okey51.engine.GameRulesTest.B;
import static tr.com.privelia.mobile.android.okey51.engine.GameRulesTest.G;
import static tr.com.privelia.mobile.android.okey51.engine.GameRulesTest.O;
import static tr.com.privelia.mobile.android.okey51.engine.GameRulesTest.R;
import static tr.com.privelia.mobile.android.okey51.engine.GameRulesTest.list;
import static tr.com.privelia.mobile.android.okey51.engine.GameRulesTest.t;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.com.privelia.mobile.android.okey51.model.OpenHandItem;
import tr.com.privelia.mobile.android.okey51.util.GeneralHelper;

/** Run, set and pair checks with wildcards, and the computer's grouping and discard candidates. */
public class GroupRulesTest {

    /**
     * Tile(R, 5) is face 6 because values are zero-based; each test gets its own instance.
     */
    private final Tile joker = wild(); // red 6; a false joker stands for it

    private static Tile wild() {
        Tile tile = new Tile(R, 5);
        tile.setTileType(TileSet.TYPE_JOKER);
        return tile;
    }

    private static Tile fj() {
        return TileSet.createFalseJoker();
    }

    /** Groups in the human's form, checked as the opening does: one segment per group. */
    private List<OpenHandItem> check(List<Tile> tiles, Integer... sizes) {
        return DecisionMaker.isHandOpenedNonePair(tiles, new ArrayList<Integer>(Arrays.asList(sizes)), joker, true);
    }

    /**
     * Gives "type:point" for each returned group, space-separated, or "" when none passed.
     */
    private static String describe(List<OpenHandItem> items) {
        StringBuilder text = new StringBuilder();
        for (OpenHandItem item : items) {
            text.append(item.getGroupType()).append(':').append(item.getGroupPoint()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void runsTakeWildcardsInGapsAndAtEndsAndFalseJokersAsTheJoker() {
        Tile gap = wild();
        Tile front = wild();
        List<Tile> tiles = list(t(B, 3), gap, t(B, 5),
                front, t(B, 4), wild(), t(B, 6),
                t(B, 3), wild(), wild(), t(B, 6),
                fj(), t(R, 7), t(R, 8));
        List<OpenHandItem> items = check(tiles, 3, 4, 4, 3);
        // Black 3, wild, 5 scores 3+4+5 = 12. Wild, 4, wild, 6 and 3, wild, wild, 6 both make 3-6
        // for 18. The false joker stands for red 6, so red 6-8 scores 21.
        assertEquals("1:12 1:18 1:18 1:21", describe(items));
        assertEquals(4, gap.getReplaceRealValue());
        assertEquals(B, gap.getReplaceColour());
        assertEquals(3, front.getReplaceRealValue());
        // The group's run colour comes from the false joker's red.
        assertEquals(R, items.get(3).getGroupColorForRun());
    }

    @Test
    public void runsRejectWrapOverflowWideGapsDescentAndMixedColours() {
        List<Tile> tiles = list(t(B, 12), t(B, 13), wild(),
                wild(), t(B, 1), t(B, 2),
                t(B, 12), t(B, 13), t(B, 1),
                t(B, 3), wild(), wild(), t(B, 7),
                t(B, 5), t(B, 4), t(B, 3),
                t(B, 3), t(O, 4), t(B, 5),
                t(B, 1), t(B, 2), fj(),
                wild(), t(B, 3), wild(), t(R, 5));
        // Every group fails: 12-13 would need a 14; a wild cannot sit below 1; 12-13-1 wraps; 3 to
        // 7 needs three wilds; descending order; orange among black; the false joker is red; black
        // 3 with red 5.
        assertEquals("", describe(check(tiles, 3, 3, 3, 4, 3, 3, 3, 4)));
    }

    @Test
    public void setsNeedOneValueInThreeOrFourColoursWithWildcardsScoringTheValue() {
        Tile setWild = wild();
        List<Tile> tiles = list(t(B, 7), t(O, 7), setWild,
                t(B, 6), t(O, 6), fj(),
                t(B, 9), t(O, 9), t(R, 9), t(G, 9),
                t(B, 7), t(B, 7), wild(),
                t(B, 9), t(O, 9), t(R, 9), t(G, 9), wild(),
                t(B, 9), t(O, 9));
        // Black 7, orange 7 and a wild make 21. The false joker is red 6, so the 6s score 18, and
        // four 9s score 36. Two black 7s, five tiles and two tiles all fail.
        assertEquals("0:21 0:18 0:36", describe(check(tiles, 3, 3, 4, 3, 5, 2)));
        assertEquals(7, setWild.getReplaceRealValue());
    }

    @Test
    public void pairsAreTwoEqualTilesOrATileWithTheJoker() {
        List<Tile> tiles = list(t(B, 3), t(B, 3), wild(), t(O, 9), fj(), fj(),
                t(B, 4), t(B, 5), t(B, 3), fj(), t(B, 3), t(B, 3), t(B, 3));
        // The groups are: a black 3 pair, a wild with orange 9, two false jokers, black 4 and 5,
        // black 3 with a false joker, and three black 3s. Only the first three pass.
        List<OpenHandItem> pairs = DecisionMaker.isHandOpenedPair(tiles,
                new ArrayList<Integer>(Arrays.asList(2, 2, 2, 2, 2, 3)), joker);
        assertEquals("2:0 2:0 2:0", describe(pairs));
        assertEquals(O, pairs.get(1).getGroupColorForRun());
        // The pair's first tile is the wildcard, which now counts as 9.
        assertEquals(9, GeneralHelper.getRealValueForTile(pairs.get(1).getGroupList().get(0), joker));
    }

    @Test
    public void wildcardsAndFalseJokersCountAsWhatTheyStandFor() {
        Tile inGroup = wild();
        inGroup.setReplaceRealValue(9);
        inGroup.setReplaceColour(B);
        // A wildcard with replace values counts as those values, a false joker counts as the joker
        // (red 6), and a plain tile counts as itself.
        assertEquals(9, GeneralHelper.getRealValueForTile(inGroup, joker));
        assertEquals(B, GeneralHelper.getColourForTile(inGroup, joker));
        assertEquals(6, GeneralHelper.getRealValueForTile(fj(), joker));
        assertEquals(R, GeneralHelper.getColourForTile(fj(), joker));
        assertEquals(7, GeneralHelper.getRealValueForTile(t(O, 7), joker));
        assertEquals(O, GeneralHelper.getColourForTile(t(O, 7), joker));
    }

    /**
     * A discard candidate scores 2 for each tile that would complete a run below or above it, or
     * a set of its value, less one for each copy discarded: black 4 needs black 5, red 8 the
     * orange 8 (the green ones are gone).
     */
    @Test
    public void discardPointsCountTheTilesThatWouldCompleteAGroup() {
        Matrix matrix = new Matrix(list(t(B, 4), t(B, 6), t(B, 8), t(R, 8)));
        DecisionMaker.calculateMatrixItemPoint(matrix, list(t(G, 8), t(G, 8)));
        StringBuilder points = new StringBuilder();
        for (MatrixItem item : matrix.getMatrixItemList()) points.append(item.getPoint()).append(' ');
        // Black 6 scores 4, for black 5 and black 7, while black 4 scores 2, for black 5.
        assertEquals("2 4 4 2 ", points.toString());
    }

    /** The comment lines with a placeholder take their argument. */
    @Test
    public void commentLinesFormatWithTheirArgument() {
        RoundCommenter commenter = new RoundCommenter();
        // Only the first two characters are compared, so the rest of the line is not pinned.
        assertEquals("3 ", String.format(commenter.l_whatAboutYourHand_MoreTile[0], 3).substring(0, 2));
        // This line is checked whole, with the argument placed at its start.
        assertEquals("120 'ye bakar.", String.format(commenter.w_stillLosingWithBigDif[0], 120));
    }

    /** A computer's hand: a wildcard is held as a false joker (and a false joker as the joker). */
    private Hand analyze(Tile... tiles) {
        // The static discard list is emptied before each analysis so no earlier test's discards
        // remain.
        Game.discardedTileList.clear();
        Hand hand = new Hand(list(tiles), joker);
        hand.analyzeHand();
        return hand;
    }

    @Test
    public void computerHandGroupsAllItCanAndLeavesOneTileToDiscard() {
        Hand hand = analyze(t(B, 1), t(B, 2), t(B, 3), t(B, 4), t(O, 7), t(G, 7), t(R, 7),
                t(B, 9), t(B, 10), t(B, 11), fj(), t(G, 11), t(O, 11), t(R, 11), t(G, 2));
        // Checks the analysed groups as a finished hand.
        List<OpenHandItem> items = DecisionMaker.isHandReallyFinished(joker, hand.getGroupList());
        assertEquals(4, items.size());
        int points = 0;
        int tiles = 0;
        for (OpenHandItem item : items) {
            points += item.getGroupPoint();
            tiles += item.getGroupList().size();
        }
        // The four groups score 10 + 21 + 42 + 33 = 106 over 14 tiles, and green 2 alone is left.
        assertEquals(21 + 33 + 10 + 42, points);
        assertEquals(14, tiles);
        assertEquals(list(t(G, 2)), hand.getDiscardTileList());
    }

    @Test
    public void discardCandidatesAreLoneTilesThenDeadOrLiveMatrices() {
        Hand hand = analyze(t(B, 3), t(B, 4), t(B, 5), t(B, 9), t(B, 10), t(G, 1), t(O, 12));
        // Green 1 and orange 12 are lone; the neighbouring black 9 and 10 are kept.
        assertEquals(list(t(G, 1), t(O, 12)), hand.getDiscardTileList());
        hand.determineDiscardTile(list(t(B, 8), t(B, 8), t(B, 11), t(B, 11)));
        // With both black 8s and both black 11s discarded, 9-10 can no longer become a run, so it
        // joins the candidates after the lone tiles.
        assertEquals(list(t(G, 1), t(O, 12), t(B, 9), t(B, 10)), hand.getDiscardTileList());

        hand = analyze(t(B, 3), t(B, 4), t(B, 5), t(B, 9), t(B, 10), t(G, 1));
        // Here black 9 and 10 are candidates even with no discards, after the single lone tile.
        assertEquals(list(t(G, 1), t(B, 9), t(B, 10)), hand.getDiscardTileList());
    }

    @Test
    public void aTileThatExtendsAGroupIsKeptWhileAnotherCanGo() {
        Hand hand = analyze(t(B, 10), t(B, 11), fj(), t(B, 13), t(O, 2));
        // The false joker fills black 12, so black 10-13 is a run and orange 2 goes.
        assertEquals(t(O, 2), DecisionMaker.discardTile(hand, null, joker, list()));
        hand = analyze(t(B, 10), t(B, 11), fj(), t(B, 13));
        // Without orange 2, black 13 becomes the candidate, and the false joker stays in the joker
        // list.
        assertEquals(list(t(B, 13)), hand.getDiscardTileList());
        assertTrue(hand.getJokerList().contains(fj()));
    }
}
