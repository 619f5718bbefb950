package tr.com.privelia.mobile.android.okey51;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tr.com.privelia.mobile.android.okey51.GameScreenTestSupport.*;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import tr.com.privelia.mobile.android.okey51.engine.Game;
import tr.com.privelia.mobile.android.okey51.engine.Player;
import tr.com.privelia.mobile.android.okey51.engine.Tile;
import tr.com.privelia.mobile.android.okey51.engine.TileSet;
import tr.com.privelia.mobile.android.okey51.view.TileView;
import tr.com.privelia.mobile.android.okey51.view.ViewUtility;

/** Jobs 10 and 11: opening with groups or pairs, its refusals, and laying single tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameOpeningTest {

    private Okey51GameScreen s;

    @Before
    public void setUp() {
        s = start(prefs("50", false)).get();
    }

    private View slot(int id, int position) {
        return ViewUtility.getSelectedView((GridView) s.findViewById(id), position);
    }

    private void click(int id) {
        s.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /**
     * Job 10: red 10-13 and three 5s make 61. With the set unselected in the opening view (46) the
     * confirmation is refused; selected again, both groups go to the middle and the minimum is 62.
     */
    @Test
    public void openingAtTheMinimumLaysTheGroupsAndRaisesIt() throws Exception {
        Game g = humanTurn(s, true, tiles(0, 9, 0, 10, 0, 11, 0, 12, -1, 0, 0, 4, 1, 4, 2, 4, -1, 0, 1, 0));
        Player human = g.getPlayers().get(0);
        click(R.id.buttonOpenHandNormal);
        assertTrue(s.findViewById(R.id.handopen_layout).isShown());
        pump(10); // lays out the opening view
        slot(R.id.gridviewOpened, 5).performClick();
        click(R.id.buttonGameFinishOpenHand);
        assertEquals(s.getString(R.string.not_suitable_tofinish), toast());
        assertTrue(s.findViewById(R.id.handopen_layout).isShown());
        slot(R.id.gridviewOpened, 5).performClick();
        click(R.id.buttonGameFinishOpenHand);

        assertFalse(s.findViewById(R.id.handopen_layout).isShown());
        assertEquals("[(0,9), (0,10), (0,11), (0,12)]", s.imageAdapterMiddleNormal.getLstRunTiles().subList(9, 13).toString());
        assertEquals("[(0,4), (1,4), (2,4)]", s.imageAdapterMiddleNormal.getLstSetTiles().subList(0, 3).toString());
        assertEquals(62, g.getMinOpenPoint());
        assertEquals("62", text(R.id.textViewMinPoint));
        assertEquals(s.getString(R.string.acronymSets), text(R.id.txtUserOpenState));
        assertTrue(human.isNormalOpened());
        assertEquals(7, human.getOpenTileCount());
        assertEquals("[(1,0)]", human.getTileList().toString());
        assertTrue(((Tile) ((GridView) s.findViewById(R.id.gridviewMain)).getAdapter().getItem(0)).isTransparent());
    }

    /** Refused with their messages: before drawing, below the minimum (the total shows), no valid group. */
    @Test
    public void openingsAreRefusedWithTheirMessages() throws Exception {
        humanTurn(s, false, tiles(0, 9, 0, 10, 0, 11, 0, 12, -1, 0, 0, 4, 1, 4, 2, 4));
        click(R.id.buttonOpenHandNormal);
        assertEquals(s.getString(R.string.draw_tile), toast());

        humanTurn(s, true, tiles(0, 0, 0, 1, 0, 2, -1, 0, 1, 6, 2, 6, 3, 6));
        click(R.id.buttonOpenHandNormal);
        assertEquals(s.getString(R.string.not_suitable_tofinish), toast());
        assertEquals("27", text(R.id.textViewInvalidPoint));

        humanTurn(s, true, tiles(0, 0, 1, 4, 2, 8));
        click(R.id.buttonOpenHandNormal);
        assertEquals(s.getString(R.string.not_suitable_tofinish_invalid_normal), toast());
        assertFalse(s.findViewById(R.id.handopen_layout).isShown());
    }

    /** A tile taken from the left must be in the opening: refused without it, committed with it. */
    @Test
    public void theLeftTileMustBeUsedInTheOpening() throws Exception {
        Game g = humanTurn(s, false, tiles(0, 9, 0, 10, 0, 11, 0, 12, -1, 0, 0, 4, 1, 4, 2, 4));
        Player human = g.getPlayers().get(0);
        Tile left = tiles(3, 4).get(0);
        g.getPlayers().get(3).getDiscardedTileList().clear();
        g.getPlayers().get(3).getDiscardedTileList().push(left);
        s.setTileOp3Discarded(left);
        drag(s, s.tileOp3Discarded, slot(R.id.gridviewMain, 20));
        assertTrue(human.isUserGetTileFromLeftGround());
        click(R.id.buttonOpenHandNormal);
        assertEquals(s.getString(R.string.not_suitable_tofinish_left), toast());
        assertFalse(s.findViewById(R.id.handopen_layout).isShown());

        drag(s, slot(R.id.gridviewMain, 20), slot(R.id.gridviewMain, 8));
        click(R.id.buttonOpenHandNormal);
        click(R.id.buttonGameFinishOpenHand);
        assertEquals(8, human.getOpenTileCount());
        assertFalse(human.isUserGetTileFromLeftGround());
        assertTrue(g.getPlayers().get(3).getDiscardedTileList().isEmpty());
        assertEquals(67, g.getMinOpenPoint());
    }

    /**
     * Job 10: four pairs (one with the wildcard) go to the pair grid after a pair laid before, two
     * to a row with a gap.
     */
    @Test
    public void openingWithFourPairs() throws Exception {
        Game g = humanTurn(s, true, tiles(0, 0, 0, 0, -1, 0, 1, 1, 1, 1, -1, 0, 2, 2, 2, 2, -1, 0, 0, 3, 3, 12));
        Player human = g.getPlayers().get(0);
        s.imageAdapterMiddlePair.getLstTiles().addAll(tiles(1, 5, 1, 5, -1, 0));
        click(R.id.buttonOpenHandPair);
        assertTrue(s.findViewById(R.id.handopen_layout).isShown());
        click(R.id.buttonGameFinishOpenHand);
        assertEquals("[(1,5), (1,5), (99,99), (0,0), (0,0), (1,1), (1,1), (99,99), (2,2), (2,2), (0,3), (3,12), (99,99)]",
                s.imageAdapterMiddlePair.getLstTiles().toString());
        assertTrue(human.isPairOpened());
        assertEquals(8, human.getOpenTileCount());
        assertEquals(51, g.getMinOpenPoint());
        assertEquals(s.getString(R.string.acronymPair), text(R.id.txtUserOpenState));
    }

    /**
     * Job 11: a wildcard laid on a set of red, green and orange 9s stands for the black 9, also
     * with the run's free slot, the wildcard's first candidate, scrolled out of view.
     */
    @Test
    public void aWildcardLaidOnASetTakesTheColourItLacks() throws Exception {
        humanTurn(s, true, tiles(0, 9, 0, 10, 0, 11, 0, 12, -1, 0, 0, 8, 1, 8, 2, 8, -1, 0, 3, 12));
        click(R.id.buttonOpenHandNormal);
        click(R.id.buttonGameFinishOpenHand);
        List<Tile> runs = s.imageAdapterMiddleNormal.getLstRunTiles();
        for (int i = 0; i < 6 * 14; i++) runs.add(TileSet.createTransparentTile());  // the set goes 6 rows down
        s.imageAdapterMiddleNormal.notifyDataSetChanged();
        GridView middle = s.findViewById(R.id.gridViewMiddleNormal);
        pump(10);
        middle.setSelection(runs.size() + 3);
        pump(10);
        assertTrue(middle.getFirstVisiblePosition() > 8);
        drag(s, slot(R.id.gridviewMain, 9), slot(R.id.gridViewMiddleNormal, runs.size() + 3));
        Tile laid = s.imageAdapterMiddleNormal.getLstSetTiles().get(3);
        assertEquals("(3,12)", laid.toString());
        assertEquals(3, laid.getReplaceColour());
    }

    /**
     * Job 11, by drag: red 8 extends the run, red 6 and green 3 take the wildcard's place in the run
     * and in a pair, black 9 joins the set. Only additions count as open tiles, and the hand gives
     * up the laid tiles, whose board slots show empty, and gets the wildcards back.
     */
    @Test
    public void layingSingleTilesAndSwappingTheWildcard() throws Exception {
        Game g = humanTurn(s, true, tiles(0, 4, 3, 12, 0, 6, -1, 0, 0, 8, 1, 8, 2, 8, -1, 0, 0, 11, 1, 11, 2, 11, -1, 0,
                0, 7, 3, 8, 0, 5, 1, 2));
        Player human = g.getPlayers().get(0);
        click(R.id.buttonOpenHandNormal);
        click(R.id.buttonGameFinishOpenHand);
        assertEquals(9, human.getOpenTileCount());
        List<Tile> pair = tiles(1, 2, 3, 12);
        pair.get(1).setReplaceRealValue(3);
        pair.get(1).setReplaceColour(1);
        s.imageAdapterMiddlePair.getLstTiles().addAll(pair);
        s.imageAdapterMiddlePair.notifyDataSetChanged();
        pump(10);

        int runs = s.imageAdapterMiddleNormal.getLstRunTiles().size();
        drag(s, slot(R.id.gridviewMain, 12), slot(R.id.gridViewMiddleNormal, 7));
        drag(s, slot(R.id.gridviewMain, 14), slot(R.id.gridViewMiddleNormal, 5));
        drag(s, slot(R.id.gridviewMain, 13), slot(R.id.gridViewMiddleNormal, runs + 3));
        // Green 3 goes to the pair across the runs/sets grid and the space between the grids.
        Rect normal = new Rect();
        Rect pairs = new Rect();
        s.findViewById(R.id.gridViewMiddleNormal).getGlobalVisibleRect(normal);
        s.findViewById(R.id.gridViewMiddleTwin).getGlobalVisibleRect(pairs);
        int[] onPair = onScreen(slot(R.id.gridViewMiddleTwin, 1));
        touch(s, MotionEvent.ACTION_DOWN, onScreen(slot(R.id.gridviewMain, 15)));
        touch(s, MotionEvent.ACTION_MOVE, onScreen(slot(R.id.gridViewMiddleNormal, runs + 3)));
        touch(s, MotionEvent.ACTION_MOVE, new int[] {(normal.right + pairs.left) / 2, onPair[1]});
        touch(s, MotionEvent.ACTION_MOVE, onPair);
        touch(s, MotionEvent.ACTION_UP, onPair);

        assertEquals("[(0,4), (0,5), (0,6), (0,7)]", s.imageAdapterMiddleNormal.getLstRunTiles().subList(4, 8).toString());
        assertEquals("(3,8)", s.imageAdapterMiddleNormal.getLstSetTiles().get(3).toString());
        assertEquals("[(1,2), (1,2)]", s.imageAdapterMiddlePair.getLstTiles().toString());
        assertEquals(11, human.getOpenTileCount());
        assertNull(((TileView) slot(R.id.gridviewMain, 12)).getDrawable());
        assertNull(((TileView) slot(R.id.gridviewMain, 13)).getDrawable());
        assertEquals(g.getJoker(), ((TileView) slot(R.id.gridviewMain, 14)).getTile());
        assertEquals(g.getJoker(), ((TileView) slot(R.id.gridviewMain, 15)).getTile());
        assertEquals("[(3,12), (3,12)]", human.getTileList().toString());
    }
}
