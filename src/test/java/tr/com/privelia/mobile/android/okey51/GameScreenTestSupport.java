package tr.com.privelia.mobile.android.okey51;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.graphics.Rect;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import tr.com.privelia.mobile.android.okey51.engine.ComputerPlayer;
import tr.com.privelia.mobile.android.okey51.engine.Game;
import tr.com.privelia.mobile.android.okey51.engine.Tile;
import tr.com.privelia.mobile.android.okey51.engine.Hand;
import tr.com.privelia.mobile.android.okey51.engine.HumanPlayer;
import tr.com.privelia.mobile.android.okey51.engine.Player;
import tr.com.privelia.mobile.android.okey51.engine.TileSet;
import tr.com.privelia.mobile.android.okey51.model.PreferencesModel;
import tr.com.privelia.mobile.android.okey51.view.TileView;

/** Starts the game screen as the menu does and runs its paced background work. */
public final class GameScreenTestSupport {

    private GameScreenTestSupport() {
    }

    public static PreferencesModel prefs(String gameSpeed, boolean sound) {
        PreferencesModel prefs = new PreferencesModel();
        prefs.setGameSpeed(gameSpeed);
        prefs.setSleepMode(true);
        prefs.setSoundEnabled(sound);
        prefs.setPlayer1Name("Human");
        prefs.setPlayer2Name("Ali");
        prefs.setPlayer3Name("Veli");
        prefs.setPlayer4Name("Ayse");
        return prefs;
    }

    public static ActivityController<Okey51GameScreen> start(PreferencesModel prefs) {
        Intent intent = new Intent().putExtra("prefsList", prefs);
        return Robolectric.buildActivity(Okey51GameScreen.class, intent).setup().visible();
    }

    /** The screen's running game, a private field of the screen. */
    public static Game game(Okey51GameScreen screen) {
        return ReflectionHelpers.getField(screen, "game");
    }

    /** Lets the game's delay threads sleep, then runs what they posted, for about millis. */
    public static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /** Pumps until the condition holds; false when it does not within millis. */
    public static boolean pumpUntil(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            pump(10);
        }
        return condition.call();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays on to the human's turn to draw. A human starter first discards its fifteenth tile (slot
     * 14), so slots 0-13 hold tiles and 14-27 are empty.
     */
    public static void playToHumanDraw(final Okey51GameScreen screen) throws Exception {
        final Game game = game(screen);
        if (game.getTurn() == 0 && screen.isDiscardAllowed())
            drag(board(screen), slot(screen, 14), centre(screen.tileUserDiscarded));
        if (!pumpUntil(20000, () -> game.getTurn() == 0 && !screen.isDiscardAllowed()))
            throw new AssertionError("no turn to draw for the human");
    }

    /** Gives the human these tiles, in hand and on the board from slot 0; the rest is empty. */
    public static void hand(Okey51GameScreen screen, Tile... tiles) {
        game(screen).getPlayers().get(0).setTileList(new ArrayList<>(Arrays.asList(tiles)));
        screen.setUserBoard(new ArrayList<>(Arrays.asList(tiles)));
        idle();
    }

    /** Drags the bank's top tile to board slot 27. */
    public static void drawFromBank(Okey51GameScreen screen) {
        drag(screen.tileStackView, centre(screen.tileStackView), slot(screen, 27));
        idle();
    }

    public static GridView board(Okey51GameScreen screen) {
        return screen.findViewById(R.id.gridviewMain);
    }

    /** The tile the board shows at a slot, 0-27 (two rows of 14). */
    public static Tile tileAt(Okey51GameScreen screen, int slot) {
        return ((TileView) board(screen).getChildAt(slot)).getTile();
    }

    public static Point slot(Okey51GameScreen screen, int slot) {
        return centre(board(screen).getChildAt(slot));
    }

    public static Point centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Point(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    private static long downTime;
    private static long eventTime;

    /**
     * A finger put down on view at from (screen coordinates), moved to to and lifted there. As the
     * window does, the whole gesture goes to the view first touched, and only while it is enabled.
     */
    public static void drag(View view, Point from, Point to) {
        downTime = eventTime += 1000;  // gestures a second apart: never a double tap
        touch(view, MotionEvent.ACTION_DOWN, from);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_UP, to);
    }

    public static void tap(View view, Point at) {
        downTime = eventTime += 1000;
        touch(view, MotionEvent.ACTION_DOWN, at);
        touch(view, MotionEvent.ACTION_UP, at);
    }

    /** x/y in the view's coordinates, raw x/y on the screen. */
    private static void touch(View view, int action, Point p) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(downTime, eventTime += 20, action, p.x, p.y, 0);
        event.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Empties the games stand-in's scores and achievements, which are static. */
    public static void resetGames() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(Leaderboards.class, "SCORES").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(Achievements.class, "ACHIEVEMENTS").clear();
    }

    /** Text of the latest toast; the game's toasts are text views. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Tiles from colour,value pairs (value 0-based): black 13 (3,12) is the wildcard, colour -1 an empty slot. */
    public static List<Tile> tiles(int... cv) {
        List<Tile> list = new ArrayList<Tile>();
        for (int i = 0; i < cv.length; i += 2) {
            Tile tile = cv[i] < 0 ? TileSet.createTransparentTile() : new Tile(cv[i], cv[i + 1]);
            tile.setTileType(tile.equals(new Tile(3, 12)) ? 1 : 0);
            list.add(tile);
        }
        return list;
    }

    /** Gives a player these tiles as the hand; a computer analyses it afresh on its next turn. */
    public static void deal(Player player, List<Tile> tiles) {
        List<Tile> hand = new ArrayList<Tile>();
        for (Tile tile : tiles) {
            if (!tile.isTransparent()) hand.add((Tile) tile.clone());
        }
        player.setTileList(hand);
        if (player instanceof ComputerPlayer) {
            ((ComputerPlayer) player).setHand(new Hand());
            player.tileDraw = false;
        }
    }

    /**
     * Waits for the human's turn, then sets a known table: black 13 is the joker, nobody has
     * opened, the middle grids are empty and the minimum is 51. The board holds the given tiles
     * from slot 0 and the human's hand is its tiles; drawn tells whether the turn's tile is taken.
     */
    public static Game humanTurn(Okey51GameScreen screen, boolean drawn, List<Tile> board) throws Exception {
        final Game game = game(screen);
        if (!pumpUntil(5000, () -> game.getTurn() == 0)) throw new AssertionError("no human turn");
        game.setJoker(tiles(3, 12).get(0));
        for (Player player : game.getPlayers()) {
            player.setNormalOpened(false);
            player.setPairOpened(false);
            player.setOpenTileCount(0);
            player.setUserGetTileFromLeftGround(false);
        }
        game.setMinOpenPoint(51);
        screen.changeMinPointText(51);
        screen.imageAdapterMiddleNormal.getLstRunTiles().clear();
        screen.imageAdapterMiddleNormal.getLstSetTiles().clear();
        screen.imageAdapterMiddlePair.getLstTiles().clear();
        HumanPlayer human = (HumanPlayer) game.getPlayers().get(0);
        deal(human, board);
        screen.setUserBoard(new ArrayList<Tile>(board));
        if (drawn) human.allowDiscardTile(); else human.play();
        pump(20);
        return game;
    }

    /** The centre of a view on screen, after the pending layout. */
    static int[] onScreen(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return new int[] {rect.centerX(), rect.centerY()};
    }

    /** Sends one touch at screen point p through the window, as a finger would. */
    public static void touch(Okey51GameScreen screen, int action, int[] p) {
        long now = SystemClock.uptimeMillis();
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, p[0], p[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags with a finger from the centre of one view to the centre of another. */
    public static void drag(Okey51GameScreen screen, View from, View to) {
        touch(screen, MotionEvent.ACTION_DOWN, onScreen(from));
        touch(screen, MotionEvent.ACTION_MOVE, onScreen(to));
        touch(screen, MotionEvent.ACTION_UP, onScreen(to));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
