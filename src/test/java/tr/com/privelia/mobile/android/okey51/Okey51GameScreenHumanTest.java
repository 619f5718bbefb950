/*
 * Robolectric tests of the human's touch play on a board of 28 slots. They cover the deal, drawing
 * from the bank or from a discard, moving tiles between slots, discarding, the penalty for
 * discarding a layable tile, and tapping a joker. Before each test the engine's game, the human at
 * player index 0 and the board grid are captured, and play is advanced to the human's draw. The
 * small helpers read back what the screen shows: toast text, a TextView's text, and the resource
 * id a tile image was built from.
 */
package tr.com.privelia.mobile.android.okey51;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.privelia.mobile.android.okey51.GameScreenTestSupport.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import tr.com.privelia.mobile.android.okey51.engine.Game;
import tr.com.privelia.mobile.android.okey51.engine.Player;
import tr.com.privelia.mobile.android.okey51.engine.Tile;
import tr.com.privelia.mobile.android.okey51.engine.TileSet;
import tr.com.privelia.mobile.android.okey51.util.Okey51Constants;

/** The human's play by touches on the game screen: jobs 7, 8 and 12, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class Okey51GameScreenHumanTest {

    private Okey51GameScreen s;
    /**
     * The engine game behind the screen, checked directly against what the views show.
     */
    private Game g;
    /**
     * Player index 0 is the seat the screen shows as the user.
     */
    private Player human;
    private GridView board;

    @Before
    public void humanToDraw() throws Exception {
        s = start(prefs("5", true)).get();
        g = game(s);
        human = g.getPlayers().get(0);
        board = board(s);
        playToHumanDraw(s);
    }

    /**
     * Package-level and static so it reads the latest toast's text without a screen.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private String text(int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /**
     * Gives the drawable's source resource id, which can be compared with Tile.getImage() or
     * CLEAR_PIECE.
     */
    private static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private void discard(int slot) {
        // A discard is a drag from a board slot onto the centre of the user's discard view.
        drag(board, slot(s, slot), centre(s.tileUserDiscarded));
    }

    @Test
    public void newHandDeals14AndTheStarter15AndShowsTheStart() {
        assertTrue(text(R.id.textViewHandCount).endsWith("1/5"));
        assertEquals(Arrays.asList("Human", "Ali", "Veli", "Ayse"), Arrays.asList(text(R.id.txtUserName),
                text(R.id.txtOp1Name), text(R.id.txtOp2Name), text(R.id.txtOp3Name)));

        // A fresh deal lets the counts below start from known totals.
        g.setupRound();  // as every hand is dealt
        idle();
        assertEquals("51", text(R.id.textViewMinPoint));  // a computer's opening may have raised it
        // The starter's index is private, so it is read by reflection.
        int starter = ReflectionHelpers.getField(g, "startUpTurn");
        for (int i = 0; i < 4; i++)
            assertEquals(i == starter ? 15 : 14, g.getPlayers().get(i).getTileList().size());
        // 106 tiles, less the face-up tile, less 57 dealt (14 to each of 4 players, plus 1 extra
        // to the starter), leaves 48, which is the number the stack shows.
        assertEquals(106 - 1 - 57, g.getTileSet().getTileList().size());
        assertEquals("48", s.tileStackView.getText().toString());
        for (int i = 0; i < 28; i++)
            assertEquals(i >= human.getTileList().size(), tileAt(s, i).isTransparent());
        Tile joker = g.getJoker();  // the face-up tile's next in its colour
        // Values run 0 to 12, so (value + 12) % 13 is the value before the joker; a joker of 0
        // gives a face-up tile of 12.
        assertEquals(new Tile(joker.getColour(), (joker.getValue() + 12) % 13).getImage(),
                image(s.findViewById(R.id.tileFaceUp)));
    }

    @Test
    public void humanDrawsFromTheBankMovesOnTheBoardAndDiscards() throws Exception {
        int bank = g.getTileSet().getTileList().size();
        drawFromBank(s);
        // The drawn tile lands in the last slot and is the 15th in the human's list.
        Tile drawn = tileAt(s, 27);
        assertFalse(drawn.isTransparent());
        assertSame(drawn, human.getTileList().get(14));
        assertEquals(bank - 1, g.getTileSet().getTileList().size());
        ViewGroup layout = s.findViewById(R.id.gamescreen_layout);
        // Counted after the first drag, so this number includes that drag's ghost view.
        int views = layout.getChildCount();  // with the bank drag's ghost

        Tile first = tileAt(s, 0);
        drag(board, slot(s, 27), slot(s, 1));  // a taken slot: nothing moves
        idle();
        assertSame(drawn, tileAt(s, 27));
        drag(board, slot(s, 27), slot(s, 20));
        idle();
        assertSame(drawn, tileAt(s, 20));
        assertTrue(tileAt(s, 27).isTransparent());
        assertSame(first, tileAt(s, 0));

        discard(20);
        // The tile is discarded from slot 20, where it moved, not from where it was drawn.
        assertSame(drawn, s.tileUserDiscarded.getTile());
        assertEquals(views, layout.getChildCount());  // each drag's ghost replaces the last
        assertEquals(14, human.getTileList().size());
        // After the discard the turn passes to player 1, and play can run on to the human's next
        // draw.
        assertEquals(1, g.getTurn());
        playToHumanDraw(s);
    }

    /** Texts are measured only in native graphics; the legacy mode gives a character a pixel. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBankStaysWhereItsTouchAreaWasMeasuredWhenTheTopRowsTextsGrow() {
        // The touch areas are measured on this first touch; the changes below then widen the top
        // row's texts.
        tap(board, slot(s, 27));  // the first touch measures the touch areas, as in a game's first hand
        s.setOpenState(2, false);
        // A score of -1020 and a minimum of 108 make the texts longer than at the first touch.
        s.setScores51(new int[] {0, 0, -1020, 0});
        s.changeMinPointText(108);
        ((TextView) s.findViewById(R.id.textViewInvalidPoint)).setText("27");  // a refused opening's hint
        s.findViewById(R.id.textViewInvalidPoint).setVisibility(View.VISIBLE);
        s.findViewById(R.id.textViewBiggerArrow).setVisibility(View.VISIBLE);
        idle();
        int bank = g.getTileSet().getTileList().size();
        // The draw still succeeds, which shows the bank's touch area stayed where its view is.
        drawFromBank(s);
        assertFalse(tileAt(s, 27).isTransparent());
        assertEquals(bank - 1, g.getTileSet().getTileList().size());
    }

    @Test
    public void discardWaitsForTheDrawAndOnlyOneTileIsDrawn() {
        Tile first = tileAt(s, 0);
        discard(0);
        // Discarding before drawing is refused with the draw-tile toast, and both the turn and the
        // board stay unchanged.
        assertEquals(s.getString(R.string.draw_tile), toast());
        assertEquals(0, g.getTurn());
        assertSame(first, tileAt(s, 0));

        drawFromBank(s);
        int bank = g.getTileSet().getTileList().size();
        // After one draw, both a second bank drag and a drag from the discard are ignored, so the
        // bank count, the target slots and the 15 tiles are unchanged.
        drag(s.tileStackView, centre(s.tileStackView), slot(s, 26));
        drag(s.tileOp3Discarded, centre(s.tileOp3Discarded), slot(s, 25));
        idle();
        assertEquals(bank, g.getTileSet().getTileList().size());
        assertTrue(tileAt(s, 26).isTransparent());
        assertTrue(tileAt(s, 25).isTransparent());
        assertEquals(15, human.getTileList().size());
    }

    @Test
    public void leftTileBlocksTheDiscardUntilATapReturnsIt() {
        Tile left = s.tileOp3Discarded.getTile();
        drag(s.tileOp3Discarded, centre(s.tileOp3Discarded), slot(s, 27));
        idle();
        // Taking the tile from tileOp3Discarded puts it in slot 27 and counts as the turn's draw.
        assertSame(left, tileAt(s, 27));
        assertEquals(15, human.getTileList().size());

        discard(0);
        // A taken discard cannot be discarded back; the cantdiscardtile toast shows and the turn
        // stays with the human.
        assertEquals(s.getString(R.string.cantdiscardtile), toast());
        assertEquals(0, g.getTurn());
        assertEquals(15, human.getTileList().size());

        tap(s.tileOp3Discarded, centre(s.tileOp3Discarded));
        idle();
        // Tapping the discard view takes the tile off the board and back onto that view.
        assertSame(left, s.tileOp3Discarded.getTile());
        int onBoard = 0;  // the slot emptied is the first holding a tile equal to it
        for (int i = 0; i < 28; i++)
            onBoard += tileAt(s, i).isTransparent() ? 0 : 1;
        assertEquals(14, onBoard);
        assertEquals(14, human.getTileList().size());
        // Returning the tile undoes the draw: discarding is not allowed and the bank is usable
        // again.
        assertFalse(s.isDiscardAllowed());  // the turn's draw is still to come
        assertTrue(s.tileStackView.isEnabled());
    }

    /** The human holds a red 6 beside a red 3-4-5 on the table, draws and discards the 6. */
    private void discardLayableTile(boolean opened) throws Exception {
        // Playing to the human's draw first lets this helper run twice in one test.
        playToHumanDraw(s);
        List<Tile> runs = s.imageAdapterMiddleNormal.getLstRunTiles();
        runs.clear();
        for (int i = 0; i < 14; i++)
            runs.add(i >= 2 && i <= 4 ? new Tile(TileSet.RED, i) : TileSet.createTransparentTile());
        human.setNormalOpened(opened);
        // The hand is the single red 5 (shown as 6), which extends the run; it stays in slot 0
        // after the draw and is then discarded.
        hand(s, new Tile(TileSet.RED, 5));
        drawFromBank(s);
        discard(0);
    }

    @Test
    public void discardingALayableTileCosts51OnceOpened() throws Exception {
        discardLayableTile(false);
        // Before opening, discarding the layable tile costs nothing.
        assertEquals(0, human.getScore51());
        discardLayableTile(true);
        // After opening, the same discard costs 51, which shows in the score text and a toast.
        assertEquals(-51, human.getScore51());
        assertEquals("-51", text(R.id.txtUserScore));
        assertEquals(s.getString(R.string.workableTilePenalty), toast());
    }

    @Test
    public void tapOnAJokerTurnsItBlankAndBack() {
        Tile joker = new Tile(g.getJoker().getColour(), g.getJoker().getValue());
        // A copy with the joker's colour and value is typed as a joker, so the test does not
        // depend on the dealt tile.
        joker.setTileType(TileSet.TYPE_JOKER);
        int face = joker.getImage();
        // (colour + 1) % 4 keeps the value but changes the colour, so this tile is not a joker.
        Tile other = new Tile((joker.getColour() + 1) % 4, joker.getValue());
        hand(s, joker, other);
        tap(board, slot(s, 0));
        idle();
        // The first tap blanks the joker's face and marks it inverted.
        assertEquals(Okey51Constants.CLEAR_PIECE, image(board.getChildAt(0)));
        assertTrue(tileAt(s, 0).isInverted());
        tap(board, slot(s, 1));  // other tiles stay as they are
        idle();
        assertEquals(other.getImage(), image(board.getChildAt(1)));
        // A second tap on the joker brings its face back and clears the inverted mark.
        tap(board, slot(s, 0));
        idle();
        assertEquals(face, image(board.getChildAt(0)));
        assertFalse(tileAt(s, 0).isInverted());
    }
}
