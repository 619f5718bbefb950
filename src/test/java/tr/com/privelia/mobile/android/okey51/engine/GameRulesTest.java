/*
 * Exercises the game engine on a real landscape game screen started through a test helper. setUp
 * stops paced UI updates and resets every player's opening state, score and discard pile. It also
 * empties the shared discard list and the middle adapters, and sets a red-6 joker with a 51
 * minimum open. Each test then arranges hands, piles and the turn directly and calls the engine.
 * The tests check dealing and the swapped joker forms computers hold, scores when the bank empties
 * or a hand finishes, where laid groups land in the middle rows, and which tile the computer
 * discards.
 */
package tr.com.privelia.mobile.android.okey51.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tr.com.privelia.mobile.android.okey51.GameScreenTestSupport;
import tr.com.privelia.mobile.android.okey51.Okey51GameScreen;
import tr.com.privelia.mobile.android.okey51.model.OpenHandItem;

/** Dealing, the endings' scores, group placement and the computer's discard, on a real game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameRulesTest {

    /**
     * These colour aliases, together with the helpers t and list, are imported statically by
     * GroupRulesTest.
     */
    static final int R = TileSet.RED, G = TileSet.GREEN, O = TileSet.ORANGE, B = TileSet.BLACK;
    private Okey51GameScreen screen;
    private Game game;
    private List<Player> players;
    /**
     * Tile values are zero-based, so value 5 is face 6. The joker type is set in setUp.
     */
    private final Tile joker = new Tile(R, 5); // red 6

    /** A face-up tile: colour and face 1..13. */
    static Tile t(int colour, int face) {
        // Face 1..13 maps to value 0..12, so t(B, 5) is new Tile(B, 4).
        return new Tile(colour, face - 1);
    }

    static List<Tile> list(Tile... tiles) {
        // Returns a growable copy, because Arrays.asList is fixed-size and the engine adds to and
        // removes from hands.
        return new ArrayList<Tile>(Arrays.asList(tiles));
    }

    /** A running game held still: no paced turn posts, nobody opened, empty middle and piles. */
    @Before
    public void setUp() {
        screen = GameScreenTestSupport.start(GameScreenTestSupport.prefs("5", false)).get();
        // Cleared before anything else is touched, so the screen posts no paced turns while the
        // tests call turns themselves.
        screen.uiUpdateAllowed = false;
        game = GameScreenTestSupport.game(screen);
        players = game.getPlayers();
        for (Player p : players) {
            p.setNormalOpened(false);
            p.setPairOpened(false);
            p.setOpenTileCount(0);
            p.setUserGetTileFromLeftGround(false);
            p.setScore51(0);
            p.getDiscardedTileList().clear();
        }
        // This list is static and outlives each screen, so it must be emptied for every test.
        Game.discardedTileList.clear();
        screen.imageAdapterMiddleNormal.getLstRunTiles().clear();
        screen.imageAdapterMiddleNormal.getLstSetTiles().clear();
        screen.imageAdapterMiddlePair.getLstTiles().clear();
        game.setMinOpenPoint(51);
        joker.setTileType(TileSet.TYPE_JOKER);
        game.setJoker(joker);
    }

    /**
     * Index 0 is the human, 1 the computer under test, and 2 and 3 the hands set by openOthers.
     */
    private int[] scores() {
        int[] s = new int[4];
        for (int i = 0; i < 4; i++) {
            s[i] = players.get(i).getScore51();
        }
        return s;
    }

    /** p2 opened normally and p3 with pairs, holding a false joker (the joker's 6) and a 5. */
    private void openOthers() {
        players.get(2).setNormalOpened(true);
        players.get(2).setTileList(list(t(B, 5), TileSet.createFalseJoker()));
        players.get(3).setPairOpened(true);
        players.get(3).setTileList(list(t(B, 5), TileSet.createFalseJoker()));
    }

    @Test
    public void setupRoundDealsFromTheFullSetAndComputersHoldJokersSwapped() {
        game.setupRound();
        // The field is read by name through reflection, so renaming faceUpTile breaks this test at
        // run time rather than at compile time.
        Tile faceUp = ReflectionHelpers.getField(game, "faceUpTile");
        Tile realJoker = game.getJoker();
        assertEquals(faceUp.getColour(), realJoker.getColour());
        // The joker is the face-up tile's next value in the same colour, wrapping with % 13. A
        // face-up value 12 (face 13) gives value 0 (face 1).
        assertEquals((faceUp.getValue() + 1) % 13, realJoker.getValue());
        List<Tile> bank = game.getTileSet().getTileList();
        // The 48 tiles left in the bank, plus the face-up tile and the 57 dealt (14+14+14+15),
        // give the 106 tiles of the full set built below.
        assertEquals(48, bank.size());
        List<Tile> all = new ArrayList<Tile>(bank);
        all.add(faceUp);
        List<Integer> sizes = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            // Cloned, so restoring joker forms for the count leaves the players' hands untouched.
            List<Tile> hand = Utility.cloneList(players.get(i).getTileList());
            sizes.add(hand.size());
            if (i > 0) { // back to the real forms
                // Computers hold the jokers swapped, so their hands are restored before comparison
                // with the full set.
                Utility.replaceJoker(hand, realJoker);
            }
            all.addAll(hand);
        }
        Collections.sort(sizes);
        assertEquals(Arrays.asList(14, 14, 14, 15), sizes);
        TileSet full = new TileSet();
        full.generateTileSet();
        Collections.sort(all, new TileComparator());
        Collections.sort(full.getTileList(), new TileComparator());
        // Both lists are sorted with the same comparator, so equal strings mean the same multiset
        // of tiles.
        assertEquals(full.getTileList().toString(), all.toString());
        List<Tile> realForms = new ArrayList<Tile>(bank);
        realForms.addAll(players.get(0).getTileList());
        // The bank and the human's hand keep the real forms: a real joker is typed as joker, and a
        // false joker carries the joker's value and colour.
        for (Tile tile : realForms) {
            if (tile.equals(realJoker)) {
                assertEquals(TileSet.TYPE_JOKER, tile.getTileType());
            } else if (tile.equals(TileSet.createFalseJoker())) {
                assertEquals(realJoker.getRealValue(), tile.getReplaceRealValue());
                assertEquals(realJoker.getColour(), tile.getReplaceColour());
            }
        }

        // Deterministic deal: a bank of 57 jokers goes as dealt to the human, swapped to computers.
        bank.clear();
        for (int i = 0; i < 57; i++) {
            bank.add(new Tile(realJoker));
        }
        // Fifty-seven identical tiles make the deal's outcome independent of shuffling. The bank
        // must end empty, so exactly 57 are dealt.
        ReflectionHelpers.callInstanceMethod(game, "dealTiles");
        assertTrue(bank.isEmpty());
        for (int i = 0; i < 4; i++) {
            Tile form = i == 0 ? realJoker : TileSet.createFalseJoker();
            // Every tile in each hand must be of its player's form: the real joker for the human,
            // a false joker for computers.
            assertEquals(players.get(i).getTileList().size(),
                    Collections.frequency(players.get(i).getTileList(), form));
        }
        assertEquals(players.get(0).getTileList().size(),
                Collections.frequency(players.get(0).uiBindedTileList, realJoker));
    }

    @Test
    public void emptyBankChargesTileTotalsDoubledAfterPairsAnd102WhenNotOpened() {
        openOthers();
        // The transparent tile adds nothing to p2's total.
        players.get(2).getTileList().add(TileSet.createTransparentTile());
        game.getTileSet().getTileList().clear();
        game.nextTurn();
        // Unopened p0 and p1 pay 102 each. p2 pays black 5 plus the false joker counted as the
        // joker's 6, for 11. p3 opened with pairs, so the same 11 is doubled to 22.
        assertArrayEquals(new int[] {-102, -102, -11, -22}, scores());
    }

    @Test
    public void humanFinishMultipliesByTheCoefficientOfJokerOneShotAndPairs() {
        openOthers();
        // A copy typed as joker, so the finishing discard is the joker itself.
        Tile lastJoker = new Tile(joker);
        lastJoker.setTileType(TileSet.TYPE_JOKER);
        Player human = players.get(0);
        human.setTileList(list(lastJoker));
        human.setPairOpened(true);
        human.setOneShotFinished(true);
        screen.finishGameWithDiscardTile(lastJoker);
        // The coefficient is 8 = 2 × 2 × 2, for a joker finish, a one-shot finish and a pair
        // opening. Each loser's empty-bank charge is multiplied by it, and the winner gets 8 × 51.
        assertArrayEquals(new int[] {8 * 51, -8 * 102, -8 * 11, -8 * 22}, scores());
        assertTrue(human.getTileList().isEmpty());
    }

    /** 14 tiles in groups plus green 2, in a computer's form: the wildcard is a false joker. */
    private ComputerPlayer computerWithFinishingHand() {
        ComputerPlayer computer = (ComputerPlayer) players.get(1);
        // Groups as black 1-4 (10), orange-green-red 7 (21), black 9-11 with the false joker as 12
        // (42), and green-orange-red 11 (33). That is 14 tiles and 106 points, with green 2 left
        // over to discard.
        computer.setTileList(list(t(B, 1), t(B, 2), t(B, 3), t(B, 4), t(O, 7), t(G, 7), t(R, 7),
                t(B, 9), t(B, 10), t(B, 11), TileSet.createFalseJoker(), t(G, 11), t(O, 11), t(R, 11), t(G, 2)));
        computer.tileDraw = false;
        // Turn 1 is the computer's, so allowDiscardTile acts for it.
        game.setTurn(1);
        return computer;
    }

    @Test
    public void computerLayingAll14AtOnceWinsDoubled() {
        ComputerPlayer computer = computerWithFinishingHand();
        computer.allowDiscardTile();
        assertEquals(14, computer.getOpenTileCount());
        assertTrue(computer.isOneShotFinished());
        assertEquals(t(G, 2), computer.getDiscardedTileList().peek());
        // Nobody else opened, and the one-shot finish doubles everything: the winner gets 2 × 51
        // and each unopened loser pays 2 × 102.
        assertArrayEquals(new int[] {-204, 102, -204, -204}, scores());
    }

    @Test
    public void computerOpeningAfterOthersWinsSingleAndRaisesTheMinimum() {
        openOthers();
        ComputerPlayer computer = computerWithFinishingHand();
        computer.allowDiscardTile();
        assertFalse(computer.isOneShotFinished());
        // The new minimum is the computer's opened points plus one: 106 + 1 = 107.
        assertEquals(21 + 33 + 10 + 42 + 1, game.getMinOpenPoint());
        // With others opened the finish is not one-shot, and the scores are single: 51 for the
        // winner and the empty-bank charges for the rest.
        assertArrayEquals(new int[] {-102, 51, -11, -22}, scores());
    }

    /**
     * Wraps each list as an OpenHandItem keyed by its index, all of one group type. The tests use
     * 1 for runs, 0 for sets and 2 for pairs.
     */
    private static SparseArray<OpenHandItem> groups(int type, List<Tile>... groups) {
        SparseArray<OpenHandItem> items = new SparseArray<OpenHandItem>();
        for (int i = 0; i < groups.length; i++) {
            items.put(i, new OpenHandItem(-1, 0, type, groups[i]));
        }
        return items;
    }

    @Test
    public void groupsGoToRowsOf14ByValueAndColourSetBlocksAndPairRowsOf5() {
        Tile wildcard = new Tile(joker);
        wildcard.setTileType(TileSet.TYPE_JOKER);
        wildcard.setReplaceRealValue(5);
        wildcard.setReplaceColour(R);
        List<Tile> red123 = list(t(R, 1), t(R, 2), t(R, 3));
        List<Tile> black = list(t(B, 9), t(B, 10), t(B, 11));
        List<Tile> red567 = list(wildcard, TileSet.createFalseJoker(), t(R, 7));
        List<Tile> red234 = list(t(R, 2), t(R, 3), t(R, 4));
        // The return value is the count of tiles laid, 4 × 3 = 12.
        assertEquals(12, screen.addTilesToMiddleComputer(false, groups(1, red123, black, red567, red234)));
        List<Tile> runs = screen.imageAdapterMiddleNormal.getLstRunTiles();
        // Runs fill rows of 14 cells, one cell per face, so a tile of face f in row r sits at 14r
        // + f − 1. Unfilled cells hold transparent tiles.
        assertEquals(42, runs.size());
        assertEquals(red123, runs.subList(0, 3));
        // Red 5-7 fits the free cells 4..6 of red 1-3's row, and the wildcard takes cell 4 from
        // its replace value 5.
        assertEquals(red567, runs.subList(4, 7));
        assertEquals(black, runs.subList(22, 25));
        // Red 2-4 overlaps red 1-3, so it opens row 2 at 28 + 1 = 29, while black 9-11 took row 1
        // at 14 + 8 = 22.
        assertEquals(red234, runs.subList(29, 32));
        assertTrue(runs.get(3).isTransparent() && runs.get(13).isTransparent());

        List<Tile> set7 = list(t(R, 7), t(G, 7), t(O, 7));
        screen.addTilesToMiddleComputer(false, groups(0, set7, set7, set7, set7));
        List<Tile> sets = screen.imageAdapterMiddleNormal.getLstSetTiles();
        // A 14-cell set row holds three blocks of four with separators at 4 and 9. So the fourth
        // set starts row 2 at 14, and the list ends at 18.
        assertEquals(18, sets.size());
        for (int start : new int[] {0, 5, 10, 14}) {
            assertEquals(set7, sets.subList(start, start + 3));
        }
        assertTrue(sets.get(4).isTransparent() && sets.get(9).isTransparent());

        List<Tile> pair = list(t(B, 3), t(B, 3));
        // Pairs fill rows of five cells, laid as pair, gap, pair. Three pairs take cells 0-1 and
        // 3-4, then 5-6 with gap 7, so 6 tiles are laid in 8 cells.
        assertEquals(6, screen.addTilesToMiddleComputer(true, groups(2, pair, pair, pair)));
        List<Tile> pairs = screen.imageAdapterMiddlePair.getLstTiles();
        assertEquals(8, pairs.size());
        assertTrue(pairs.get(2).isTransparent() && pairs.get(7).isTransparent());
        assertEquals(pair, pairs.subList(3, 5));
        // Two more: the first ends row 2, the second starts row 3 and takes its gap.
        screen.addTilesToMiddleComputer(true, groups(2, pair, pair));
        assertEquals(13, pairs.size());
        assertTrue(pairs.get(12).isTransparent());
    }

    @Test
    public void computerDiscardsALoneTileThatCannotBeLaidOnTheMiddle() {
        // The green 2-4 run on the middle is what lets green 1 be laid.
        screen.addTilesToMiddleComputer(false, groups(1, list(t(G, 2), t(G, 3), t(G, 4))));
        List<Tile> tiles = list(t(B, 3), t(B, 4), t(B, 5), t(G, 1), t(O, 12), TileSet.createFalseJoker());
        Hand hand = new Hand(tiles, joker);
        hand.analyzeHand();
        // Lone green 1 and orange 12 are the candidates; the black run stays, and the false joker
        // is held as a wildcard.
        assertEquals(list(t(G, 1), t(O, 12)), hand.getDiscardTileList());
        // Green 1 can be laid below the green run, so orange 12 is the one discarded.
        assertEquals(t(O, 12), DecisionMaker.discardTile(hand, screen, joker, tiles));
    }

    @Test
    public void computerDoesNotDiscardATileItHasJustWrittenOnTheMiddle() {
        screen.addTilesToMiddleComputer(false, groups(1, list(t(R, 1), t(R, 2), t(R, 3)), list(t(O, 9), t(O, 10), t(O, 11))));
        ComputerPlayer computer = (ComputerPlayer) players.get(1);
        computer.setNormalOpened(true);
        // The computer has already opened with 11 tiles, so the red and orange runs on the middle
        // can take red 4 and orange 12.
        computer.setOpenTileCount(11);
        computer.setTileList(list(t(R, 4), t(O, 12), t(G, 9), t(G, 10)));
        computer.tileDraw = false;
        game.setTurn(1);
        computer.allowDiscardTile();
        // Red 4 and orange 12 were written onto the middle (11 + 2 = 13), leaving one tile after
        // the discard. The discard must come from green 9 and 10.
        assertEquals(13, computer.getOpenTileCount());
        assertEquals(1, computer.getTileList().size());
        assertTrue(list(t(G, 9), t(G, 10)).contains(computer.getDiscardedTileList().peek()));
    }

    @Test
    public void aJokerTakenFromTheLeftAndNotUsedGoesBackUnchanged() {
        Tile leftJoker = new Tile(joker);
        leftJoker.setTileType(TileSet.TYPE_JOKER);
        // Player 0's discard pile is the computer's left, and its top is a joker; the bank holds
        // only green 4.
        players.get(0).getDiscardedTileList().push(leftJoker);
        game.getTileSet().setTileList(list(t(G, 4)));
        ComputerPlayer computer = (ComputerPlayer) players.get(1);
        computer.setTileList(list(t(R, 1), t(R, 9), t(R, 13), t(G, 2), t(G, 6), t(G, 10), t(G, 13),
                t(O, 3), t(O, 7), t(O, 11), t(B, 4), t(B, 8), t(B, 12), t(B, 1)));
        computer.tileDraw = false;
        game.setTurn(1);
        computer.play();
        // After the turn, the bank's one tile is gone and the left pile's top equals the joker
        // again. The computer keeps 14 tiles with no joker form, either in its hand or in its
        // joker list.
        assertTrue(game.getTileSet().getTileList().isEmpty());
        assertEquals(joker, players.get(0).getDiscardedTileList().peek());
        assertTrue(computer.getHand().getJokerList().isEmpty());
        assertEquals(14, computer.getTileList().size());
        assertFalse(computer.getTileList().contains(TileSet.createFalseJoker()));
    }
}
