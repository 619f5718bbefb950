package tr.com.privelia.mobile.android.okey51;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static tr.com.privelia.mobile.android.okey51.GameScreenTestSupport.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.com.privelia.mobile.android.okey51.adapter.TopScoresAdapter;
import tr.com.privelia.mobile.android.okey51.engine.Game;
import tr.com.privelia.mobile.android.okey51.engine.Player;
import tr.com.privelia.mobile.android.okey51.engine.TileSet;
import tr.com.privelia.mobile.android.okey51.model.ScoreItem;
import tr.com.privelia.mobile.android.okey51.model.ScoreItemGameServices;
import tr.com.privelia.mobile.android.okey51.view.ViewUtility;

/** Jobs 9, 13, 14 and 17: computer turns, the ends of a hand and a game, their scores, the games services. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameTurnsAndEndingsTest {

    private Okey51GameScreen s;

    @Before
    public void setUp() {
        resetGames();
        s = start(prefs("50", false)).get();
    }

    private View slot(int position) {
        return ViewUtility.getSelectedView((GridView) s.findViewById(R.id.gridviewMain), position);
    }

    /** A tap on the finish view, beside its score list. */
    private void tapFinishView() {
        touch(s, MotionEvent.ACTION_DOWN, new int[] {2, 2});
    }

    private void assertScores(Game g, int... scores) {
        for (int i = 0; i < 4; i++) assertEquals(scores[i], g.getPlayers().get(i).getScore51());
    }

    /** Job 9: after the human's discard Ali, Veli and Ayse each play once, then the human may draw. */
    @Test
    public void computersPlayInOrderAndHandTheTurnBack() throws Exception {
        final Game g = humanTurn(s, true, tiles(0, 0, 1, 4, 2, 8));
        int discards = g.getDiscardedTileList().size();
        ShadowLog.clear();
        drag(s, slot(0), s.tileUserDiscarded);
        assertTrue(pumpUntil(3000, () -> g.getTurn() == 0 && s.userIndicator.getVisibility() == View.VISIBLE));
        String order = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OBSS_OKEY51")) {
            String name = item.msg.startsWith("Player Name: ") ? item.msg.substring(13) + " " : "";
            if (!order.endsWith(name)) order += name; // a failed play() logs the name again for its fallback
        }
        assertEquals("Ali Veli Ayse ", order);
        assertEquals(discards + 4, g.getDiscardedTileList().size());
        assertEquals(View.INVISIBLE, s.op3Indicator.getVisibility());
        assertTrue(s.tileStackView.isEnabled());
        assertFalse(s.isDiscardAllowed());
    }

    /**
     * Veli takes the wildcard from Ali's pile to open red 10-11-12 and three 9s; Ali's pile then
     * shows the tile below it.
     */
    @Test
    public void aTileTakenFromTheLeftUncoversTheOneBelowOnThatPile() throws Exception {
        Game g = humanTurn(s, true, tiles(0, 0));
        Player ali = g.getPlayers().get(1);
        ali.getDiscardedTileList().push(tiles(1, 4).get(0));
        ali.getDiscardedTileList().push(g.getJoker());
        deal(g.getPlayers().get(2), tiles(0, 9, 0, 10, 0, 8, 1, 8, 2, 8, 1, 0, 3, 1, 2, 2, 1, 3, 3, 4, 2, 5, 1, 6, 3, 7, 2, 11));
        g.setTurn(2);
        g.getPlayers().get(2).play();
        assertTrue(pumpUntil(2000, () -> tiles(1, 4).get(0).equals(s.tileOp1Discarded.getTile())));
    }

    /** A dot row bound to a recycled score row shows no name or score. */
    @Test
    public void aDotRowShowsNoNameOrScore() {
        ScoreItemGameServices top = new ScoreItemGameServices();
        top.setRank(1);
        top.setName("Ali");
        top.setScore(204);
        ScoreItemGameServices dot = new ScoreItemGameServices();
        dot.setDotState(true);
        TopScoresAdapter adapter = new TopScoresAdapter(s, new ArrayList<>(Arrays.asList(top, dot)));
        ListView list = s.findViewById(R.id.listViewTopScoresGame);
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        String shown = "";
        for (int id : new int[] {R.id.textViewRank, R.id.textViewName, R.id.textViewScore})
            shown += ((TextView) row.findViewById(id)).getText();
        assertEquals("...", shown);
    }

    /** Job 13: the human lays all 14 at once (coefficient 2), then discards the last tile; a tap starts hand 2. */
    @Test
    public void humanLastDiscardEndsTheHandAndATapStartsTheNext() throws Exception {
        Game g = humanTurn(s, true, tiles(0, 0, 0, 1, 0, 2, 0, 3, 0, 4, -1, 0, 0, 6, 1, 6, 2, 6, -1, 0, 0, 8, 1, 8, 3, 8, -1, 0,
                3, 9, 3, 10, 3, 11, -1, 0, 2, 1));
        s.findViewById(R.id.buttonOpenHandNormal).performClick();
        s.findViewById(R.id.buttonGameFinishOpenHand).performClick();
        List<Player> p = g.getPlayers();
        assertEquals(14, p.get(0).getOpenTileCount());
        deal(p.get(1), tiles(1, 0, 1, 4));
        deal(p.get(2), tiles(1, 0, 1, 4));
        p.get(2).setNormalOpened(true);
        deal(p.get(3), tiles(4, 0, 2, 9));
        p.get(3).setPairOpened(true);

        drag(s, slot(18), s.tileUserDiscarded);
        assertEquals(s.getString(R.string.hand_finished_human), toast());
        assertTrue(s.findViewById(R.id.gamefinish_layout).isShown());
        // Winner 51 x 2; unopened 102 x 2; opened: tiles x 2 ((4,0) at the joker's 13), doubled for pairs.
        assertScores(g, 102, -204, -12, -92);
        assertEquals(4, s.scoreItemList.size());
        tapFinishView();
        assertTrue(((TextView) s.findViewById(R.id.textViewHandCount)).getText().toString().endsWith("2/5"));
        assertTrue(s.findViewById(R.id.gridviewMain).isShown());
        assertTrue(s.scoreItemList.isEmpty());
        assertFalse(s.findViewById(R.id.gamefinish_layout).isShown());
        int human = p.get(0).getTileList().size();
        assertTrue(human == 14 || human == 15);
    }

    /** A computer that opens all its 14 tiles after another player has opened ends the hand, coefficient 1. */
    @Test
    public void computerOpeningFourteenEndsTheHand() throws Exception {
        Game g = humanTurn(s, true, tiles(2, 12));
        List<Player> p = g.getPlayers();
        deal(p.get(1), tiles(0, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 6, 1, 6, 2, 6, 0, 8, 1, 8, 3, 8, 3, 9, 3, 10, 3, 11));
        deal(p.get(2), tiles(1, 0, 1, 4));
        p.get(2).setNormalOpened(true);
        deal(p.get(3), tiles(2, 9));
        p.get(3).setPairOpened(true);
        g.getTileSet().getTileList().clear();
        g.getTileSet().getTileList().addAll(tiles(2, 1));

        drag(s, slot(0), s.tileUserDiscarded);
        assertEquals(14, p.get(1).getOpenTileCount());
        assertEquals(97, g.getMinOpenPoint());
        assertEquals("Ali" + s.getString(R.string.hand_finished), toast());
        assertTrue(s.findViewById(R.id.gamefinish_layout).isShown());
        assertScores(g, -102, 51, -6, -20);
    }

    /** Job 14: the empty bank ends the fifth hand; a tap shows the standings, and dismissing them starts a new game. */
    @Test
    public void emptyBankEndsTheLastHandAndTheGame() throws Exception {
        Game g = humanTurn(s, true, tiles(0, 0, 0, 4, 1, 8));
        List<Player> p = g.getPlayers();
        p.get(0).setNormalOpened(true);
        deal(p.get(1), tiles(0, 0));
        deal(p.get(2), tiles(2, 9));
        p.get(2).setPairOpened(true);
        p.get(2).setScore51(300);
        deal(p.get(3), tiles(4, 0));
        p.get(3).setNormalOpened(true);
        g.setHandCount(5);
        g.getTileSet().getTileList().clear();

        drag(s, slot(2), s.tileUserDiscarded);
        assertEquals(s.getString(R.string.empty_tilebank_endhand), toast());
        // Opened: tiles in hand (pairs doubled); never opened: 102.
        assertScores(g, -6, -102, 280, -13);

        tapFinishView();
        assertEquals("Veli, " + s.getString(R.string.game_finished),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textWinnerName)).getText().toString());
        ListView standings = ShadowDialog.getLatestDialog().findViewById(R.id.listViewHandPenaltiesEndGame);
        String order = "";
        for (int i = 0; i < standings.getAdapter().getCount(); i++) {
            ScoreItem item = (ScoreItem) standings.getAdapter().getItem(i);
            order += item.getName() + item.getScore() + " ";
        }
        assertEquals("Veli280 Human-6 Ayse-13 Ali-102 ", order);

        ShadowDialog.getLatestDialog().findViewById(R.id.okey_button).performClick();
        pump(10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Game next = game(s);
        assertNotSame(g, next);
        assertEquals(1, next.getHandCount());
        assertTrue(((TextView) s.findViewById(R.id.textViewHandCount)).getText().toString().endsWith("1/5"));
        assertEquals(0, next.getPlayers().get(2).getScore51());
    }

    /**
     * Job 17: the won hand (joker last after pairs: 51 x 2 x 2) and the won game reach the games
     * services; the hand's step unlocks the private rank, whose badge the next game screen shows.
     */
    @Test
    public void wonHandAndGameGoToTheGamesServices() throws Exception {
        Games.Achievements.incrementImmediate(s.getApiClient(), s.getString(R.string.achievement_private), 4);
        Game g = humanTurn(s, true, tiles(3, 12));
        Player human = g.getPlayers().get(0);
        human.setPairOpened(true);
        human.setOpenTileCount(14);
        g.setHandCount(5);
        drag(s, slot(0), s.tileUserDiscarded);
        assertEquals(s.getString(R.string.hand_finished_okey_human), toast());
        assertEquals(204, human.getScore51());
        tapFinishView();
        ShadowDialog.getLatestDialog().findViewById(R.id.okey_button).performClick();
        pump(10);

        final StringBuilder got = new StringBuilder();
        Games.Achievements.load(s.getApiClient(), false).setResultCallback(r -> {
            for (Achievement a : r.getAchievements()) if (a.getState() == Achievement.STATE_UNLOCKED) got.append(a.getAchievementId()).append(' ');
        });
        assertEquals("achievement_private achievement_game_winner achievement_hand_winner achievement_joker achievement_seven_pairs "
                + "achievement_seven_pairs_with_joker ", got.toString());
        ImageView badge = start(prefs("50", false)).get().findViewById(R.id.imageViewActiveAchievement);
        assertTrue(pumpUntil(20000, () -> badge.getDrawable() != null));
        // The new game's top-score lists hold the submitted scores; they show while nobody has opened.
        boolean shown = !game(s).anyPlayerOpenedHand();
        for (int id : new int[] {R.id.listViewTopScoresHand, R.id.listViewTopScoresGame}) {
            ListView list = s.findViewById(id);
            assertEquals(shown, list.getVisibility() == View.VISIBLE);
            got.append(((ScoreItemGameServices) list.getAdapter().getItem(1)).getScore()).append(' ');
        }
        assertTrue(got.toString().endsWith(" 1 204 "));
    }

    /** A wildcard a computer holds after its turn counts in its penalty, as the human's does. */
    @Test
    public void aHeldWildcardCountsInAComputersPenalty() throws Exception {
        Game g = humanTurn(s, true, tiles(0, 0));
        Player ali = g.getPlayers().get(1);
        deal(ali, tiles(4, 0, 0, 4, 1, 8));
        ali.setNormalOpened(true);
        g.getTileSet().getTileList().clear();
        g.getTileSet().getTileList().addAll(tiles(2, 2));
        drag(s, slot(0), s.tileUserDiscarded);
        assertTrue(pumpUntil(2000, () -> s.findViewById(R.id.gamefinish_layout).isShown()));
        // Red 5, green 9 and the drawn orange 3 but the discard, and the wildcard at the joker's 13.
        assertEquals(-(17 - ali.getDiscardedTileList().peek().getRealValue() + 13), ali.getScore51());
    }

    /**
     * A computer that takes the wildcard from the left without using it gives it back and draws
     * from the bank: it keeps 14 tiles and the left pile keeps the wildcard.
     */
    @Test
    public void computerGivesBackAnUnusedWildcardTakenFromTheLeft() throws Exception {
        Game g = humanTurn(s, true, tiles(3, 12, 0, 0));
        Player ali = g.getPlayers().get(1);
        deal(ali, tiles(0, 0, 0, 4, 0, 8, 1, 1, 1, 5, 1, 9, 2, 2, 2, 6, 2, 10, 3, 0, 3, 4, 3, 8, 1, 12, 2, 12));
        g.getTileSet().getTileList().clear();
        g.getTileSet().getTileList().addAll(tiles(2, 3));

        drag(s, slot(0), s.tileUserDiscarded);
        assertEquals(14, ali.getTileList().size());
        assertFalse(ali.getTileList().contains(TileSet.createFalseJoker()));
        assertEquals(1, g.getPlayers().get(0).getDiscardedTileList().size());
        assertEquals(g.getJoker(), g.getPlayers().get(0).getDiscardedTileList().peek());
    }
}
