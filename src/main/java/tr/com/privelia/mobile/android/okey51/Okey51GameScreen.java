/*
 * Runs the game table for one human seat against three others, turning touches on the rack, the
 * draw bank and the left neighbour's discard into draws, discards, rack moves and placements on
 * the shared middle grids. The Game is built with this activity, and public methods such as
 * setUserBoard, setScores51 and the discard setters fill the views. Opening a hand goes through
 * checkHandOpened, which cuts the rack into groups, checks them with DecisionMaker and shows them
 * in a transition grid. The confirm button then moves the chosen tiles onto the run, set or pair
 * grids. A finishing discard scores every seat, shows the finish view and reports to
 * games-services leaderboards and achievements. Drag state (status, lastSelected,
 * positionLastSelected, lastSelectedOutOfGrid, tileBankSelected, tileGetFromLeft) is shared across
 * touch events, and the hit rectangles must be measured before the first hit test.
 */
package tr.com.privelia.mobile.android.okey51;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.squareup.picasso.Picasso;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

import tr.com.privelia.mobile.android.okey51.accelerometer.AccelerometerListener;
import tr.com.privelia.mobile.android.okey51.accelerometer.AccelerometerManager;
import tr.com.privelia.mobile.android.okey51.adapter.ImageAdapterHumanTiles;
import tr.com.privelia.mobile.android.okey51.adapter.ImageAdapterMiddleNormal;
import tr.com.privelia.mobile.android.okey51.adapter.ImageAdapterMiddlePair;
import tr.com.privelia.mobile.android.okey51.adapter.ImageAdapterOpen;
import tr.com.privelia.mobile.android.okey51.adapter.PenaltyAdapter;
import tr.com.privelia.mobile.android.okey51.adapter.TopScoresAdapter;
import tr.com.privelia.mobile.android.okey51.engine.DecisionMaker;
import tr.com.privelia.mobile.android.okey51.engine.Game;
import tr.com.privelia.mobile.android.okey51.engine.HumanPlayer;
import tr.com.privelia.mobile.android.okey51.engine.Player;
import tr.com.privelia.mobile.android.okey51.engine.ScoreBoard51;
import tr.com.privelia.mobile.android.okey51.engine.Tile;
import tr.com.privelia.mobile.android.okey51.engine.TileOpenable;
import tr.com.privelia.mobile.android.okey51.engine.TileSet;
import tr.com.privelia.mobile.android.okey51.engine.Utility;
import tr.com.privelia.mobile.android.okey51.model.AvaliableOneTile;
import tr.com.privelia.mobile.android.okey51.model.OpenHandItem;
import tr.com.privelia.mobile.android.okey51.model.PreferencesModel;
import tr.com.privelia.mobile.android.okey51.model.ScoreItem;
import tr.com.privelia.mobile.android.okey51.model.ScoreItemGameServices;
import tr.com.privelia.mobile.android.okey51.sound.SoundManager;
import tr.com.privelia.mobile.android.okey51.util.GeneralHelper;
import tr.com.privelia.mobile.android.okey51.util.Okey51Constants;
import tr.com.privelia.mobile.android.okey51.view.TileView;
import tr.com.privelia.mobile.android.okey51.view.VerticalTextView;
import tr.com.privelia.mobile.android.okey51.view.ViewUtility;

/**
 * One activity is the touch listener for the rack, bank and discard views and for the finish
 * layout. It is also the click listener for the open-hand and finish buttons, and the
 * accelerometer listener, whose onShake only logs.
 */
public class Okey51GameScreen  extends BaseActivity implements View.OnTouchListener, View.OnClickListener, AccelerometerListener {

    /**
     * Name of the private file that finish(true) overwrites with the text "CLEAR".
     */
    private static final String FILENAME = "OKEY_SAVE";
    /**
     * Set on ACTION_DOWN over a drag source. While status holds this value, ACTION_MOVE events
     * reposition the floating ghost tile.
     */
    private static final int START_DRAGGING = 1;
    /**
     * Set on ACTION_UP over a drop target, so that later move events stop moving the ghost.
     */
    private static final int STOP_DRAGGING = 2;
    /**
     * The application context of the latest created instance, returned by getContext.
     */
    private static Context CONTEXT;

    /**
     * Written only by finishScreenOpenable, and only when it is passed a non-zero value.
     */
    public int score;

    private VerticalTextView op1Score;
    private TextView op2Score;
    private VerticalTextView op3Score;
    private TextView userScore;
    private TextView textViewHandCount;
    /**
     * The four open-state labels are filled by setOpenState for seats 0 to 3 and emptied by
     * clearOpenStates.
     */
    public TextView txtUserOpenState;
    public TextView txtOp1OpenState;
    public TextView txtOp2OpenState;
    public TextView txtOp3OpenState;

    public TextView txtUserName;
    public VerticalTextView op1Name;
    public TextView op2Name;
    public VerticalTextView op3Name;

    /**
     * tileUserDiscarded is the drop target for discards; its hit rectangle is enlarged in
     * calculateHitRects. tileOp3Discarded shows the left neighbour's discard, which the human can
     * drag onto the rack or tap to return.
     */
    public TileView tileUserDiscarded;
    public TileView tileOp1Discarded;
    public TileView tileOp2Discarded;
    public TileView tileOp3Discarded;

    private Game game;

    /**
     * Draw bank button. Its text shows the remaining tile count, and a press on it starts a bank
     * drag.
     */
    public Button tileStackView;
    private TileView tileFaceUp;

    public ImageView userIndicator;

    public ImageView op3Indicator;

    public ImageView op2Indicator;

    public ImageView op1Indicator;

    private ImageButton buttonOpenHandNormal;
    private ImageButton buttonOpenHandPair;
    private RelativeLayout gamescreen_layout;
    private FrameLayout gamefinish_layout;
    private ImageButton buttonGameFinishOpenHand;
    private ImageButton buttonGameFinishBack;
    private TextView textViewGameFinishSelectedGroupInfo;
    private TextView textViewGameFinishMinInfo;

    public SoundManager soundManager;
    private TextView textViewMinPoint;
    private Typeface faceRegular;
    private Typeface faceBold;
    private ListView listViewTopScoresGame;

    /**
     * Reset to true by restartGame when a new Game starts.
     */
    public boolean uiUpdateAllowed = true;

    /**
     * Holds START_DRAGGING or STOP_DRAGGING. It starts at 0, so no ghost moves until the first
     * drag begins.
     */
    private int status;
    /**
     * View the current drag started from: a rack cell or tileOp3Discarded. It is null when the
     * press hit an empty cell, when a drop was refused, or after a draw or discard completed.
     */
    private TileView lastSelected;
    /**
     * True when the drag began outside the rack (bank or left discard). It selects which rack
     * branch of onTouch handles the drop. The outside branch tests screen coordinates against
     * gridViewHitRectOffSet; the inside branch tests view coordinates against gridViewHitRect.
     */
    private boolean lastSelectedOutOfGrid;
    /**
     * True only during a drag from the bank, so that a drop on an empty rack cell draws a new tile
     * instead of moving lastSelected.
     */
    private boolean tileBankSelected;
    /**
     * Hit rectangles are measured on the first touch after onResume rather than in onCreate, when
     * views may not yet be laid out.
     */
    private boolean firstRun = true;
    /**
     * Screen rectangles from getGlobalVisibleRect, filled by calculateHitRects. gridViewHitRect is
     * the exception: it comes from getHitRect, in parent coordinates.
     */
    private Rect tileBankHitRect = new Rect();
    private Rect tileUserDiscardedTileHitRect = new Rect();
    private Rect tileOp3DiscardedTileHitRect = new Rect();
    private Rect gridViewHitRect = new Rect();
    /**
     * Copy of gridViewHitRect shifted by the rack's on-screen location, so it can be tested
     * against raw event coordinates.
     */
    private Rect gridViewHitRectOffSet = new Rect();
    private Rect gridViewNormalHitRect = new Rect();
    private Rect gridViewPairHitRect = new Rect();
    /**
     * Floating ghost tile added to gamescreen_layout for each drag. It is replaced at every drag
     * start and hidden, by clearing its bitmap and setting alpha 0, on ACTION_UP and in onPause.
     */
    private TileView dragView;
    /**
     * Screen rectangle of the ghost, refreshed on every move. Overlap with the middle grid
     * rectangles decides candidate highlighting and middle drops.
     */
    private Rect rectDragView = new Rect();
    private HumanPlayer humanPlayer;
    /**
     * Set through setDiscardAllowed. While it is false the human has not drawn yet, so discards
     * and middle placements are refused with a prompt to draw.
     */
    private boolean discardAllowed = false;

    private ImageAdapterHumanTiles imageAdapterHumanTilesMain;
    public ImageAdapterOpen imageAdapterOpenTransition;

    private GridView gridviewOpened;
    private GridView gridViewMain;
    private GridView gridViewMiddleNormal;
    private GridView gridViewMiddleTwin;
    public PenaltyAdapter penaltyAdapter;

    private ListView listViewHandPenalties;

    private RelativeLayout handopen_layout;
    public ImageAdapterMiddleNormal imageAdapterMiddleNormal;
    public ImageAdapterMiddlePair imageAdapterMiddlePair;

    /**
     * Total group points of the groups marked ready in the transition grid. onGroupChanged
     * recomputes it, checkHandOpened seeds it, and the confirm button compares it with the minimum
     * open point.
     */
    private int selectedTotalValue = 0;
    /**
     * Number of ready groups in pair mode, compared with game.getMinPairCount() on confirm.
     */
    private int selecetedPairCount = 0;
    /**
     * Either "NORMAL" or "PAIR", set by the two open-hand buttons. It decides which counter
     * onGroupChanged shows and which minimum the confirm button checks.
     */
    private String openState = "NORMAL";
    private TextView textViewBiggerArrow;

    /**
     * Inverted flag of the rack tile picked up on ACTION_DOWN. It routes the drop through
     * addTileViewToGridViewWithInverted and is cleared afterwards.
     */
    private boolean isJokerInverted;
    public PreferencesModel usePrefs;

    private SharedPreferences sharedPreferencesDefault;
    private CheckBox checkBoxSound;
    private TextView textViewInvalidPoint;
    private ImageView imageViewActiveAchievement;
    /**
     * Rack index where the current drag started, or -1 when none is known. It is used to dim the
     * source cell while dragging and to empty that cell when the tile moves or is discarded.
     */
    private int positionLastSelected = -1;

    /**
     * True means the candidate list must be rebuilt the next time the ghost enters a middle grid.
     * It is set false once built, so candidates are computed once per entry and not on every move
     * event. It becomes true again when the ghost leaves both grids or after a single-tile
     * placement.
     */
    private boolean isEnableMove = true;


    /**
     * Backing list of penaltyAdapter. addScoreToPenaltyList appends rows and closeGameFinishView
     * clears them.
     */
    public List<ScoreItem> scoreItemList;
    /**
     * Middle-grid slots that can take the tile being dragged. It is rebuilt on entering a grid and
     * read on each move to find the closest slot.
     */
    private List<AvaliableOneTile> lstAvaliableOneTiles = new ArrayList<AvaliableOneTile>();

    /**
     * Tile taken provisionally from the left discard. It is non-null from getLeftTileForOpenHand
     * until openUserHand commits it or setBackLeftTileClick returns it. While it is held, the tile
     * must be used in an opening or placement.
     */
    private Tile tileGetFromLeft;
    private ListView listViewTopScoresHand;

    /**
     * Whether a dot separator row goes between the top scores and the player-centred scores.
     * loadCurrentUserScoreOfLeaderBoardForAllTime sets these flags and loadTop5Scores may clear
     * them.
     */
    private boolean scoreListDotStateGame;
    private boolean scoreListDotStateHand;

    /**
     * Tells AchievementLoad what to do with the loaded achievements: increment the next rank, or
     * show the current rank image.
     */
    public enum PROCESS_TYPE {
        INCREMENT, LOAD_IMAGE
    }

    /**
     * Counts increment results in incrementMilitaryRank, starting at 1. The rank image is reloaded
     * when the count is a multiple of 5, so on the 5th, 10th and later results.
     */
    public int imageDownloadCount = 1;

    /**
     * Board id of the latest submitScoreToLeaderBoard call. The submit callback reads this field,
     * not its own parameter, so it uses whatever value the field holds when the callback runs.
     */
    private int globalLeaderBoardId;

    /**
     * Returns null until the first onCreate has run.
     */
    public static Context getContext() {
        return CONTEXT;
    }

    /**
     * Stays null if construction in initInterstitialAd throws, which is why openAdIfLoaded checks
     * for null.
     */
    public InterstitialAd mInterstitialAd ;

    /**
     * Order matters. The layout is set before any findViewById, fonts are loaded before
     * initializeViews applies them, and the middle adapters exist before playRound starts the
     * round. humanPlayer is read only after playRound. The "prefsList" extra must be present,
     * because its fields are read at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.okey51_game_screen);

        // Application context, not the activity, so the static field does not hold on to the
        // activity.
        CONTEXT = getApplicationContext();

        gestureDetector = new GestureDetector(this, new SingleTapUp());

        usePrefs = (PreferencesModel) getIntent().getSerializableExtra("prefsList");

        // Fonts must be loaded before initializeViews, whose setFonts call applies them.
        faceRegular = Typeface.createFromAsset(getBaseContext().getAssets(),"fonts/myriad_pro_regular.otf");
        faceBold = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/myriad_pro_bold.otf");

        initializeViews(usePrefs);

        initInterstitialAd();

        // When the sleep-mode preference is on, the screen stays on during play.
        if(usePrefs.isSleepMode())
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The bank shows a blank piece image, with the remaining count as its text.
        tileStackView.setBackgroundResource(Okey51Constants.CLEAR_PIECE);
        registerOnTouchListeners();

        soundManager = new SoundManager(this, usePrefs.isSoundEnabled());

        game = new Game(this);

        createOpenAdapters();

        game.playRound();

        changeMinPointText(game.getMinOpenPoint());

        // Cached for the touch handlers. restartGame reads it again because each new Game has its
        // own players.
        humanPlayer = (HumanPlayer)game.getPlayers().get(game.getHumanPlayerTurn());

    }

    /**
     * Restores immersive mode and forces the hit rectangles to be measured again on the next
     * touch, since the layout may have changed while paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GeneralHelper.turnOnImmersiveMode(getWindow().getDecorView());
        firstRun = true;
    }

    /**
     * The saved bundle always holds at least this entry, so it is never empty when passed to the
     * superclass.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * If constructing the ad fails, the failure is only logged. requestNewInterstitial still runs
     * and catches its own failure.
     */
    private void initInterstitialAd() {
        try {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        } catch (Exception e) {
            Log.i("OBSS_OKEY51", "InterstitialAd not initialized @okeygamefinished");
        }

        requestNewInterstitial();
    }
    /**
     * Any exception, including one caused by a missing ad object, is logged and swallowed, so
     * gameplay never depends on ads.
     */
    private void requestNewInterstitial() {
        Log.i("OBSS_OKEY51", "requestNewInterstitial");
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            Log.i("OBSS_OKEY51", "InterstitialAd not loaded @okeygamefinished");
        }

    }
    /**
     * Shows the ad only when one has finished loading; otherwise it does nothing.
     */
    public void openAdIfLoaded() {

        Log.i("OBSS_OKEY51", "openAdIfLoaded");
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void changeMinPointText(int minimumPoint) {
        textViewMinPoint.setText(String.valueOf(minimumPoint));
    }

    /**
     * Stops accelerometer listening if it is active and releases the sound resources before the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (AccelerometerManager.isSupported() && AccelerometerManager.isListening())
            AccelerometerManager.stopListening();
        soundManager.close();
        super.onDestroy();
    }

    /**
     * Hides the ghost, so a drag cut short by a pause does not leave a floating tile on screen
     * when the game returns.
     */
    @Override
    protected void onPause() {
        if (AccelerometerManager.isSupported() && AccelerometerManager.isListening())
            AccelerometerManager.stopListening();
        if (dragView != null) {

            dragView.setAlpha(1.0f);
            dragView.setImageBitmap(null);
            dragView.setAlpha(0.0f);
        }
        super.onPause();
    }


    /**
     * Creates the middle adapters with empty lists and binds them to the grids found in
     * initializeViews. The normal adapter keeps separate run and set lists, and the pair adapter
     * keeps one list.
     */
    private void createOpenAdapters() {
        imageAdapterMiddleNormal = new ImageAdapterMiddleNormal(this, new ArrayList<Tile>(), new ArrayList<Tile>());
        imageAdapterMiddlePair = new ImageAdapterMiddlePair(this, new ArrayList<Tile>());

        imageAdapterOpenTransition = new ImageAdapterOpen(this, new ArrayList<TileOpenable>()) {
            @Override
            public void onGroupChanged(List<TileOpenable> tiles) {
                selectedTotalValue = 0;
                int groupIndex = -1;
                int pairCount = 0;

                for (int i = 0; i < tiles.size(); i++) {
                    // Tiles that are not ready do not reset groupIndex. A group whose ready tiles
                    // are separated by a non-ready tile of the same group is therefore still
                    // counted once.
                    if (tiles.get(i).isReadyForOpen() && tiles.get(i).getGroupIndex() != groupIndex) {
                        selectedTotalValue += tiles.get(i).getGroupPoint();
                        groupIndex = tiles.get(i).getGroupIndex();
                        pairCount++;
                    }
                }
                if (openState.equalsIgnoreCase("NORMAL")) {

                    textViewGameFinishSelectedGroupInfo.setText(getString(R.string.group_point_total) + selectedTotalValue);
                    textViewGameFinishMinInfo.setText(getString(R.string.group_point_required) + game.getMinOpenPoint());

                    // Green once the ready groups reach the table's minimum open point, dark red
                    // below it.
                    if (selectedTotalValue >= game.getMinOpenPoint()) {
                        textViewGameFinishSelectedGroupInfo.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        textViewGameFinishSelectedGroupInfo.setTextColor(getResources().getColor(R.color.redDark));
                    }
                } else {
                    selecetedPairCount = pairCount;
                    textViewGameFinishSelectedGroupInfo.setText(getString(R.string.group_pair_total) + selecetedPairCount);
                    textViewGameFinishMinInfo.setText(getString(R.string.group_pair_required) + game.getMinPairCount());
                    if (selecetedPairCount >= game.getMinPairCount()) {
                        textViewGameFinishSelectedGroupInfo.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        textViewGameFinishSelectedGroupInfo.setTextColor(getResources().getColor(R.color.redDark));
                    }
                }
            }
        };
        gridViewMiddleNormal.setAdapter(imageAdapterMiddleNormal);
        gridViewMiddleTwin.setAdapter(imageAdapterMiddlePair);
        gridviewOpened.setAdapter(imageAdapterOpenTransition);
    }

    /**
     * Resets the consecutive hand-win counter that finishGameWithDiscardTile reads for the
     * three-in-a-row achievement.
     */
    public void cleanConsequtiveWinCount() {
        SharedPreferences sp = getSharedPreferences("HS_SHARED_PREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("HS_CONS_FINISH_CNT", 0);
        editor.commit();
    }

    /**
     * Order: request a fresh ad, reset the win streak, clear the discard and face-up views, then
     * build and start a new Game. humanPlayer and the minimum point label are read again because
     * they belong to the new game.
     */
    public void restartGame() {
        requestNewInterstitial();
        cleanConsequtiveWinCount();
        clearAll();
        game = new Game(this);

        uiUpdateAllowed = true;

        game.playRound();
        humanPlayer = (HumanPlayer)game.getPlayers().get(game.getHumanPlayerTurn());
        changeMinPointText(game.getMinOpenPoint());
    }

    /**
     * Commits the left tile once it has actually been used. The engine performs the real draw from
     * the previous player, the holding flag is cleared, discarding is allowed, and the pending
     * tile is forgotten.
     */
    private void openUserHand() {
        drawTileFromPreviousPlayer();
        game.getPlayers().get(game.getHumanPlayerTurn()).setUserGetTileFromLeftGround(false);
        humanPlayer.allowDiscardTile();
        tileGetFromLeft = null;

    }

    /**
     * Undoes a provisional left take. The holding flag is cleared, the tile is put back on the
     * left view and removed from the rack, and drawing is allowed again.
     */
    private void setBackLeftTileClick() {
        game.getPlayers().get(game.getHumanPlayerTurn()).setUserGetTileFromLeftGround(false);
        discardLeftBackTileClick(tileOp3Discarded);
        humanPlayer.allowDrawTile();
        tileGetFromLeft = null;
    }

    /**
     * Provisional take from the left discard. The tile joins the player's list, the left view
     * shows a return-tile image that can be tapped to send it back, and drawing is locked.
     * openUserHand turns this into a real draw only when the tile is used.
     */
    private void getLeftTileForOpenHand() {
        game.getPlayers().get(game.getHumanPlayerTurn()).setUserGetTileFromLeftGround(true);
        tileGetFromLeft = tileOp3Discarded.getTile();
        game.getPlayers().get(game.getHumanPlayerTurn()).addTile2List(tileGetFromLeft);
        Tile tileReturn = new Tile();
        tileReturn.setImage(R.drawable.returntile);

        tileOp3Discarded.setTile(tileReturn);

        humanPlayer.lockDrawTile();
    }

    /**
     * Single touch entry point for every registered view. Any touch while the finish view is
     * visible closes it. Otherwise, if the gesture detector does not report the event as handled,
     * the event goes either to move handling or to a chain of hit tests. The chain is tried in
     * this order: user discard slot, left discard, bank, rack from outside, rack from inside,
     * middle normal grid, middle pair grid. The first match wins.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gamefinish_layout.getVisibility() == View.VISIBLE) {
            closeGameFinishView();
        } else {

            if (firstRun) {
                calculateHitRects();
                firstRun = false;
            }
            if (!gestureDetector.onTouchEvent(event)) {


                try {

                    // px and py are relative to the view that received the event; rawX and rawY
                    // are screen coordinates.
                    int px = (int) event.getX();
                    int py = (int) event.getY();

                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();

                    // Every ACTION_UP hides the ghost before the drop target is examined.
                    if (event.getAction() == MotionEvent.ACTION_UP && dragView != null) {
                        dragView.setAlpha(1.0f);
                        dragView.setImageBitmap(null);
                        dragView.setAlpha(0.0f);
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (status == START_DRAGGING && dragView != null) {
                            // The ghost is centred on the finger horizontally, with its bottom
                            // edge at the finger so the tile shows above it. Example: a width of
                            // 60 and rawX 300 give x 270.
                            dragView.setX(rawX - (dragView.getWidth() / 2));
                            dragView.setY(rawY - dragView.getHeight());
                            dragView.getGlobalVisibleRect(rectDragView);
                            dragView.setAlpha(1);
                            dragView.invalidate();
                            // Only a source cell inside the rack is dimmed, to 0.3 alpha, while
                            // its tile is being dragged.
                            if (!lastSelectedOutOfGrid) {
                                if(positionLastSelected != -1 && ViewUtility.getSelectedView(gridViewMain, positionLastSelected) != null)
                                    ViewUtility.getSelectedView(gridViewMain, positionLastSelected).setAlpha(0.3f);
                            }
                        }

                        // Slot highlighting runs only while a rack tile is dragged on the human's
                        // turn, and only after the human has opened, either normally or with
                        // pairs.
                        if(!lastSelectedOutOfGrid && lastSelected != null && game.getTurn() == game.getHumanPlayerTurn() && (humanPlayer.isNormalOpened() || humanPlayer.isPairOpened())) {
                            if (GeneralHelper.containsAnyEndPoint(gridViewNormalHitRect, rectDragView)) {

                                // The run and set candidates are computed once, on entry into the
                                // normal grid.
                                if (isEnableMove) {
                                    lstAvaliableOneTiles.clear();
                                    lstAvaliableOneTiles.addAll(getAvaliableOneTileRunIndexToWrite(lastSelected.getTile()));
                                    lstAvaliableOneTiles.addAll(getAvaliableOneTileSetIndexToWrite(lastSelected.getTile()));
                                    Log.i("OBSS_OKEY51", "Move: Tek Tas Surukleme - Normal");
                                    isEnableMove = false;
                                }

                                // OneTile move
                                if(lstAvaliableOneTiles != null && !lstAvaliableOneTiles.isEmpty()) {

                                    // Picks the candidate nearest to the finger x and the ghost's
                                    // top y. The adapter highlights it, and a drop on this grid
                                    // then reads it back.
                                    AvaliableOneTile closestAvaliableOneTile = getClosestMiddleTileIndex(gridViewMiddleNormal, lstAvaliableOneTiles, rawX, (int) dragView.getY());
                                    imageAdapterMiddleNormal.setClosestAvaliableOneTile(closestAvaliableOneTile);
                                    imageAdapterMiddleNormal.notifyDataSetChanged();
                                }


                            } else if(GeneralHelper.containsAnyEndPoint(gridViewPairHitRect, rectDragView)){

                                if(isEnableMove) {
                                    lstAvaliableOneTiles.clear();
                                    lstAvaliableOneTiles.addAll(getAvaliableOneTilePairIndexToWrite(lastSelected.getTile()));
                                    Log.i("OBSS_OKEY51", "Move: Tek Tas Surukleme - Pair");
                                    isEnableMove = false;
                                }

                                // OneTile move
                                if(lstAvaliableOneTiles != null && !lstAvaliableOneTiles.isEmpty()) {
                                    AvaliableOneTile closestAvaliableOneTile = getClosestMiddleTileIndex(gridViewMiddleTwin, lstAvaliableOneTiles, rawX, (int) dragView.getY());
                                    imageAdapterMiddlePair.setClosestAvaliableOneTile(closestAvaliableOneTile);
                                    imageAdapterMiddlePair.notifyDataSetChanged();
                                }

                            } else if (!GeneralHelper.containsAnyEndPoint(gridViewNormalHitRect, rectDragView) && !GeneralHelper.containsAnyEndPoint(gridViewPairHitRect, rectDragView)) {
                                isEnableMove = true;
                                imageAdapterMiddleNormal.setClosestAvaliableOneTile(null);
                                imageAdapterMiddleNormal.setBeforeClosestAvaliableOneTileIndex(-1);
                                imageAdapterMiddleNormal.notifyDataSetChanged();
                                imageAdapterMiddlePair.setClosestAvaliableOneTile(null);
                                imageAdapterMiddlePair.setBeforeClosestAvaliableOneTileIndex(-1);
                                imageAdapterMiddlePair.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // On any non-move event the dimmed source cell returns to full opacity.
                        if(positionLastSelected != -1 && ViewUtility.getSelectedView(gridViewMain, positionLastSelected) != null)
                            ViewUtility.getSelectedView(gridViewMain, positionLastSelected).setAlpha(1f);
                        // Drop on the enlarged discard slot. While a left tile is held, discarding
                        // is refused. Otherwise the drop acts only on ACTION_UP while the turn is
                        // seat 0.
                        if (tileUserDiscardedTileHitRect.contains(rawX, rawY) && status == START_DRAGGING) {
                            if(game.getPlayers().get(game.getHumanPlayerTurn()).isUserGetTileFromLeftGround()) {
                                GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.cantdiscardtile));
                                YoYo.with(Techniques.Shake).playOn(tileOp3Discarded);
                            }else if (event.getAction() == MotionEvent.ACTION_UP && game.getTurn() == 0) {

                                status = STOP_DRAGGING;

                                // Without a draw first, the player is told to draw, and both draw
                                // sources shake.
                                if (!discardAllowed) {
                                    GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.draw_tile));
                                    YoYo.with(Techniques.Shake).playOn(tileStackView);
                                    YoYo.with(Techniques.Shake).playOn(tileOp3Discarded);
                                }
                                // Only a tile dragged from the rack can be discarded. Bank and
                                // left-discard drags end here without effect.
                                if (lastSelected != null && !lastSelectedOutOfGrid && !tileBankSelected) {
                                    if (discardAllowed) {
                                        discardTile();
                                        // The leaderboard lists are hidden after the human's first
                                        // discard.
                                        listViewTopScoresGame.setVisibility(View.GONE);
                                        listViewTopScoresHand.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (tileOp3DiscardedTileHitRect.contains(rawX, rawY)) {
                            Log.i("OBSS_OKEY51", "opsLastDiscardedTileHitRect.contains(rawX, rawY)");
                            if (!game.getPlayers().get(game.getHumanPlayerTurn()).isUserGetTileFromLeftGround()) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    status = START_DRAGGING;

                                    deselectLastSelected();
                                    lastSelected = tileOp3Discarded;
                                    lastSelectedOutOfGrid = true;

                                    addDragView(lastSelected, 0f);
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    tileOp3Discarded.setAlpha(1f);
                                }
                            }
                        } else if (tileBankHitRect.contains(rawX, rawY) && game.getTurn() == 0) {
                            if (!game.getPlayers().get(game.getHumanPlayerTurn()).isUserGetTileFromLeftGround()) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN && !discardAllowed) {
                                    status = START_DRAGGING;
                                    deselectLastSelected();
                                    lastSelectedOutOfGrid = true;
                                    tileBankSelected = true;
                                    addDragViewRes(0f);
                                }
                            }
                        } else if (gridViewHitRectOffSet.contains(rawX, rawY) && lastSelectedOutOfGrid) {

                            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                int stonePosition = ViewUtility.getSelectedPositionOffset(gridViewMain, rawX, rawY);
                                positionLastSelected = stonePosition;
                                TileView tileView = ViewUtility.getSelectedView(gridViewMain, stonePosition);

                                if (tileView != null) {
                                    Tile tile = tileView.getTile();

                                    if (!tile.isTransparent()) {
                                        status = START_DRAGGING;

                                        lastSelected = tileView;
                                        lastSelectedOutOfGrid = false;
                                        tileBankSelected = false;

                                        addDragView(lastSelected, 0f);
                                    } else {
                                        lastSelected = null;
                                    }
                                } else {
                                    lastSelected = null;
                                }
                            }

                            // The drop is accepted only on seat 0's turn while no left tile is
                            // held, and only onto an empty cell. A bank drag performs a real draw.
                            // A left drag places the tile with change false, since its source is
                            // not a rack cell, and takes it provisionally.
                            if (event.getAction() == MotionEvent.ACTION_UP && game.getTurn() == 0 && !game.getPlayers().get(game.getHumanPlayerTurn()).isUserGetTileFromLeftGround()) {

                                status = STOP_DRAGGING;

                                int stonePosition = ViewUtility.getSelectedPositionOffset(gridViewMain, rawX, rawY);
                                TileView targetTileView = ViewUtility.getSelectedView(gridViewMain, stonePosition);

                                if (targetTileView != null) {
                                    Tile tile = targetTileView.getTile();

                                    if (tile.isTransparent()) {
                                        if (tileBankSelected) {
                                            grabTileFromTileBank(stonePosition, targetTileView);
                                        } else {
                                            if (lastSelected != null) {
                                                addTileViewToGridView(stonePosition, positionLastSelected, false);
                                                getLeftTileForOpenHand();
                                            }
                                        }
                                    } else {
                                        // An occupied target cancels the selection, and the tile
                                        // stays where it was.
                                        lastSelected = null;
                                    }
                                }
                            }
                        } else if (gridViewHitRect.contains(px, py) && !lastSelectedOutOfGrid) {

                            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                int stonePosition = ViewUtility.getSelectedPosition(gridViewMain, px, py);
                                positionLastSelected = stonePosition;
                                TileView tileView = ViewUtility.getSelectedView(gridViewMain, stonePosition);

                                if (tileView != null) {
                                    Tile tile = tileView.getTile();

                                    if (!tile.isTransparent()) {
                                        // Remembered so that the drop keeps a joker shown inverted
                                        // through the matching helper.
                                        isJokerInverted = tile.isInverted();
                                        status = START_DRAGGING;

                                        lastSelected = tileView;
                                        lastSelectedOutOfGrid = false;
                                        tileBankSelected = false;

                                        addDragView(lastSelected, 0f);
                                    } else {
                                        lastSelected = null;
                                    }
                                } else {
                                    lastSelected = null;
                                }
                            }


                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                status = STOP_DRAGGING;

                                int stonePosition = ViewUtility.getSelectedPosition(gridViewMain, px, py);
                                TileView targetTileView = ViewUtility.getSelectedView(gridViewMain, stonePosition);

                                if (targetTileView != null) {
                                    Tile tile = targetTileView.getTile();

                                    if (tile.isTransparent() && lastSelected != null) {
                                        if (isJokerInverted) {
                                            addTileViewToGridViewWithInverted(stonePosition, positionLastSelected);
                                            isJokerInverted = false;
                                        } else
                                            addTileViewToGridView(stonePosition, positionLastSelected, true);
                                    }
                                } else {
                                    lastSelected = null;
                                }
                            }
                        } else if (GeneralHelper.containsAnyEndPoint(gridViewNormalHitRect, rectDragView) && !lastSelectedOutOfGrid && lastSelected != null) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                status = STOP_DRAGGING;

                                if (!discardAllowed) {
                                    GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.draw_tile));
                                    YoYo.with(Techniques.Shake).playOn(tileStackView);
                                    YoYo.with(Techniques.Shake).playOn(tileOp3Discarded);
                                } else {
                                    // While a left tile is held with 13 tiles already open, only
                                    // that left tile may be placed.
                                    if (game.getPlayers().get(game.getHumanPlayerTurn()).isUserGetTileFromLeftGround() && game.getPlayers().get(game.getHumanPlayerTurn()).getOpenTileCount() == 13 && !lastSelected.getTile().equals(tileGetFromLeft)) {
                                        GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.not_suitable_tofinish_left));
                                    } else {
                                        AvaliableOneTile closestAvaliableOneTile = imageAdapterMiddleNormal.getClosestAvaliableOneTile();
                                        if (closestAvaliableOneTile != null) {
                                            // At the maximum open count only a joker swap
                                            // (REPLACE_CHANGE) is allowed, because an add would
                                            // raise the count beyond the limit.
                                            if (game.getPlayers().get(game.getHumanPlayerTurn()).getOpenTileCount() == ScoreBoard51.MAX_OPEN_TILE_COUNT && closestAvaliableOneTile.getType() == Okey51Constants.REPLACE_ADD.intValue()) {
                                                GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.not_suitable_tofinish_max));
                                            } else {
                                                //openTile or OneTile add normal

                                                if (lastSelected.getTile().equals(tileGetFromLeft)) {
                                                    openUserHand();
                                                }

                                                // The candidate's group type is 0 for set slots and
                                                // 1 for run slots, as the candidate searches build
                                                // them.
                                                switch (closestAvaliableOneTile.getGroupType()) {
                                                    case 0: // set
                                                        addSelectedOneSetTileToMiddle(closestAvaliableOneTile, lastSelected.getTile());
                                                        break;
                                                    case 1: // run
                                                        addSelectedOneRunTileToMiddle(closestAvaliableOneTile, lastSelected.getTile());
                                                        break;
                                                }

                                                // Only an add raises the open count; a swap puts one
                                                // tile out and takes the joker back.
                                                if (closestAvaliableOneTile.getType() == Okey51Constants.REPLACE_ADD.intValue())
                                                    game.getPlayers().get(game.getHumanPlayerTurn()).setOpenTileCount(game.getPlayers().get(game.getHumanPlayerTurn()).getOpenTileCount() + 1);
                                            }
                                        }
                                    }
                                }

                            }
                        } else if (GeneralHelper.containsAnyEndPoint(gridViewPairHitRect, rectDragView) && !lastSelectedOutOfGrid && lastSelected != null) {

                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                status = STOP_DRAGGING;

                                if (!discardAllowed) {
                                    GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.draw_tile));
                                    YoYo.with(Techniques.Shake).playOn(tileStackView);
                                    YoYo.with(Techniques.Shake).playOn(tileOp3Discarded);
                                } else {
                                    if (game.getPlayers().get(game.getHumanPlayerTurn()).getOpenTileCount() < ScoreBoard51.MAX_OPEN_TILE_COUNT) {
                                        AvaliableOneTile closestAvaliableOneTile = imageAdapterMiddlePair.getClosestAvaliableOneTile();
                                        if (closestAvaliableOneTile != null) {
                                            if (lastSelected.getTile().equals(tileGetFromLeft)) {
                                                openUserHand();
                                            }

                                            addSelectedOnePairTileToMiddle(closestAvaliableOneTile, lastSelected.getTile());
                                        }
                                    } else {
                                        GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.not_suitable_tofinish_max));
                                    }
                                }

                            }
                        }
                    }
                } catch (final Throwable e) {

                    Log.e("OBSS_OKEY51", e.getMessage(), e);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getResString(R.string.error_dialog_message))
                            .setCancelable(false)
                            .setTitle(getResString(R.string.error_dialog_title))
                            .setPositiveButton(getResString(R.string.error_dialog_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent openMailIntent = getFeedbackMailIntent();
                                    Bundle bundle = openMailIntent.getExtras();
                                    // The body starts from the text getFeedbackMailIntent put in,
                                    // and the stack trace is then appended.
                                    StringBuilder body = new StringBuilder((String) bundle.get(Intent.EXTRA_TEXT));
                                    body.append("\nException:\n");
                                    body.append(Log.getStackTraceString(e));
                                    openMailIntent.putExtra(Intent.EXTRA_TEXT, body.toString());

                                    startActivity(openMailIntent);
                                    finish();
                                }

                            }).setNegativeButton(getResString(R.string.error_dialog_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

                    AlertDialog alert = builder.create();
                    // The dialog window is flagged not focusable, so it does not take input focus.
                    alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    alert.show();

                }
            }
        }
        // Always true, so the touched view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * A bank drag shows CLEAR_PIECE because the tile to be drawn is not known yet. The previous
     * drag's ghost is removed.
     */
    private void addDragViewRes(float alpha) {
        ((RelativeLayout) findViewById(R.id.gamescreen_layout)).removeView(dragView);
        dragView = new TileView(this);
        dragView.setImageResource(Okey51Constants.CLEAR_PIECE);
        dragView.setAlpha(alpha);
        ((RelativeLayout) findViewById(R.id.gamescreen_layout)).addView(dragView);
    }

    /**
     * Real bank draw. The engine draws, the empty target cell and its backing list entry take the
     * new tile, and discarding becomes allowed. lastSelected is cleared because a bank drag has no
     * source view.
     */
    private void grabTileFromTileBank(int stonePosition, TileView targetTileView) {

        Tile newTile = humanPlayer.drawTileFromBank();
        targetTileView.setTile(newTile);
        lastSelected = null;

        imageAdapterHumanTilesMain.getLstTiles().set(stonePosition, newTile);
        imageAdapterHumanTilesMain.notifyDataSetChanged();

        tileBankSelected = false;
        humanPlayer.allowDiscardTile();
        soundManager.playSound(R.raw.addtogrid);

    }

    /**
     * Writes the tile into the target entry of the rack's backing list. When change is true and
     * the source is known, the source entry becomes transparent, so the tile moves. Example:
     * moving from 3 to 17 sets entry 17 to the tile and entry 3 to transparent. With change false
     * (a left tile) nothing is emptied.
     */
    private void addTileViewToGridView(int stonePosition, int positionLastSelected, boolean change) {
        Tile lastSelectedTile = lastSelected.getTile();
        // Undoes the 0.3 dimming applied to the source during the drag.
        lastSelected.setAlpha(1f);

        imageAdapterHumanTilesMain.getLstTiles().set(stonePosition, lastSelectedTile);



        if(change && positionLastSelected != -1)
            imageAdapterHumanTilesMain.getLstTiles().set(positionLastSelected, TileSet.createTransparentTile());

        imageAdapterHumanTilesMain.notifyDataSetChanged();

        soundManager.playSound(R.raw.addtogrid);

    }

    /**
     * Same as a rack move with change true. It has its own path for tiles picked up while
     * inverted.
     */
    private void addTileViewToGridViewWithInverted(int stonePosition, int positionLastSelected) {
        Tile lastSelectedTile = lastSelected.getTile();
        lastSelected.setAlpha(1f);

        imageAdapterHumanTilesMain.getLstTiles().set(stonePosition, lastSelectedTile);

        if(positionLastSelected != -1)
            imageAdapterHumanTilesMain.getLstTiles().set(positionLastSelected, TileSet.createTransparentTile());

        imageAdapterHumanTilesMain.notifyDataSetChanged();

        soundManager.playSound(R.raw.addtogrid);

    }

    /**
     * Clears the earlier selection's dimming and selected flag, and the bank flag, before a new
     * drag begins.
     */
    private void deselectLastSelected() {
        if (lastSelected != null) {
            lastSelected.setAlpha(1f);
            lastSelected.getTile().setSelected(false);
        }
        tileBankSelected = false;

    }

    /**
     * The ghost shows the dragged tile; it starts at the given alpha and becomes visible on the
     * first move. It takes the place of the previous drag's ghost.
     */
    private void addDragView(TileView iv, float alpha) {
        ((RelativeLayout) findViewById(R.id.gamescreen_layout)).removeView(dragView);
        dragView = new TileView(this);
        dragView.setTile(iv.getTile());
        dragView.setAlpha(alpha);
        ((RelativeLayout) findViewById(R.id.gamescreen_layout)).addView(dragView);
    }

    /**
     * A penalty applies when the player has opened, is below the maximum open count, and discards
     * a tile that fits somewhere on the middle grids. In that case points are removed and the
     * scores refreshed. The tile then goes to the discard slot and its rack cell empties. Reaching
     * the maximum open count makes this the finishing discard; otherwise the turn passes on.
     * setFirstRound(false) runs in both cases.
     */
    private void discardTile() {
        Tile lastSelectedTile = lastSelected.getTile();
        HumanPlayer humanPlayer = (HumanPlayer)game.getPlayers().get(game.getHumanPlayerTurn());
        if(humanPlayer.getOpenTileCount() < ScoreBoard51.MAX_OPEN_TILE_COUNT && isTileWorkable(lastSelectedTile) && humanPlayer.isHandOpened()) {
            YoYo.with(Techniques.RubberBand)
                    .duration(200)
                    .playOn(tileUserDiscarded);
            humanPlayer.removeScore51(ScoreBoard51.WORKABLE_TILE_PENALTY);
            GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.workableTilePenalty));
            game.setScores51();
        }

        tileUserDiscarded.setTile(lastSelectedTile);
        imageAdapterHumanTilesMain.getLstTiles().set(positionLastSelected, TileSet.createTransparentTile());
        imageAdapterHumanTilesMain.notifyDataSetChanged();
        lastSelected = null;

        // With MAX_OPEN_TILE_COUNT tiles laid, this discard ends the hand instead of passing the
        // turn.
        if(humanPlayer.getOpenTileCount() == ScoreBoard51.MAX_OPEN_TILE_COUNT) {
            finishGameWithDiscardTile(lastSelectedTile);
        }else {
            notifyDiscardTile(lastSelectedTile);
        }
        game.setFirstRound(false);
        soundManager.playSound(R.raw.discard);

    }

    /**
     * True when any of the run, set or pair candidate searches finds a slot for the tile.
     */
    public boolean isTileWorkable(Tile tileDiscarded) {

        List<AvaliableOneTile> avaliableOneTileArrayRun;
        List<AvaliableOneTile> avaliableOneTileArraySet;
        List<AvaliableOneTile> avaliableOneTileArrayPair;

        avaliableOneTileArrayRun = getAvaliableOneTileRunIndexToWrite(tileDiscarded);
        avaliableOneTileArraySet = getAvaliableOneTileSetIndexToWrite(tileDiscarded);
        avaliableOneTileArrayPair = getAvaliableOneTilePairIndexToWrite(tileDiscarded);

        return !avaliableOneTileArrayRun.isEmpty() || !avaliableOneTileArraySet.isEmpty() || !avaliableOneTileArrayPair.isEmpty();
    }

    /**
     * Puts the held left tile back on the given view and empties the first rack cell equal to it.
     * The engine is then told through notifyDiscardTileForLeft.
     */
    private void discardLeftBackTileClick(TileView tileView) {

        tileView.setTile(tileGetFromLeft);

        int position = 0;
        List<Tile> humanList = imageAdapterHumanTilesMain.getLstTiles();
        for (int i = 0; i < humanList.size(); i++) {
            if (humanList.get(i).equals(tileGetFromLeft)) {
                position = i;
                break;
            }
        }
        imageAdapterHumanTilesMain.getLstTiles().set(position, TileSet.createTransparentTile());
        imageAdapterHumanTilesMain.notifyDataSetChanged();

        lastSelected = null;
        notifyDiscardTileForLeft(tileGetFromLeft);
        soundManager.playSound(R.raw.discard);

    }


    /**
     * Looks up views, shows player names from the preferences (each name view is null-checked),
     * wires the sound checkbox, and builds the penalty list and leaderboard headers. Fonts and
     * click listeners are applied last. It must run after setContentView and after the fonts are
     * loaded.
     */
    private void initializeViews(final PreferencesModel usePrefs) {
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        op1Name = (VerticalTextView) findViewById(R.id.txtOp1Name);
        op2Name = (TextView) findViewById(R.id.txtOp2Name);
        op3Name = (VerticalTextView) findViewById(R.id.txtOp3Name);

        if(txtUserName != null)
            txtUserName.setText(usePrefs.getPlayer1Name());
        if(op1Name != null)
            op1Name.setText(usePrefs.getPlayer2Name());
        if(op2Name != null)
            op2Name.setText(usePrefs.getPlayer3Name());
        if(op3Name != null)
            op3Name.setText(usePrefs.getPlayer4Name());

        userScore = (TextView) findViewById(R.id.txtUserScore);
        op1Score = (VerticalTextView) findViewById(R.id.txtOp1Score);
        op2Score = (TextView) findViewById(R.id.txtOp2Score);
        op3Score = (VerticalTextView) findViewById(R.id.txtOp3Score);

        tileFaceUp = (TileView) findViewById(R.id.tileFaceUp);

        tileUserDiscarded = (TileView) findViewById(R.id.tileUserDiscarded);
        tileUserDiscarded.setEnabled(false);
        tileOp1Discarded = (TileView) findViewById(R.id.tileOp1Discarded);
        tileOp2Discarded = (TileView) findViewById(R.id.tileOp2Discarded);
        tileOp3Discarded = (TileView) findViewById(R.id.tileOp3Discarded);
        tileOp1Discarded.setEnabled(false);
        tileOp2Discarded.setEnabled(false);
        tileOp3Discarded.setEnabled(false);

        tileStackView = (Button) findViewById(R.id.tileStack);
        tileStackView.setEnabled(false);

        gridViewMain = (GridView) findViewById(R.id.gridviewMain);

        userIndicator = (ImageView) findViewById(R.id.indicatorUser);
        op1Indicator = (ImageView) findViewById(R.id.indicator1);
        op2Indicator = (ImageView) findViewById(R.id.indicator2);
        op3Indicator = (ImageView) findViewById(R.id.indicator3);

        checkBoxSound = (CheckBox) findViewById(R.id.checkBoxSound);

        checkBoxSound.setChecked(usePrefs.isSoundEnabled());
        sharedPreferencesDefault = PreferenceManager.getDefaultSharedPreferences(this);
        // The choice is saved under "SoundEffects" in the default preferences. The SoundManager is
        // rebuilt because its enabled flag is fixed when it is constructed.
        checkBoxSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                usePrefs.setSoundEnabled(isChecked);
                SharedPreferences.Editor editor = sharedPreferencesDefault.edit();
                editor.putBoolean("SoundEffects", isChecked);
                editor.commit();

                soundManager.close();
                soundManager = new SoundManager(Okey51GameScreen.this, usePrefs.isSoundEnabled());
            }
        });

        textViewHandCount = (TextView) findViewById(R.id.textViewHandCount);
        buttonOpenHandNormal = (ImageButton) findViewById(R.id.buttonOpenHandNormal);
        buttonOpenHandPair = (ImageButton) findViewById(R.id.buttonOpenHandPair);
        handopen_layout = (RelativeLayout) findViewById(R.id.handopen_layout);
        gamescreen_layout = (RelativeLayout) findViewById(R.id.gamescreen_layout);
        gamefinish_layout = (FrameLayout) findViewById(R.id.gamefinish_layout);
        buttonGameFinishOpenHand = (ImageButton) findViewById(R.id.buttonGameFinishOpenHand);
        buttonGameFinishBack = (ImageButton) findViewById(R.id.buttonGameFinishBack);
        textViewGameFinishSelectedGroupInfo = (TextView) findViewById(R.id.textViewGameFinishSelectedGroupInfo);
        textViewGameFinishMinInfo = (TextView) findViewById(R.id.textViewGameFinishMinInfo);
        gridviewOpened = (GridView) findViewById(R.id.gridviewOpened);
        gridViewMiddleNormal = (GridView) findViewById(R.id.gridViewMiddleNormal);
        gridViewMiddleTwin = (GridView) findViewById(R.id.gridViewMiddleTwin);
        textViewMinPoint = (TextView) findViewById(R.id.textViewMinPoint);
        textViewInvalidPoint = (TextView) findViewById(R.id.textViewInvalidPoint);
        textViewBiggerArrow = (TextView) findViewById(R.id.textViewBiggerArrow);

        txtUserOpenState = (TextView) findViewById(R.id.txtUserOpenState);
        txtOp1OpenState = (TextView) findViewById(R.id.txtOp1OpenState);
        txtOp2OpenState = (TextView) findViewById(R.id.txtOp2OpenState);
        txtOp3OpenState = (TextView) findViewById(R.id.txtOp3OpenState);

        imageViewActiveAchievement = (ImageView) findViewById(R.id.imageViewActiveAchievement);

        listViewHandPenalties = (ListView) findViewById(R.id.listViewHandPenalties);

        listViewTopScoresGame = (ListView)findViewById(R.id.listViewTopScoresGame);
        listViewTopScoresHand = (ListView)findViewById(R.id.listViewTopScoresHand);

        scoreItemList = new ArrayList<ScoreItem>();

        penaltyAdapter = new PenaltyAdapter(this, scoreItemList, PenaltyAdapter.TYPE_NORMAL);

        listViewHandPenalties.setAdapter(penaltyAdapter);

        // Headers are added before any adapter is set on these lists and are not selectable.
        addHeaderViewToScoreList(R.string.leaderboard_top_game_winners);
        addHeaderViewToScoreList(R.string.leaderboard_top_hand_winners);

        setFonts();
        setClickListeners();



    }

    private void setFonts() {
        op1Name.setTypeface(faceBold);
        op1Score.setTypeface(faceRegular);
        op2Name.setTypeface(faceBold);
        op2Score.setTypeface(faceRegular);
        op3Name.setTypeface(faceBold);
        op3Score.setTypeface(faceRegular);
        txtUserName.setTypeface(faceBold);
        userScore.setTypeface(faceRegular);
        textViewGameFinishSelectedGroupInfo.setTypeface(faceBold);
        textViewGameFinishMinInfo.setTypeface(faceBold);
        textViewMinPoint.setTypeface(faceBold);
        textViewInvalidPoint.setTypeface(faceBold);
        textViewBiggerArrow.setTypeface(faceBold);
        txtUserOpenState.setTypeface(faceRegular);
        txtOp1OpenState.setTypeface(faceRegular);
        txtOp2OpenState.setTypeface(faceRegular);
        txtOp3OpenState.setTypeface(faceRegular);
        textViewHandCount.setTypeface(faceBold);
    }

    private void setClickListeners() {
        buttonOpenHandPair.setOnClickListener(this);
        buttonOpenHandNormal.setOnClickListener(this);
        buttonGameFinishOpenHand.setOnClickListener(this);
        buttonGameFinishBack.setOnClickListener(this);
    }

    /**
     * Only these views route touches to onTouch. tileOp1Discarded and tileOp2Discarded are display
     * only.
     */
    private void registerOnTouchListeners() {
        gridViewMain.setOnTouchListener(this);
        tileOp3Discarded.setOnTouchListener(this);

        tileUserDiscarded.setOnTouchListener(this);
        tileStackView.setOnTouchListener(this);
        gamefinish_layout.setOnTouchListener(this);
    }

    /**
     * The discard slot rectangle grows 40 px up and down and 15 px on each side. Example:
     * 100,200,160,280 becomes 85,160,175,320. The bank rectangle grows 15 px up and 40 px down.
     * The rack's offset copy is shifted by the rack's screen location, so it can be tested against
     * raw coordinates.
     */
    private void calculateHitRects() {
        tileUserDiscarded.getGlobalVisibleRect(tileUserDiscardedTileHitRect);
        tileUserDiscardedTileHitRect.bottom += 40;
        tileUserDiscardedTileHitRect.top -= 40;
        tileUserDiscardedTileHitRect.left -= 15;
        tileUserDiscardedTileHitRect.right += 15;
        tileOp3Discarded.getGlobalVisibleRect(tileOp3DiscardedTileHitRect);

        tileStackView.getGlobalVisibleRect(tileBankHitRect);
        tileBankHitRect.bottom += 40;
        tileBankHitRect.top -= 15;

        gridViewMain.getHitRect(gridViewHitRect);
        gridViewMiddleNormal.getGlobalVisibleRect(gridViewNormalHitRect);
        gridViewMiddleTwin.getGlobalVisibleRect(gridViewPairHitRect);

        gridViewHitRectOffSet = new Rect(gridViewHitRect.left, gridViewHitRect.top, gridViewHitRect.right, gridViewHitRect.bottom);
        int[] location = new int[2];
        gridViewMain.getLocationOnScreen(location);
        gridViewHitRectOffSet.offset(location[0], location[1]);
    }

    /**
     * Clears the penalty rows, returns to the table, and then tells the game to finish the round.
     * Both a touch on the finish view and back lead here.
     */
    private void closeGameFinishView() {
        scoreItemList.clear();
        penaltyAdapter.notifyDataSetChanged();
        gamescreen_layout.setVisibility(View.VISIBLE);
        gamefinish_layout.setVisibility(View.GONE);
        this.game.finishRound();
    }

    /**
     * Shows the human's final rack in its own grid, whose touches also close the view. When
     * connected, it loads achievements so that the next military rank gets its increment.
     */
    public void openGameFinishView() {

        gamefinish_layout.setVisibility(View.VISIBLE);
        gamescreen_layout.setVisibility(View.GONE);

        final GridView gridviewFinished = (GridView) findViewById(R.id.gridviewFinished);
        gridviewFinished.setOnTouchListener(this);

        final ImageAdapterHumanTiles imageAdapter = new ImageAdapterHumanTiles(this.getApplicationContext(), game.getPlayers().get(game.getHumanPlayerTurn()).getTileList());
        gridviewFinished.setAdapter(imageAdapter);

        if (getApiClient() != null && getApiClient().isConnected())
            Games.Achievements.load(getApiClient(), false).setResultCallback(new AchievementLoad(PROCESS_TYPE.INCREMENT));

    }

    public void setScoreListViewsVisibility(boolean isVisible) {
        if(isVisible) {
            listViewTopScoresGame.setVisibility(View.VISIBLE);
            listViewTopScoresHand.setVisibility(View.VISIBLE);
        } else {
            listViewTopScoresGame.setVisibility(View.GONE);
            listViewTopScoresHand.setVisibility(View.GONE);
        }
    }

    /**
     * The score's sign sets the row type: -1 penalty, 0 nothing, 1 win. The open type is 0 normal,
     * 1 pair, or -1 not opened. Example: -120 for a pair-opened player gives types -1 and 1.
     */
    public void addScoreToPenaltyList(Player player, int score) {
        int penaltyType;
        // -1 for penalty
        // 0 for no score
        // 1 for win

        if(score < 0)
            penaltyType = -1;
        else if(score == 0)
            penaltyType = 0;
        else
            penaltyType = 1;

        int openType = -1;

        if(player.isNormalOpened())
            openType = 0;
        else if(player.isPairOpened())
            openType = 1;

        ScoreItem scoreItem = new ScoreItem(player.getName(), score, penaltyType, openType);
        scoreItemList.add(scoreItem);

        penaltyAdapter.notifyDataSetChanged();
    }

    /**
     * Resource 0 clears the image. Any error is rethrown unchecked.
     */
    public void clearTile(ImageView view) {
        try {
            view.setImageResource(0);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Entry 0 is the human's score; entries 1 to 3 are the opponents in seat order.
     */
    public void setScores51(int[] scores51) {
        userScore.setText(Integer.toString(scores51[0]));
        op1Score.setText(Integer.toString(scores51[1]));
        op2Score.setText(Integer.toString(scores51[2]));
        op3Score.setText(Integer.toString(scores51[3]));
    }

    /**
     * Shows the label followed by, for example, "3/" and the maximum hand count.
     */
    public void setHandCountText(int handCount) {
        textViewHandCount.setText(getString(R.string.gameStateLabel) + handCount + "/" + ScoreBoard51.MAX_HAND_COUNT);
    }

    public void setFaceUpTile(Tile tile) {
        tileFaceUp.setImageResource(tile.getImage());

    }

    /**
     * Clears the face-up tile and all four discard views, and forgets the selection.
     */
    public void clearAll() {
        try {

            clearTile(tileFaceUp);
            clearTile(tileOp1Discarded);
            clearTile(tileOp2Discarded);
            clearTile(tileOp3Discarded);
            clearTile(tileUserDiscarded);

            lastSelected = null;
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public void setRemainingTileCount(int tilesRemaining) {
        tileStackView.setText(Integer.toString(tilesRemaining));
    }

    /**
     * Pads the caller's list in place with transparent tiles up to 28 cells; checkHandOpened
     * treats the two halves as separate rows. A new adapter replaces the previous one and the
     * layout animation plays.
     */
    public void setUserBoard(List<Tile> userBoard) {
        while (userBoard.size() < 28) {
            userBoard.add(TileSet.createTransparentTile());
        }
        imageAdapterHumanTilesMain = new ImageAdapterHumanTiles(this.getApplicationContext(), userBoard);
        gridViewMain.setAdapter(imageAdapterHumanTilesMain);
        gridViewMain.startLayoutAnimation();
    }

    public void setTileOp1Discarded(Tile discarded) {
        tileOp1Discarded.setTile(discarded);
    }

    public void setTileOp2Discarded(Tile discarded) {
        tileOp2Discarded.setTile(discarded);
    }

    public void setTileOp3Discarded(Tile discarded) {
        tileOp3Discarded.setTile(discarded);
    }

    public void setUserDiscarded(Tile discarded) {
        tileUserDiscarded.setTile(discarded);
    }

    /**
     * The engine records the discard first, and then the turn advances.
     */
    public void notifyDiscardTile(Tile discardedTile) {
        humanPlayer.discardedTile(discardedTile, false);
        game.nextTurn();
    }

    /**
     * Order: record the discard, update the achievements, add one hand win to the leaderboard,
     * compute the coefficient and the winner's points, charge every other seat, and show the
     * finish view.
     */
    public void finishGameWithDiscardTile(final Tile discardedTile) {
        humanPlayer.discardedTile(discardedTile, false);

        // This local shadows the field, reading the human player fresh from the game.
        final HumanPlayer humanPlayer = (HumanPlayer)game.getPlayers().get(game.getHumanPlayerTurn());

        //CONSECUTIVE HAND WIN ACHIEVEMENT
        SharedPreferences sp = getSharedPreferences("HS_SHARED_PREF", MODE_PRIVATE);
        // The streak counter is incremented and saved after each finishing discard. The
        // achievement unlocks only when it reaches exactly 3, so a fourth win does not unlock it
        // again. Example: a stored 2 becomes 3 and unlocks.
        int achievement_finish_count = sp.getInt("HS_CONS_FINISH_CNT", 0);
        achievement_finish_count++;

        if(achievement_finish_count == 3)
            unlockAchievements(getResources().getString(R.string.achievement_win_3_hands_in_a_row));

        SharedPreferences.Editor editorAchievements = sp.edit();
        editorAchievements.putInt("HS_CONS_FINISH_CNT", achievement_finish_count);
        editorAchievements.commit();

        //JOKER METHODS
        boolean achievement_joker_state = sp.getBoolean("HS_CONS_JOKER", false);

        //HAND WINNER ACHIEVEMENT
        boolean achievement_hand_winner_state = sp.getBoolean("HS_CONS_HAND_WINNER", false);

        //TWIN WINNER METHODS
        boolean achievement_seven_pairs_state = sp.getBoolean("HS_CONS_SEVEN_PAIRS", false);
        boolean achievement_seven_pairs_joker_state = sp.getBoolean("HS_CONS_SEVEN_PAIRS_JOKER", false);

        //HAND WINNER METHODS
        if(!achievement_hand_winner_state) {
            unlockAchievements(getResources().getString(R.string.achievement_hand_winner));
            editorAchievements.putBoolean("HS_CONS_HAND_WINNER", true);
            editorAchievements.commit();
        }

        //SEVEN TIMES PAIR WINNER METHODS
        if(!achievement_seven_pairs_state && humanPlayer.isPairOpened()) {
            unlockAchievements(getResources().getString(R.string.achievement_seven_pairs));
            editorAchievements.putBoolean("HS_CONS_SEVEN_PAIRS", true);
            editorAchievements.commit();
        }

        // Finishing by discarding the joker shows its own toast and may unlock the joker
        // achievements.
        if(discardedTile.equals(game.getJoker())) {
            GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.hand_finished_okey_human));
            if (!achievement_joker_state) {
                unlockAchievements(getResources().getString(R.string.achievement_joker));
                editorAchievements.putBoolean("HS_CONS_JOKER", true);
                editorAchievements.commit();
            }
            if (!achievement_seven_pairs_joker_state && humanPlayer.isPairOpened()) {
                unlockAchievements(getResources().getString(R.string.achievement_seven_pairs_with_joker));
                editorAchievements.putBoolean("HS_CONS_SEVEN_PAIRS_JOKER", true);
                editorAchievements.commit();
            }

        }else {
            GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.hand_finished_human));
        }

        submitScoreToLeaderBoard(R.string.leaderboard_top_hand_winners, 1);

        // The coefficient depends on the finishing tile, on whether the hand was opened in one
        // shot, and on whether it was pair-opened.
        int coefficient = game.calculateCoefficient(discardedTile, humanPlayer.isOneShotFinished(), humanPlayer.isPairOpened());

        // Example: a coefficient of 2 gives twice FINISHING_BONUS.
        int winPoint = coefficient * ScoreBoard51.FINISHING_BONUS;

        humanPlayer.addScore51(winPoint);

        addScoreToPenaltyList(humanPlayer, winPoint);

        // Every seat except the human adds up the real values of the tiles left in its hand.
        for(int i=0;i < game.getPlayers().size();i++) {
            if (game.getHumanPlayerTurn() != i) {
                int tileTotal = 0;
                int losePoint = 0;
                for (int j = 0; j < game.getPlayers().get(i).getTileList().size(); j++) {
                    // A false joker in hand counts at the round joker's real value.
                    if (game.getPlayers().get(i).getTileList().get(j).equals(TileSet.createFalseJoker())) {
                        tileTotal += game.getJoker().getRealValue();
                    } else {
                        tileTotal += game.getPlayers().get(i).getTileList().get(j).getRealValue();
                    }
                }

                // A seat that never opened pays coefficient × NOT_OPENED_PENALTY, whatever its
                // hand total.
                if (!game.getPlayers().get(i).isNormalOpened() && !game.getPlayers().get(i).isPairOpened()) {
                    losePoint = coefficient * ScoreBoard51.NOT_OPENED_PENALTY;  /* a player who has not opened any group loses twice the hand value */
                } else {
                    // An opened seat pays hand total × coefficient, doubled if it opened with
                    // pairs. Example: tiles 7, 9 and 12 give 28; with coefficient 2 and pairs that
                    // is 112, listed as -112.
                    int otherUserPairOpened = 1;
                    if (game.getPlayers().get(i).isPairOpened())
                        otherUserPairOpened = 2;
                    losePoint = (tileTotal) * coefficient * otherUserPairOpened;
                }

                game.getPlayers().get(i).removeScore51(losePoint);

                addScoreToPenaltyList(game.getPlayers().get(i), losePoint * -1);
            }
        }

        openGameFinishView();
    }

    public void notifyDiscardTileForLeft(Tile discardedTile) {
        humanPlayer.discardedTileForLeft(discardedTile);
    }

    /**
     * The engine performs the draw. The left view then shows the previous player's new top
     * discard, or is cleared when there is none, and discarding is allowed. Any error is rethrown
     * unchecked.
     */
    public void drawTileFromPreviousPlayer() {
        try {

            humanPlayer.drawTileFromPreviousPlayer();
            Tile previousPlayerDiscardedTile = humanPlayer.previousPlayerDiscardedTile();
            if(previousPlayerDiscardedTile== null)
                clearTile(tileOp3Discarded);
            else
                tileOp3Discarded.setTile(humanPlayer.previousPlayerDiscardedTile());

            humanPlayer.allowDiscardTile();

        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public void setDiscardAllowed(boolean discardAllowed) {
        this.discardAllowed = discardAllowed;
    }

    public boolean isDiscardAllowed() {
        return discardAllowed;
    }

    /**
     * Enables or disables the left discard view as a draw source.
     */
    public void manageDrawingTileFromPrevious(boolean enable) {
        tileOp3Discarded.setEnabled(enable);
    }

    public void manageDrawingTileFromBank(boolean enable) {
        tileStackView.setEnabled(enable);
    }

    /**
     * Cuts the rack into groups: a group ends at an empty cell, at the row boundary (half the
     * list), or at the end of the list. Example: in 28 cells, filled cells 0 to 2 and 12 to 15
     * give groups of 3, 2 and 2, because cell 14 starts the second row. The ordered tiles and
     * group sizes go to DecisionMaker. The result is checked against the left-tile rule and the
     * minimums, and then the transition grid is shown.
     */
    public void checkHandOpened(boolean isHandOpened, boolean isPair) {
        // isPair true ise sadece pair, değilse normal

        List<Integer> groupsSize = new ArrayList<Integer>();
        List<Tile> tileList = new ArrayList<Tile>();

        int size = 0;
        int openHandTotal = 0;

        for(int i=0;i < imageAdapterHumanTilesMain.getLstTiles().size();i++) {

            // At the start of the second row an open group is closed even if no empty cell
            // separates it.
            if(size != 0 && i==imageAdapterHumanTilesMain.getLstTiles().size() / 2 ) {
                groupsSize.add(size);
                size = 0;
            }

            if (!imageAdapterHumanTilesMain.getLstTiles().get(i).isTransparent()) {
                size++;
                tileList.add(imageAdapterHumanTilesMain.getLstTiles().get(i));
            }else if(imageAdapterHumanTilesMain.getLstTiles().get(i).isTransparent() && size != 0){
                groupsSize.add(size);
                size = 0;
            }

            // Flushes a group that runs up to the last cell.
            if(size != 0 && i==imageAdapterHumanTilesMain.getLstTiles().size() -1) {
                groupsSize.add(size);
                size = 0;
            }
        }

        if(isPair) {

            // An empty result means no valid pair grouping was found, and the method stops.
            List<OpenHandItem> listOpenHandItems = DecisionMaker.isHandOpenedPair(tileList, groupsSize, game.getJoker());
            if (listOpenHandItems.size() == 0) {
                GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.not_suitable_tofinish_invalid_pair));
                return;
            } else {

                boolean isLeftTileUsed = false;
                // Sets isLeftTileUsed only while a left tile is held and appears in some group.
                for (OpenHandItem openHandItem : listOpenHandItems) {
                    if (game.getPlayers().get(game.getHumanPlayerTurn()).isUserGetTileFromLeftGround()) {
                        for (Tile tile : openHandItem.getGroupList()) {
                            if (tile.equals(tileGetFromLeft)) {
                                isLeftTileUsed = true;
                                break;
                            }
                        }
                    }
                }

                if(game.getPlayers().get(game.getHumanPlayerTurn()).isUserGetTileFromLeftGround() && !isLeftTileUsed) {
                    GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.not_suitable_tofinish_left));
                    return;
                }


                // Always true at this point, since an empty result returned earlier.
                if (!listOpenHandItems.isEmpty()) {
                    selecetedPairCount = listOpenHandItems.size();
                    textViewGameFinishSelectedGroupInfo.setText(getString(R.string.group_pair_total) + selecetedPairCount);
                    textViewGameFinishMinInfo.setText(getString(R.string.group_pair_required) + game.getMinPairCount());
                    textViewGameFinishSelectedGroupInfo.setTextColor(getResources().getColor(R.color.green));

                    // A first pair opening needs at least 4 pairs; after opening, any number of
                    // pairs may be laid.
                    if (!isHandOpened && listOpenHandItems.size() >= 4) {
                        textViewGameFinishMinInfo.setVisibility(View.VISIBLE);
                        finishScreenOpenable(handOpenProcess(listOpenHandItems), 0);

                    } else if (isHandOpened) {
                        textViewGameFinishMinInfo.setVisibility(View.GONE);
                        finishScreenOpenable(handOpenProcess(listOpenHandItems), 0);
                    } else {
                        GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.not_suitable_tofinish_pair));
                    }
                } else {
                    GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.not_suitable_tofinish_pair));
                }
            }
        } else {
            // Normal mode asks DecisionMaker for runs and sets.
            List<OpenHandItem> listOpenHandItems = DecisionMaker.isHandOpenedNonePair(tileList, groupsSize, game.getJoker(), true);

            if (listOpenHandItems.size() == 0) {
                GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.not_suitable_tofinish_invalid_normal));
                return;
            } else {
                int tileSize = 0;
                boolean isLeftTileUsed = false;
                for (OpenHandItem openHandItem : listOpenHandItems) {
                    openHandTotal += openHandItem.getGroupPoint();
                    tileSize += openHandItem.getGroupList().size();
                    if(game.getPlayers().get(game.getHumanPlayerTurn()).isUserGetTileFromLeftGround()) {
                        for (Tile tile : openHandItem.getGroupList()) {
                            if (tile.equals(tileGetFromLeft)) {
                                isLeftTileUsed = true;
                                break;
                            }
                        }
                    }
                }


                // Refused when the groups alone, or together with the tiles already open, would
                // exceed MAX_OPEN_TILE_COUNT.
                if(tileSize > ScoreBoard51.MAX_OPEN_TILE_COUNT || game.getPlayers().get(game.getHumanPlayerTurn()).getOpenTileCount() + tileSize > ScoreBoard51.MAX_OPEN_TILE_COUNT) {
                    GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.not_suitable_tofinish_max));
                    return;
                }

                if(game.getPlayers().get(game.getHumanPlayerTurn()).isUserGetTileFromLeftGround() && !isLeftTileUsed) {
                    GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.not_suitable_tofinish_left));
                    return;
                }

                textViewGameFinishSelectedGroupInfo.setText(getString(R.string.group_point_total) + openHandTotal);
                textViewGameFinishMinInfo.setText(getString(R.string.group_point_required) + game.getMinOpenPoint());

                textViewGameFinishSelectedGroupInfo.setTextColor(getResources().getColor(R.color.green));

                // When nobody at the table has opened and exactly MAX_OPEN_TILE_COUNT tiles form
                // groups, the hand opens with no point minimum.
                if (!game.anyPlayerOpenedHand() && tileSize == ScoreBoard51.MAX_OPEN_TILE_COUNT) {

                    textViewGameFinishMinInfo.setVisibility(View.GONE);
                    finishScreenOpenable(handOpenProcess(listOpenHandItems), 0);
                }else if (!isHandOpened && openHandTotal >= game.getMinOpenPoint()) {
                    textViewGameFinishMinInfo.setVisibility(View.VISIBLE);
                    // Seeds the counter the confirm button compares, so it matches the groups just
                    // found.
                    selectedTotalValue = openHandTotal;
                    finishScreenOpenable(handOpenProcess(listOpenHandItems), 0);
                } else if (isHandOpened) {
                    textViewGameFinishMinInfo.setVisibility(View.GONE);
                    finishScreenOpenable(handOpenProcess(listOpenHandItems), 0);
                } else {
                    GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(R.string.not_suitable_tofinish));
                    YoYo.with(Techniques.Shake).playOn(textViewMinPoint);
                    textViewInvalidPoint.setText(String.valueOf(openHandTotal));
                    textViewInvalidPoint.setVisibility(View.VISIBLE);
                    textViewBiggerArrow.setVisibility(View.VISIBLE);

                    // Shows the failing total beside the arrow for 1.5 seconds, then hides both.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textViewInvalidPoint.setText("");
                            textViewInvalidPoint.setVisibility(View.GONE);
                            textViewBiggerArrow.setVisibility(View.GONE);
                        }
                    }, 1500);

                }
            }
        }
    }

    /**
     * Lays the groups into 28 cells as two rows of 14, with one gap after each group. If the next
     * group and its gap would not fit in the current row, the row is padded to 14. Example: groups
     * of 4, 5 and 4 fill cells 0 to 3 and 5 to 9, pad 10 to 13, then place the third at 14 to 17.
     * The remaining cells are padded up to 28.
     */
    private List<TileOpenable> handOpenProcess(List<OpenHandItem> listOpenHandItems) {
        List<TileOpenable> finishedTileList = new ArrayList<TileOpenable>();
        int i;

        for (i = 0; i < listOpenHandItems.size(); i++) {
            for (int j = 0; j < listOpenHandItems.get(i).getGroupList().size(); j++) {

                // Each tile carries its group index, group point and run colour, and starts marked
                // ready for opening.
                TileOpenable tileOpenable = new TileOpenable(listOpenHandItems.get(i).getGroupList().get(j), true, i, listOpenHandItems.get(i).getGroupPoint(), listOpenHandItems.get(i).getGroupColorForRun());
                tileOpenable.setGroupType(listOpenHandItems.get(i).getGroupType());

                finishedTileList.add(tileOpenable);
            }

            // A group ending exactly at cell 14 gets no gap, so the next group starts the second
            // row.
            if(finishedTileList.size() == 14) {
                continue;
            }

            if(i != listOpenHandItems.size() -1 && finishedTileList.size() < 14) {
                if(finishedTileList.size() + 1 +listOpenHandItems.get(i+1).getGroupList().size() > 14) {
                    int currentSize = finishedTileList.size();
                    for(int k=0;k<14 - currentSize;k++){
                        finishedTileList.add(createEmptyTileOpenable());
                    }
                    continue;
                }
            }

            finishedTileList.add(createEmptyTileOpenable());

        }

        int notFilledSize = 28 - finishedTileList.size();
        for(i=0;i<notFilledSize;i++){
            finishedTileList.add(createEmptyTileOpenable());
        }

        return finishedTileList;
    }

    /**
     * A filler cell: transparent, not ready, and -1 in every group field, so onGroupChanged and
     * getGroupList skip it.
     */
    private TileOpenable createEmptyTileOpenable() {
        TileOpenable tileOpenable = new TileOpenable();
        tileOpenable.setTransparent(true);
        tileOpenable.setReadyForOpen(false);
        tileOpenable.setGroupIndex(-1);
        tileOpenable.setGroupPoint(-1);
        tileOpenable.setGroupType(-1);
        tileOpenable.setGroupColorForRun(-1);
        return tileOpenable;
    }

    /**
     * Human callers pass 0, which leaves score untouched.
     */
    public void finishScreenOpenable(List<TileOpenable> finishedGameTileList, int computerScores) {
        if(computerScores != 0 )
            this.score = computerScores;
        openGameFinishViewOpenable(finishedGameTileList);
    }

    /**
     * Switches to the transition layout and gives it the cells prepared by handOpenProcess.
     */
    private void openGameFinishViewOpenable(List<TileOpenable> finishedModel) {
        this.handopen_layout.setVisibility(View.VISIBLE);
        this.gamescreen_layout.setVisibility(View.GONE);

        imageAdapterOpenTransition.setLstTileOpenables(finishedModel);
        imageAdapterOpenTransition.notifyDataSetChanged();

    }

    private void closeOpenableView() {
        this.gamescreen_layout.setVisibility(View.VISIBLE);
        this.handopen_layout.setVisibility(View.GONE);
    }

    /**
     * For each ready transition tile, the first equal rack tile is removed from the engine and
     * destroyed, at most one per transition tile. It must run before addSelectedTilesToMiddle,
     * which clears the transition list this method reads.
     */
    private void removeSelectedTilesFromMainGrid() {
        List<TileOpenable> tileListOpenable = imageAdapterOpenTransition.getLstTileOpenables();
        List<Tile> tileListMain = imageAdapterHumanTilesMain.getLstTiles();

        for (TileOpenable tileOpenable : tileListOpenable) {
            if (!tileOpenable.isTransparent() && tileOpenable.isReadyForOpen()) {
                for (Tile tile : tileListMain) {

                    if (tileOpenable.equals(tile)) {
                        Log.i("OBSS_OKEY51", "Removed from Player - RealValue: " + tile.getRealValue());
                        game.removeTile(tile);
                        tile.destroyTile();
                        break;
                    }
                }
            }
        }

        imageAdapterHumanTilesMain.notifyDataSetChanged();
    }

    /**
     * Rebuilds groups from the transition cells. Each ready tile is copied into a new Tile with
     * colour, value, replacement value and colour, and type. A group closes when the next cell has
     * a different group index. Keys are 0 to n-1 in order, so get(i) also works as an index.
     */
    private SparseArray<OpenHandItem> getGroupList(List<TileOpenable> tileListOpenable) {
        SparseArray<OpenHandItem> sparseArrayOpenHandItems = new SparseArray<OpenHandItem>();
        int index = 0;

        List<Tile> tileList = new ArrayList<Tile>();
        for (int i = 0; i < tileListOpenable.size(); i++) {
            if (!tileListOpenable.get(i).isTransparent() && tileListOpenable.get(i).isReadyForOpen()) {
                int groupIndex = tileListOpenable.get(i).getGroupIndex();

                Tile tileMiddle = new Tile(tileListOpenable.get(i).getColour(), tileListOpenable.get(i).getValue());
                tileMiddle.setReplaceRealValue(tileListOpenable.get(i).getReplaceRealValue());
                tileMiddle.setReplaceColour(tileListOpenable.get(i).getReplaceColour());
                tileMiddle.setTileType(tileListOpenable.get(i).getTileType());
                tileList.add(tileMiddle);

                if (groupIndex != tileListOpenable.get(i + 1).getGroupIndex()) {
                    int groupPoint = tileListOpenable.get(i).getGroupPoint();
                    int groupType = tileListOpenable.get(i).getGroupType();
                    int groupColor = tileListOpenable.get(i).getGroupColorForRun();

                    OpenHandItem openHandItem = new OpenHandItem();
                    openHandItem.setGroupColorForRun(groupColor);
                    openHandItem.setGroupList(Utility.cloneList(tileList));
                    openHandItem.setGroupType(groupType);
                    openHandItem.setGroupPoint(groupPoint);
                    sparseArrayOpenHandItems.put(index, openHandItem);
                    index++;
                    tileList.clear();
                }
            }
        }
        return sparseArrayOpenHandItems;
    }

    /**
     * Appends the given number of transparent tiles to the list and returns the same list.
     */
    private List<Tile> addOneMiddlePerToList(List<Tile> lstMiddleRunTiles, int perItemCount) {
        for (int i = 0; i < perItemCount; i++) {
            lstMiddleRunTiles.add(TileSet.createTransparentTile());
        }
        return lstMiddleRunTiles;
    }

    /**
     * The run grid uses rows of 14 with column = value - 1. The search finds the first row where
     * every cell from the group's first value onward is empty and the row's colour is unset or
     * matches the group. A new empty row is appended when the search passes the end. Example: red
     * 5, 6, 7 against a blue row 0 moves to row 1; if that row is new, it returns 18.
     */
    private int getAvaliableRunIndexToWrite(List<Tile> lstMiddleRunTiles, List<Tile> lstTiles) {
        int indexRowStart = 0;
        int indexOpenHandValue = 0;
        int indexAvaliableStart = 0;
        int colour = 0;
        int rowColour = -1;

        for (int i = 0; i < lstTiles.size(); ) {
            Tile tileOpenHand = lstTiles.get(i);

            if (i == 0) {
                // Value and colour come from GeneralHelper, given the round's joker. The group's
                // first tile fixes the start column and colour.
                indexOpenHandValue = GeneralHelper.getRealValueForTile(tileOpenHand, game.getJoker()) + indexRowStart - 1;
                colour = GeneralHelper.getColourForTile(tileOpenHand, game.getJoker());
                indexAvaliableStart = indexOpenHandValue;
            } else {
                indexOpenHandValue++;
            }


            // Appending a whole row keeps every row exactly 14 cells long.
            if (indexRowStart >= lstMiddleRunTiles.size()) {
                // Add all line at first
                addOneMiddlePerToList(lstMiddleRunTiles, 14);
                rowColour = -1;
            } else if (i == 0) {
                // get row Colour

                for (int j = 0; j < 14; j++) {
                    Tile tile = lstMiddleRunTiles.get(indexRowStart + j);
                    if (!tile.isTransparent()) {
                        rowColour = GeneralHelper.getColourForTile(tile, game.getJoker());
                        break;
                    }
                }
            }

            Tile tileMiddleRun = lstMiddleRunTiles.get(indexOpenHandValue);

            // An occupied cell or a colour clash moves the search to the next row and restarts
            // from the group's first tile.
            if (!tileMiddleRun.isTransparent() || (rowColour != -1 && rowColour != colour)) {
                // not avaliable
                indexRowStart += 14;
                rowColour = -1;
                i = 0;

            } else {
                // avaliable
                i++;
            }
        }
        return indexAvaliableStart;
    }

    /**
     * Sets sit in blocks of 4 cells plus a gap, with no gap in the block that ends a row. A row of
     * 14 therefore holds blocks starting at 0, 5 and 10. The list grows one block at a time as the
     * search passes its end. Example: on an empty list a group of 3 adds 4 cells and gets 0.
     */
    private int getAvaliableSetIndexToWrite(List<Tile> lstMiddleSetTiles, List<Tile> lstTiles) {
        int indexAvaliableStart = 0;

        for (int i = 0; i < lstTiles.size(); ) {

            if (indexAvaliableStart >= lstMiddleSetTiles.size()) {
                // Add all line at first
                if (indexAvaliableStart % 14 == 0) {
                    addOneMiddlePerToList(lstMiddleSetTiles, 4);
                } else {
                    addOneMiddlePerToList(lstMiddleSetTiles, 5);
                }
            }

            Tile tileMiddleSet = lstMiddleSetTiles.get(indexAvaliableStart + i);

            // An occupied cell moves the search to the next block start and restarts from the
            // group's first tile.
            if (!tileMiddleSet.isTransparent()) {
                // not avaliable
                if ((indexAvaliableStart + 4) % 14 == 0) {
                    indexAvaliableStart += 4;
                } else {
                    indexAvaliableStart += 5;
                }
                i = 0;
            } else {
                // avaliable
                i++;
            }
        }
        return indexAvaliableStart;
    }


    /**
     * Lists run cells where the tile could go. A non-joker is checked only in its value column, in
     * each row. A joker is checked in every cell, except that the step after column 12 is 2.
     * Example: a joker at index 12 moves to 14, so column 13 is never tried. An empty cell next to
     * a tile of the same colour (any colour for a joker) gives REPLACE_ADD. A cell holding a joker
     * whose colour matches a non-joker tile gives REPLACE_CHANGE.
     */
    public List<AvaliableOneTile> getAvaliableOneTileRunIndexToWrite(Tile tile) {
        List<Tile> lstMiddleRunTiles = imageAdapterMiddleNormal.getLstRunTiles();

        List<AvaliableOneTile> lstAvaliableOneTiles = new ArrayList<AvaliableOneTile>();

        int indexValue;

        // A joker starts at the first cell.
        if(tile.getTileType() == TileSet.TYPE_JOKER)
            indexValue = 0;
        else
            indexValue = GeneralHelper.getRealValueForTile(tile, game.getJoker()) - 1;

        int colour = GeneralHelper.getColourForTile(tile, game.getJoker());

        int indexAdder = 1;

        for (; indexValue < lstMiddleRunTiles.size(); indexValue+= indexAdder) {
            // The step is chosen here but applied when the loop advances.
            if(tile.getTileType() == TileSet.TYPE_JOKER)
                indexAdder = (indexValue + 2) % 14 != 0 ? 1 : 2;
            else
                indexAdder = 14;
            int beforeIndex = indexValue - 1;
            int afterIndex = indexValue + 1;
            Tile tileMiddleCurrent = lstMiddleRunTiles.get(indexValue);
            Tile tileMiddleBefore;
            // When beforeIndex is 0 or less, the left neighbour counts as empty.
            if(beforeIndex > 0)
                tileMiddleBefore = lstMiddleRunTiles.get(beforeIndex);
            else
                tileMiddleBefore = TileSet.createTransparentTile();

            Tile tileMiddleAfter;

            if( afterIndex < lstMiddleRunTiles.size())
                tileMiddleAfter = lstMiddleRunTiles.get(afterIndex);
            else
                tileMiddleAfter = TileSet.createTransparentTile();

            if (tileMiddleCurrent.isTransparent()) {
                if(!tileMiddleBefore.isTransparent() && (colour == GeneralHelper.getColourForTile(tileMiddleBefore, game.getJoker()) || tile.getTileType() == TileSet.TYPE_JOKER)) {
                    lstAvaliableOneTiles.add(new AvaliableOneTile(indexValue, Okey51Constants.REPLACE_ADD.intValue(), 1, -1));
                } else if(!tileMiddleAfter.isTransparent() && (colour == GeneralHelper.getColourForTile(tileMiddleAfter, game.getJoker())  || tile.getTileType() == TileSet.TYPE_JOKER)) {
                    lstAvaliableOneTiles.add(new AvaliableOneTile(indexValue, Okey51Constants.REPLACE_ADD.intValue(), 1, -1));
                }

            } else if(tileMiddleCurrent.getTileType() == TileSet.TYPE_JOKER && tile.getTileType() != TileSet.TYPE_JOKER) {
                if(colour == GeneralHelper.getColourForTile(tileMiddleCurrent, game.getJoker())) {
                    //JOKER REPLACE CHANGE ( JOKER )
                    lstAvaliableOneTiles.add(new AvaliableOneTile(indexValue, Okey51Constants.REPLACE_CHANGE.intValue(), 1, -1));
                }
            }
        }

        return lstAvaliableOneTiles;
    }

    /**
     * Lists set cells where the tile could go. Only the first 4 cells of each block are checked. A
     * non-joker tile with a different value, or the same colour, as the dragged tile clears the
     * working list for that block, unless either one is a joker. Otherwise joker cells give
     * REPLACE_CHANGE and empty cells give REPLACE_ADD. Example: a block with red 7 and blue 7
     * offers cells 2 and 3 to a black 7. Indexes are offset by the run list size because the
     * normal adapter shows runs first.
     */
    public List<AvaliableOneTile> getAvaliableOneTileSetIndexToWrite(Tile tile) {
        List<AvaliableOneTile> lstAvaliableAllOneTiles = new ArrayList<AvaliableOneTile>();
        List<AvaliableOneTile> lstAvaliableChildOneTiles = new ArrayList<AvaliableOneTile>();
        List<Tile> lstMiddleSetTiles = imageAdapterMiddleNormal.getLstSetTiles();
        int realValue = GeneralHelper.getRealValueForTile(tile, game.getJoker());
        int colour = GeneralHelper.getColourForTile(tile, game.getJoker());

        int indexAdder;
        int j;
        for (int i = 0; i < lstMiddleSetTiles.size(); ) {

            // MiddleSetTile size either 4 or 5

            j = i;
            // A block is 4 wide when it ends on a row boundary, otherwise 5. Example: start 10
            // gives 14 % 14 == 0, so 4.
            indexAdder = (i+4) % 14 == 0 ? 4 : 5;

            for (; j <= i + 3; j++) {
                Tile tileMiddleCurrent = lstMiddleSetTiles.get(j);

                if(!tileMiddleCurrent.isTransparent() && tile.getTileType() != TileSet.TYPE_JOKER && tileMiddleCurrent.getTileType() != TileSet.TYPE_JOKER && (realValue != GeneralHelper.getRealValueForTile(tileMiddleCurrent, game.getJoker()) || colour == GeneralHelper.getColourForTile(tileMiddleCurrent, game.getJoker())) ){
                    lstAvaliableChildOneTiles.clear();
                    break;
                }

                if(tile.getTileType() != TileSet.TYPE_JOKER && tileMiddleCurrent.getTileType() == TileSet.TYPE_JOKER) {
                    // JOKER REPLACE CHANGE ( JOKER )
                    lstAvaliableChildOneTiles.add(new AvaliableOneTile(imageAdapterMiddleNormal.getLstRunTiles().size() +j, Okey51Constants.REPLACE_CHANGE.intValue(), 0, -1));
                } else if(tileMiddleCurrent.isTransparent()) {
                    // Else REPLACE ADD ( Transparent )
                    lstAvaliableChildOneTiles.add(new AvaliableOneTile(imageAdapterMiddleNormal.getLstRunTiles().size() +j, Okey51Constants.REPLACE_ADD.intValue(), 0, -1) );
                }
            }

            lstAvaliableAllOneTiles.addAll(lstAvaliableChildOneTiles);

            i += indexAdder;
        }
        return lstAvaliableAllOneTiles;
    }

    /**
     * Pair slots offer only joker swaps. For each pair, both cells must be non-empty and match the
     * dragged non-joker tile's value and colour through GeneralHelper, and a cell holding a joker
     * then gives REPLACE_CHANGE. A dragged joker gets no candidates.
     */
    public List<AvaliableOneTile> getAvaliableOneTilePairIndexToWrite(Tile tile) {
        List<AvaliableOneTile> lstAvaliableOneTiles = new ArrayList<AvaliableOneTile>();
        List<Tile> lstMiddlePairTiles = imageAdapterMiddlePair.getLstTiles();
        int realValue = GeneralHelper.getRealValueForTile(tile, game.getJoker());
        int colour = GeneralHelper.getColourForTile(tile, game.getJoker());

        int indexAdder;
        int j;
        for (int i = 0; i < lstMiddlePairTiles.size(); ) {

            // MiddlePairTile size either 2 or 3

            j = i;
            // Pair rows of 5 read pair, gap, pair. Example: starts 0, 3, 5, 8 and 10, because (i +
            // 2) % 5 == 0 gives a step of 2, otherwise 3.
            indexAdder = (i+2) % 5 == 0 ? 2 : 3;

            for (; j <= i + 1; j++) {
                Tile tileMiddleCurrent = lstMiddlePairTiles.get(j);

                if(tileMiddleCurrent.isTransparent() || tile.getTileType() == TileSet.TYPE_JOKER || realValue != GeneralHelper.getRealValueForTile(tileMiddleCurrent, game.getJoker()) || colour != GeneralHelper.getColourForTile(tileMiddleCurrent, game.getJoker())){
                    break;
                }

                if(tileMiddleCurrent.getTileType() == TileSet.TYPE_JOKER) {
                    // JOKER REPLACE CHANGE ( JOKER )
                    lstAvaliableOneTiles.add(new AvaliableOneTile(j, Okey51Constants.REPLACE_CHANGE.intValue(), 0, -1));
                }
            }

            i += indexAdder;
        }
        return lstAvaliableOneTiles;
    }

    /**
     * Copies the dragged tile into the chosen run cell and makes it visible. A placed joker
     * represents column + 1 (index 18 gives 5), in the colour of its left neighbour, or the right
     * one when the left is empty. The tile leaves the engine's hand. For a swap, the hand gets the
     * joker back. For an add on the human's turn, the rack cell empties in place. Finally the
     * highlight resets.
     */
    public void addSelectedOneRunTileToMiddle(AvaliableOneTile avaliableOneTile, Tile tile) {
        int index = avaliableOneTile.getGridIndex();
        List<Tile> lstMiddleRunTiles = imageAdapterMiddleNormal.getLstRunTiles();
        Tile tileMiddle = lstMiddleRunTiles.get(index);
        tileMiddle.changeTile(tile);
        tileMiddle.setTransparent(false);

        // A joker takes the value and colour of its place in the run

        if(tile.getTileType() == TileSet.TYPE_JOKER) {

            int beforeIndex = index -1;
            int afterIndex = index + 1;
            Tile tileMiddleBefore;
            if(beforeIndex > 0) {
                tileMiddleBefore = lstMiddleRunTiles.get(beforeIndex);
            } else
                tileMiddleBefore = TileSet.createTransparentTile();

            Tile tileMiddleAfter;

            if(afterIndex < lstMiddleRunTiles.size()) {
                tileMiddleAfter = lstMiddleRunTiles.get(afterIndex);
            } else
                tileMiddleAfter = TileSet.createTransparentTile();

            tileMiddle.setReplaceRealValue((avaliableOneTile.getGridIndex() % 14)+1);
            tileMiddle.setReplaceColour(!tileMiddleBefore.isTransparent() ? GeneralHelper.getColourForTile(tileMiddleBefore, game.getJoker()) : GeneralHelper.getColourForTile(tileMiddleAfter, game.getJoker()));
        }

        // Removal uses the dragged object before it is rewritten below.
        game.removeTile(tile);

        if (avaliableOneTile.getType() == Okey51Constants.REPLACE_CHANGE.intValue()) {
            // On the human's turn the board tile itself becomes the joker, so the freed joker
            // shows in the same board slot, and a copy joins the hand. Otherwise a new joker tile
            // is passed to game.addTile.
            if (game.getTurn() == game.getHumanPlayerTurn()) {
                tile.changeTile(game.getJoker());
                game.addTile((Tile) tile.clone());
                imageAdapterHumanTilesMain.notifyDataSetChanged();
            } else {
                Tile tileJoker = new Tile(game.getJoker().getColour(), game.getJoker().getValue());
                tileJoker.setTileType(TileSet.TYPE_JOKER);

                Utility.replaceJoker(tileJoker, game.getJoker());
                game.addTile(tileJoker);
            }
        } else if (avaliableOneTile.getType() == Okey51Constants.REPLACE_ADD.intValue() && game.getTurn() == game.getHumanPlayerTurn()) {
            tile.changeTile(TileSet.createTransparentTile());
            imageAdapterHumanTilesMain.notifyDataSetChanged();
        }

        // Flags the board cell so the adapter can animate it.
        tileMiddle.setIsChangedAnimation(true);
        // Lets the next drag rebuild its candidates.
        isEnableMove = true;
        imageAdapterMiddleNormal.setClosestAvaliableOneTile(null);
        imageAdapterMiddleNormal.setBeforeClosestAvaliableOneTileIndex(-1);
        imageAdapterMiddleNormal.notifyDataSetChanged();
    }

    /**
     * The grid index minus the run list size gives the set list index. After that it follows the
     * run version, except for how a joker's value and colour are chosen.
     */
    public void addSelectedOneSetTileToMiddle(AvaliableOneTile avaliableOneTile, Tile tile) {
        int index = avaliableOneTile.getGridIndex() - imageAdapterMiddleNormal.getLstRunTiles().size();
        List<Tile> lstMiddleSetTiles = imageAdapterMiddleNormal.getLstSetTiles();
        Tile tileMiddle = lstMiddleSetTiles.get(index);
        tileMiddle.changeTile(tile);
        tileMiddle.setTransparent(false);

        // A joker takes the value of the set and a colour still missing from it

        if(tile.getTileType() == TileSet.TYPE_JOKER) {

            int beforeIndex = index -1;
            int afterIndex = index + 1;
            Tile tileMiddleBefore;
            if(beforeIndex > 0) {
                tileMiddleBefore = lstMiddleSetTiles.get(beforeIndex);
            } else
                tileMiddleBefore = TileSet.createTransparentTile();

            Tile tileMiddleAfter;

            if(afterIndex < lstMiddleSetTiles.size()) {
                tileMiddleAfter = lstMiddleSetTiles.get(afterIndex);
            } else
                tileMiddleAfter = TileSet.createTransparentTile();

            // The joker takes the value of its left neighbour, or of its right one when the left
            // cell is empty.
            tileMiddle.setReplaceRealValue(!tileMiddleBefore.isTransparent() ? GeneralHelper.getRealValueForTile(tileMiddleBefore, game.getJoker()) : GeneralHelper.getRealValueForTile(tileMiddleAfter, game.getJoker()));
            // The joker's colour is the first of 0 to 3 left after walking back over the three
            // previous slots, dropping each slot's colour. Example: colours 1, 0 and 2 at index - 1,
            // - 2 and - 3 leave 3.
            int[] arrColour = {TileSet.RED, TileSet.GREEN, TileSet.ORANGE, TileSet.BLACK};

            for(int i = index -1; i >= index -3; i--){
                arrColour = ArrayUtils.removeElement(arrColour, GeneralHelper.getColourForTile(lstMiddleSetTiles.get(i), game.getJoker()));
            }

            tileMiddle.setReplaceColour(arrColour[0]);

        }
        // The dragged tile leaves the engine's hand before any swap or blanking.
        game.removeTile(tile);
        if (avaliableOneTile.getType() == Okey51Constants.REPLACE_CHANGE.intValue()) {
            if (game.getTurn() == game.getHumanPlayerTurn()) {
                tile.changeTile(game.getJoker());
                game.addTile((Tile) tile.clone());
                imageAdapterHumanTilesMain.notifyDataSetChanged();
            } else {
                Tile tileJoker = new Tile(game.getJoker().getColour(), game.getJoker().getValue());
                tileJoker.setTileType(TileSet.TYPE_JOKER);
                Utility.replaceJoker(tileJoker, game.getJoker());
                game.addTile(tileJoker);
            }
        } else if (avaliableOneTile.getType() == Okey51Constants.REPLACE_ADD.intValue() && game.getTurn() == game.getHumanPlayerTurn()) {
            tile.changeTile(TileSet.createTransparentTile());
            imageAdapterHumanTilesMain.notifyDataSetChanged();
        }

        tileMiddle.setIsChangedAnimation(true);
        isEnableMove = true;
        imageAdapterMiddleNormal.setClosestAvaliableOneTile(null);
        imageAdapterMiddleNormal.setBeforeClosestAvaliableOneTileIndex(-1);
        imageAdapterMiddleNormal.notifyDataSetChanged();
    }

    /**
     * Copies the dragged tile into the chosen pair cell and removes it from the hand. Pair
     * candidates are only swaps, so only the joker-return path applies.
     */
    public void addSelectedOnePairTileToMiddle(AvaliableOneTile avaliableOneTile, Tile tile) {
        int index = avaliableOneTile.getGridIndex();
        List<Tile> lstMiddlePairTiles = imageAdapterMiddlePair.getLstTiles();
        Tile tileMiddle = lstMiddlePairTiles.get(index);
        tileMiddle.changeTile(tile);
        tileMiddle.setTransparent(false);
        game.removeTile(tile);

        if (avaliableOneTile.getType() == Okey51Constants.REPLACE_CHANGE.intValue()) {
            if (game.getTurn() == game.getHumanPlayerTurn()) {
                tile.changeTile(game.getJoker());
                game.addTile((Tile) tile.clone());
                imageAdapterHumanTilesMain.notifyDataSetChanged();
            } else {
                Tile tileJoker = new Tile(game.getJoker().getColour(), game.getJoker().getValue());
                tileJoker.setTileType(TileSet.TYPE_JOKER);
                Utility.replaceJoker(tileJoker, game.getJoker());
                game.addTile(tileJoker);
            }
        }

        tileMiddle.setIsChangedAnimation(true);
        imageAdapterMiddlePair.setClosestAvaliableOneTile(null);
        imageAdapterMiddlePair.setBeforeClosestAvaliableOneTileIndex(-1);
        imageAdapterMiddlePair.notifyDataSetChanged();
    }

    /**
     * Only candidates whose cells are on screen are measured. The distance runs from the finger x
     * and the ghost's top y to the bottom centre of the cell, and the nearest wins. Example:
     * finger at 300,500 and a 60×80 cell at 270,420 give a distance of 0.
     */
    private AvaliableOneTile getClosestMiddleTileIndex(GridView grd, List<AvaliableOneTile> lstAvaliableOneTiles, int draggingTileCenterX, int draggingTileY) {
        double selectedHypotenuse = -1.0;
        AvaliableOneTile closestAvaliableOneTile = null;

        int[] location = new int[2];

        for (int i = 0; i < lstAvaliableOneTiles.size(); i++) {
            AvaliableOneTile avaliableOneTile = lstAvaliableOneTiles.get(i);
            if(avaliableOneTile.getGridIndex() < grd.getFirstVisiblePosition() || avaliableOneTile.getGridIndex() > grd.getLastVisiblePosition()) {
                continue;
            }
            // Child views are indexed from the first visible position, not from the adapter
            // position.
            View viewAvaliableTile = grd.getChildAt(avaliableOneTile.getGridIndex()- grd.getFirstVisiblePosition());

            if (viewAvaliableTile == null) {
                continue;
            }

            viewAvaliableTile.getLocationOnScreen(location);

            // The distance is stored on the candidate itself as well as compared.
            avaliableOneTile.setHypotenuse(Math.hypot(draggingTileCenterX - (location[0] + (viewAvaliableTile.getWidth()/ 2)), draggingTileY - (location[1] + viewAvaliableTile.getHeight())));

            if (closestAvaliableOneTile == null || selectedHypotenuse > avaliableOneTile.getHypotenuse()) {
                selectedHypotenuse = avaliableOneTile.getHypotenuse();
                closestAvaliableOneTile = avaliableOneTile;
            }
        }

        return closestAvaliableOneTile;
    }

    /**
     * Moves the confirmed groups from the transition grid to the middle. Normal groups go to the
     * set or run slot that the searches find, and pairs are appended with gap cells. The
     * transition grid is then cleared. Returns the number of tiles laid.
     */
    private int addSelectedTilesToMiddle(boolean isPair) {
        SparseArray<OpenHandItem> sparOpenHandItems = getGroupList(imageAdapterOpenTransition.getLstTileOpenables());

        int i;

        if (!isPair) {

            List<Tile> lstMiddleRunTiles = imageAdapterMiddleNormal.getLstRunTiles();
            List<Tile> lstMiddleSetTiles = imageAdapterMiddleNormal.getLstSetTiles();

            for (i = 0; i < sparOpenHandItems.size(); i++) {
                OpenHandItem openHandItem = sparOpenHandItems.get(i);

                List<Tile> lstTiles = openHandItem.getGroupList();
                int indexOpenHandValue = 0;
                List<Tile> lstMiddleTiles = new ArrayList<Tile>();


                switch (openHandItem.getGroupType()) {
                    case 0: // set
                        lstMiddleTiles = lstMiddleSetTiles;
                        // Each search may grow the list, so the set() calls below always land
                        // inside it.
                        indexOpenHandValue = getAvaliableSetIndexToWrite(lstMiddleTiles, lstTiles);
                        break;
                    case 1: // run
                        lstMiddleTiles = lstMiddleRunTiles;
                        indexOpenHandValue = getAvaliableRunIndexToWrite(lstMiddleTiles, lstTiles);
                        break;
                }

                for (int j = 0; j < lstTiles.size(); j++) {
                    Tile tile = lstTiles.get(j);
                    tile.setIsChangedAnimation(true);
                    lstMiddleTiles.set(indexOpenHandValue + j, tile);
                }
            }

            imageAdapterMiddleNormal.notifyDataSetChanged();

        } else {
            List<Tile> lstMiddlePairTiles = imageAdapterMiddlePair.getLstTiles();

            for (int itemIndex = 0; itemIndex < sparOpenHandItems.size(); itemIndex++) {
                for (int j = 0; j < sparOpenHandItems.get(itemIndex).getGroupList().size(); j++) {
                    lstMiddlePairTiles.add(sparOpenHandItems.get(itemIndex).getGroupList().get(j));
                }

                // Keeps rows of 5 in the pair grid: a gap slot follows each pair that starts a row,
                // so each row reads pair, gap, pair. Example: on an empty grid, three pairs leave
                // sizes 3, 5 and then 8.
                if (lstMiddlePairTiles.size() % 5 == 2) {
                    lstMiddlePairTiles.add(TileSet.createTransparentTile());
                }
            }


            imageAdapterMiddlePair.notifyDataSetChanged();
        }

        imageAdapterOpenTransition.getLstTileOpenables().clear();
        imageAdapterOpenTransition.notifyDataSetChanged();

        // Walks keys with keyAt so that each group's tile count is added once.
        int openTileCount = 0;
        for (i = 0; i < sparOpenHandItems.size(); i++) {
            int key = sparOpenHandItems.keyAt(i);
            OpenHandItem openHandItem = sparOpenHandItems.get(key);
            openTileCount += openHandItem.getGroupList().size();
        }

        return openTileCount;
    }

    /**
     * Moves the source view to the target's screen location and scales it to the target's size
     * over 5 seconds. The pivot at 0,0 makes it scale from the top-left corner.
     */
    public void animateTile(View sourceView, View targetView) {


        int[] locationTarget = new int[2];
        targetView.getLocationOnScreen(locationTarget);

        sourceView.setPivotX(0);
        sourceView.setPivotY(0);
        sourceView.animate()
                .x(locationTarget[0])
                .y(locationTarget[1])
                .scaleX((float) targetView.getMeasuredWidth() / sourceView.getMeasuredWidth())
                .scaleY((float) targetView.getMeasuredHeight() / sourceView.getMeasuredHeight())
                .setDuration(5000)
                .start();

    }

    /**
     * Same placement as addSelectedTilesToMiddle, but the groups come from the caller instead of
     * the transition grid. It also clears the transition grid and returns the number of tiles
     * laid.
     */
    public int addTilesToMiddleComputer(boolean isPair, SparseArray<OpenHandItem> sparOpenHandItems) {

        int i;
        if (!isPair) {

            List<Tile> lstMiddleRunTiles = imageAdapterMiddleNormal.getLstRunTiles();
            List<Tile> lstMiddleSetTiles = imageAdapterMiddleNormal.getLstSetTiles();

            for (i = 0; i < sparOpenHandItems.size(); i++) {
                OpenHandItem openHandItem = sparOpenHandItems.get(i);

                List<Tile> lstTiles = openHandItem.getGroupList();
                int indexOpenHandValue = 0;
                List<Tile> lstMiddleTiles = new ArrayList<Tile>();


                switch (openHandItem.getGroupType()) {
                    case 0: // set
                        lstMiddleTiles = lstMiddleSetTiles;
                        indexOpenHandValue = getAvaliableSetIndexToWrite(lstMiddleTiles, lstTiles);
                        break;
                    case 1: // run
                        lstMiddleTiles = lstMiddleRunTiles;
                        indexOpenHandValue = getAvaliableRunIndexToWrite(lstMiddleTiles, lstTiles);
                        break;
                }

                for (int j = 0; j < lstTiles.size(); j++) {
                    Tile tile = lstTiles.get(j);
                    tile.setIsChangedAnimation(true);
                    lstMiddleTiles.set(indexOpenHandValue + j, tile);
                }
            }

            imageAdapterMiddleNormal.notifyDataSetChanged();

        } else {
            List<Tile> lstMiddlePairTiles = imageAdapterMiddlePair.getLstTiles();

            for (int itemIndex = 0; itemIndex < sparOpenHandItems.size(); itemIndex++) {
                OpenHandItem openHandItem = sparOpenHandItems.get(itemIndex);
                for (int j = 0; j < openHandItem.getGroupList().size(); j++) {
                    lstMiddlePairTiles.add(sparOpenHandItems.get(itemIndex).getGroupList().get(j));
                }

                // Same row-of-5 rule as for human pairs: a gap follows a pair that leaves the row
                // at 2 cells.
                if (lstMiddlePairTiles.size() % 5 == 2) {
                    lstMiddlePairTiles.add(TileSet.createTransparentTile());
                }
            }


            imageAdapterMiddlePair.notifyDataSetChanged();
        }

        imageAdapterOpenTransition.getLstTileOpenables().clear();
        imageAdapterOpenTransition.notifyDataSetChanged();

        int openTileCount = 0;
        for (i = 0; i < sparOpenHandItems.size(); i++) {
            int key = sparOpenHandItems.keyAt(i);
            OpenHandItem openHandItem = sparOpenHandItems.get(key);
            openTileCount += openHandItem.getGroupList().size();
        }

        return openTileCount;
    }

    /**
     * Builds an email intent: recipient and subject from resources, then a body of resource text,
     * helper details with the version name, the hand and the joker. Failures reading the hand or
     * joker are ignored, so the intent is still built.
     */
    public Intent getFeedbackMailIntent() {
        Intent openMailIntent = new Intent(Intent.ACTION_SEND);
        openMailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResString(R.string.mail_to)});
        openMailIntent.putExtra(Intent.EXTRA_SUBJECT, getResString(R.string.mail_subject));
        StringBuilder body = new StringBuilder();
        body.append(getResString(R.string.mail_body));

        String versionName = "";

        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        body.append(GeneralHelper.generateMailBody(versionName));

        try {
            body.append("\nHP => " + humanPlayer.getTileList().toString());
            body.append("\nJ => " + game.getJoker().toString());
        } catch (Exception e) {

        }

        openMailIntent.putExtra(Intent.EXTRA_TEXT, body.toString());
        openMailIntent.setType("message/rfc822");
        return openMailIntent;
    }

    private String getResString(int id) {
        return getResources().getString(id);
    }

    /**
     * Volume keys change the game's sound volume and are consumed; every other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            soundManager.increaseVolume();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            soundManager.decreaseVolume();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onShake() {
        Log.i("OBSS_OKEY51", "-------------------- onShake() -------------------");
    }

    /**
     * With clearGameState, the save file is overwritten with "CLEAR" before finishing; write
     * errors are ignored.
     */
    public void finish(boolean clearGameState) {
        if (clearGameState) {
            try {
                FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
                fos.write("CLEAR".getBytes());
                fos.close();
            } catch (Exception e) {

            }
        }
        finish();
    }

    /**
     * Back closes the top layer first. From the finish view it ends the round. From the hand-open
     * view it returns to the table with nothing placed. Otherwise it asks for confirmation, and
     * the default back runs only if the activity is not already finishing.
     */
    @Override
    public void onBackPressed() {
        if (this.gamefinish_layout.getVisibility() == View.VISIBLE) {
            closeGameFinishView();
        } else if (this.handopen_layout.getVisibility() == View.VISIBLE) {
            this.handopen_layout.setVisibility(View.GONE);
            this.gamescreen_layout.setVisibility(View.VISIBLE);
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_exit);

            Button exit_positive = (Button) dialog.findViewById(R.id.exit_positive);
            exit_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if(!isFinishing())
                        Okey51GameScreen.super.onBackPressed();
                }
            });

            Button exit_negative = (Button) dialog.findViewById(R.id.exit_negative);
            exit_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Like the error dialog, the exit dialog does not take input focus.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
        }
    }

    /**
     * Normal opening works on the human's turn after a draw, and is refused once the human has
     * opened with pairs. Pair opening is refused when the human opened normally and no seat has
     * opened with pairs. The confirm button checks the left-tile rule, then either opens a whole
     * hand of MAX_OPEN_TILE_COUNT tiles or requires the minimum. The tiles are then moved to the
     * middle.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == buttonOpenHandNormal.getId()) {
            // The confirm button's image shows which mode is active.
            buttonGameFinishOpenHand
                    .setImageResource(R.drawable.button_open_hand_normal_pressed);

            HumanPlayer humanPlayer = (HumanPlayer)game.getPlayers().get(game.getHumanPlayerTurn());

            if(game.getTurn() == game.getHumanPlayerTurn()) {
                String errorString = "";
                boolean errorState = false;
                if (!discardAllowed) {
                    errorState = true;
                    errorString = getResources().getString(R.string.draw_tile);
                    YoYo.with(Techniques.Shake).playOn(tileStackView);
                    YoYo.with(Techniques.Shake).playOn(tileOp3Discarded);
                }else if(humanPlayer.isPairOpened()) {
                    errorState = true;
                    errorString = getResources().getString(R.string.not_suitable_tofinish_pair_after_normal);
                }

                if(errorState) {
                    GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), errorString);
                } else {
                    openState = "NORMAL";
                    checkHandOpened(humanPlayer.isHandOpened(), false);
                }
            }

        } else if (id == buttonOpenHandPair.getId()) {
            buttonGameFinishOpenHand
                    .setImageResource(R.drawable.button_open_hand_twin_pressed);

            HumanPlayer humanPlayer = (HumanPlayer)game.getPlayers().get(game.getHumanPlayerTurn());
            if(game.getTurn() == game.getHumanPlayerTurn()) {

                boolean anybodyPairState = false;

                for(Player player : game.getPlayers()) {
                    if(player.isPairOpened()) {
                        anybodyPairState = true;
                        break;
                    }
                }

                String errorString = "";
                boolean errorState = false;
                if (!discardAllowed) {
                    errorState = true;
                    errorString = getResources().getString(R.string.draw_tile);
                    YoYo.with(Techniques.Shake).playOn(tileStackView);
                    YoYo.with(Techniques.Shake).playOn(tileOp3Discarded);
                }else if(humanPlayer.isNormalOpened() && !anybodyPairState) {
                    errorState = true;
                    errorString = getResources().getString(R.string.not_suitable_tofinish_normal_after_pair);
                }

                if(errorState) {
                    GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), errorString);
                    return;
                } else {
                    openState = "PAIR";
                    checkHandOpened(humanPlayer.isHandOpened(), true);
                }
            }
        } else if (id == buttonGameFinishOpenHand.getId()) {
            HumanPlayer humanPlayer = (HumanPlayer) game.getPlayers().get(game.getHumanPlayerTurn());
            // Counts the ready tiles and checks whether the held left tile is among them.
            boolean isUsed = false;
            int tileCount = 0;
            List<TileOpenable> tileListOpenable = imageAdapterOpenTransition.getLstTileOpenables();
            for (TileOpenable tileOpenable : tileListOpenable) {
                if (!tileOpenable.isTransparent() && tileOpenable.isReadyForOpen()) {
                    if(humanPlayer.isUserGetTileFromLeftGround() && tileOpenable.equals(tileGetFromLeft))
                        isUsed = true;
                    tileCount++;
                }
            }

            if(humanPlayer.isUserGetTileFromLeftGround() && !isUsed) {
                GeneralHelper.showRedToast(this, getResources().getString(R.string.not_suitable_tofinish_left));
            } else {

                boolean isStateNormal = openState.equalsIgnoreCase("NORMAL");

                // Minimum open point or pair count required in the current state
                int minimumControlCount;
                if (isStateNormal)
                    minimumControlCount = game.getMinOpenPoint();
                else
                    minimumControlCount = game.getMinPairCount();

                int selectedCount;

                if (isStateNormal)
                    selectedCount = selectedTotalValue;
                else
                    selectedCount = selecetedPairCount;

                // First Open state -> no need to check minimum hand point or pair-count
                if (!game.anyPlayerOpenedHand() && tileCount == ScoreBoard51.MAX_OPEN_TILE_COUNT) {

                    setScoreListViewsVisibility(false);

                    // A held left tile is committed before the tiles move.
                    if (humanPlayer.isUserGetTileFromLeftGround())
                        openUserHand();

                    closeOpenableView();
                    removeSelectedTilesFromMainGrid();

                    // true selects pair placement.
                    int openTileCount = addSelectedTilesToMiddle(!isStateNormal);

                    humanPlayer.setOpenTileCount(openTileCount);
                    humanPlayer.setOneShotFinished(true);
                    humanPlayer.setNormalOpened(isStateNormal);
                    humanPlayer.setPairOpened(!isStateNormal);

                    setOpenState(game.getHumanPlayerTurn(), !isStateNormal);
                } else {

                    // After opening, any further groups are accepted; before opening, the
                    // selection must reach the minimum.
                    if (humanPlayer.isHandOpened() || selectedCount >= minimumControlCount) {

                        setScoreListViewsVisibility(false);

                        if (humanPlayer.isUserGetTileFromLeftGround())
                            openUserHand();

                        closeOpenableView();
                        removeSelectedTilesFromMainGrid();

                        int openTileCount = addSelectedTilesToMiddle(!isStateNormal);

                        if (humanPlayer.isHandOpened()) {
                            humanPlayer.setOpenTileCount(humanPlayer.getOpenTileCount() + openTileCount);
                        } else if (!humanPlayer.isHandOpened() && selectedCount >= minimumControlCount) {
                            humanPlayer.setOpenTileCount(openTileCount);
                            humanPlayer.setNormalOpened(isStateNormal);
                            humanPlayer.setPairOpened(!isStateNormal);
                            if (isStateNormal) {
                                // After a normal first opening, the table minimum rises to the
                                // selected total plus one. Example: opening with 105 sets it to
                                // 106.
                                game.setMinOpenPoint(++selectedCount);
                                changeMinPointText(game.getMinOpenPoint());
                            }
                            setOpenState(game.getHumanPlayerTurn(), !isStateNormal);
                        }

                    } else {
                        GeneralHelper.showRedToast(Okey51GameScreen.this.getApplicationContext(), getResources().getString(isStateNormal ? R.string.not_suitable_tofinish : R.string.not_suitable_tofinish_pair));
                    }
                }
            }
        } else if (id == buttonGameFinishBack.getId()) {
            onBackPressed();
        }
    }

    public void clearOpenStates() {
        txtUserOpenState.setText("");
        txtOp1OpenState.setText("");
        txtOp2OpenState.setText("");
        txtOp3OpenState.setText("");
    }

    /**
     * Seats 0 to 3 map to the human and the three opponents; any other index changes nothing.
     */
    public void setOpenState(int turn, boolean isPair) {
        String state;
        if(isPair) {
            state = getString(R.string.acronymPair);
        } else {
            state = getString(R.string.acronymSets);
        }

        switch (turn) {
            case 0:
                txtUserOpenState.setText(state);
                break;
            case 1:
                txtOp1OpenState.setText(state);
                break;
            case 2:
                txtOp2OpenState.setText(state);
                break;
            case 3:
                txtOp3OpenState.setText(state);
                break;
        }
    }

    /**
     * After connecting, the player's first name replaces the preference name, both leaderboard
     * panels are loaded, the current rank image is fetched, and popups are attached to their
     * anchor view.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        super.onConnected(connectionHint);

        if (getApiClient() != null && getApiClient().isConnected()) {

            String strUserName = getUserName();

            if(strUserName != null )
                txtUserName.setText(strUserName);

            loadCurrentUserScoreOfLeaderBoardForAllTime(R.string.leaderboard_top_game_winners);
            loadCurrentUserScoreOfLeaderBoardForAllTime(R.string.leaderboard_top_hand_winners);

            try {
                Games.Achievements.load(getApiClient(), false).setResultCallback(new AchievementLoad(PROCESS_TYPE.LOAD_IMAGE));
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            Games.setViewForPopups(getApiClient(), findViewById(R.id.gps_popup_up));
        }
    }

    /**
     * Returns the display name up to its first space. Example: "first second" gives "first". A
     * name without a space is returned whole, and null when there is no current player.
     */
    public String getUserName() {
        String userName = null;
        if (Games.Players.getCurrentPlayer(getApiClient()) != null ) {
            int indexOfSpace = Games.Players.getCurrentPlayer(getApiClient()).getDisplayName().indexOf(" ");
            if(indexOfSpace != -1 && Games.Players.getCurrentPlayer(getApiClient()).getDisplayName().length() >= indexOfSpace)
                userName = Games.Players.getCurrentPlayer(getApiClient()).getDisplayName().substring(0, indexOfSpace);
            else
                userName = Games.Players.getCurrentPlayer(getApiClient()).getDisplayName();
        }

        return userName;
    }


    /**
     * Adds a non-selectable bold header to the list that matches the board id.
     */
    private void addHeaderViewToScoreList(int leaderBoardId) {
        LayoutInflater inflater = getLayoutInflater();

        TextView textviewScoreHeader = null;

        if(leaderBoardId == R.string.leaderboard_top_game_winners) {
            textviewScoreHeader = (TextView)inflater.inflate(R.layout.score_list_header, listViewTopScoresGame, false);
            textviewScoreHeader.setText(getResources().getString(R.string.score_header_game));
            listViewTopScoresGame.addHeaderView(textviewScoreHeader, null, false);
        } else if(leaderBoardId == R.string.leaderboard_top_hand_winners) {
            textviewScoreHeader = (TextView)inflater.inflate(R.layout.score_list_header, listViewTopScoresHand, false);
            textviewScoreHeader.setText(getResources().getString(R.string.score_header_hand));
            listViewTopScoresHand.addHeaderView(textviewScoreHeader, null, false);
        }

        textviewScoreHeader.setTypeface(faceBold);
    }

    /**
     * Loads the top 3 all-time public scores. When signed in, it then loads 3 player-centred
     * scores, skipping ranks 1 to 3, with a dot row between the two sets while the dot flag holds.
     * A list is shown only while no seat has opened a hand.
     */
    private void loadTop5Scores(final int leaderBoardId) {
        final ArrayList<ScoreItemGameServices> arrayListScoresAll = new ArrayList<ScoreItemGameServices>();
        final ArrayList<ScoreItemGameServices> arrayListScoresCenter = new ArrayList<ScoreItemGameServices>();
        try {
            if (getApiClient() != null && getApiClient().isConnected()) {
                Games.Leaderboards.loadTopScores(getApiClient(), getString(leaderBoardId), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 3).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                    @Override
                    public void onResult(final Leaderboards.LoadScoresResult loadScoresResult) {
                        for(LeaderboardScore leaderboardScoreTop: loadScoresResult.getScores()) {
                            Log.i("OBSS_OKEY51", "TS - Name: " + leaderboardScoreTop.getScoreHolderDisplayName() + " Score: " + leaderboardScoreTop.getRank());

                            ScoreItemGameServices scoreItemGameServicesTop = new ScoreItemGameServices();
                            scoreItemGameServicesTop.setRank(leaderboardScoreTop.getRank());
                            scoreItemGameServicesTop.setName(leaderboardScoreTop.getScoreHolderDisplayName());
                            scoreItemGameServicesTop.setScore(leaderboardScoreTop.getRawScore());
                            scoreItemGameServicesTop.setDotState(false);

                            arrayListScoresAll.add(scoreItemGameServicesTop);
                        }

                        // Fewer than 3 top scores means there is no gap to mark, so no dot row.
                        if(loadScoresResult.getScores().getCount() < 3) {
                            if(leaderBoardId == R.string.leaderboard_top_game_winners) {
                                scoreListDotStateGame = false;
                            } else if(leaderBoardId == R.string.leaderboard_top_hand_winners) {
                                scoreListDotStateHand = false;
                            }
                        }
                        // Each score buffer is released after it is copied.
                        loadScoresResult.getScores().release();

                        if (isSignedIn()) {
                            try {
                                Games.Leaderboards.loadPlayerCenteredScores(getApiClient(), getString(leaderBoardId), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 3, true).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                                    @Override
                                    public void onResult(final Leaderboards.LoadScoresResult loadScoresResult) {
                                        for(LeaderboardScore leaderboardScoreCenter: loadScoresResult.getScores()) {
                                            Log.i("OBSS_OKEY51", "PCS - Name: " + leaderboardScoreCenter.getScoreHolderDisplayName() + " Score: " + leaderboardScoreCenter.getRank());

                                            if(leaderboardScoreCenter.getRank() != 1 && leaderboardScoreCenter.getRank() != 2 && leaderboardScoreCenter.getRank() != 3) {

                                                // Rank 4 follows the top 3 directly, so no dot row
                                                // is needed.
                                                if(leaderboardScoreCenter.getRank() == 4) {
                                                    if(leaderBoardId == R.string.leaderboard_top_game_winners) {
                                                        scoreListDotStateGame = false;
                                                    } else if(leaderBoardId == R.string.leaderboard_top_hand_winners) {
                                                        scoreListDotStateHand = false;
                                                    }
                                                }

                                                ScoreItemGameServices scoreItemGameServicesCenter = new ScoreItemGameServices();
                                                scoreItemGameServicesCenter.setRank(leaderboardScoreCenter.getRank());
                                                scoreItemGameServicesCenter.setName(leaderboardScoreCenter.getScoreHolderDisplayName());
                                                scoreItemGameServicesCenter.setScore(leaderboardScoreCenter.getRawScore());
                                                scoreItemGameServicesCenter.setDotState(false);

                                                arrayListScoresCenter.add(scoreItemGameServicesCenter);
                                            }
                                        }
                                        loadScoresResult.getScores().release();

                                        if(leaderBoardId == R.string.leaderboard_top_game_winners) {
                                            if(scoreListDotStateGame) {
                                                ScoreItemGameServices scoreItemGameServicesDot = new ScoreItemGameServices();
                                                scoreItemGameServicesDot.setDotState(true);
                                                arrayListScoresAll.add(scoreItemGameServicesDot);
                                            }
                                        } else if(leaderBoardId == R.string.leaderboard_top_hand_winners) {
                                            if(scoreListDotStateHand) {
                                                ScoreItemGameServices scoreItemGameServicesDot = new ScoreItemGameServices();
                                                scoreItemGameServicesDot.setDotState(true);
                                                arrayListScoresAll.add(scoreItemGameServicesDot);
                                            }
                                        }

                                        if(arrayListScoresCenter.size() > 0)
                                            arrayListScoresAll.addAll(arrayListScoresCenter);

                                        if(arrayListScoresAll.size() > 0) {
                                            TopScoresAdapter topScoresAdapter = new TopScoresAdapter(Okey51GameScreen.this, arrayListScoresAll);

                                            // Lists stay hidden once anyone has opened a hand.
                                            if(leaderBoardId == R.string.leaderboard_top_game_winners && !game.anyPlayerOpenedHand()) {
                                                listViewTopScoresGame.setAdapter(topScoresAdapter);
                                                listViewTopScoresGame.setVisibility(View.VISIBLE);
                                            } else if(leaderBoardId == R.string.leaderboard_top_hand_winners && !game.anyPlayerOpenedHand()) {
                                                listViewTopScoresHand.setAdapter(topScoresAdapter);
                                                listViewTopScoresHand.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                });
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                // When not connected, the list for this board is hidden.
                if(leaderBoardId == R.string.leaderboard_top_game_winners)
                    listViewTopScoresGame.setVisibility(View.GONE);
                else if(leaderBoardId == R.string.leaderboard_top_hand_winners)
                    listViewTopScoresHand.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("OBSS_OKEY51", "loadTop5Scores Exception: " + e.toString());

            if(leaderBoardId == R.string.leaderboard_top_game_winners)
                listViewTopScoresGame.setVisibility(View.GONE);
            else if(leaderBoardId == R.string.leaderboard_top_hand_winners)
                listViewTopScoresHand.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the player's all-time rank to set the dot flag. The flag is false when there is no
     * score, the status is not OK, or the rank is 1 or 2. It then loads the score lists.
     */
    public void loadCurrentUserScoreOfLeaderBoardForAllTime(final int leaderBoardId) {
        Log.i("OBSS_OKEY51", "loadCurrentUserScoreOfLeaderBoardForAllTime");
        try {
            if (getApiClient() != null && getApiClient().isConnected()) {
                Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), getString(leaderBoardId), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                        .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                            @Override
                            public void onResult(final Leaderboards.LoadPlayerScoreResult scoreResult) {
                                Log.i("OBSS_OKEY51", "loadCurrentUserScoreOfLeaderBoardForAllTime - onResult");

                                boolean scoreListDotState = true;

                                if (isScoreNotNull(scoreResult)) {
                                    if (isScoreResultValid(scoreResult)) {
                                        Log.i("OBSS_OKEY51", "loadCurrentUserScoreOfLeaderBoardForAllTime - onResult: score is valid");
                                        long rank = scoreResult.getScore().getRank();
                                        Log.i("OBSS_OKEY51", "loadCurrentUserScoreOfLeaderBoardForAllTime: getRank is " + rank);

                                        if(rank == 1 || rank == 2) {
                                            scoreListDotState = false;
                                        }
                                    } else {
                                        scoreListDotState = false;
                                    }
                                } else {
                                    scoreListDotState = false;
                                }

                                if(leaderBoardId == R.string.leaderboard_top_game_winners) {
                                    scoreListDotStateGame = scoreListDotState;
                                } else if(leaderBoardId == R.string.leaderboard_top_hand_winners) {
                                    scoreListDotStateHand = scoreListDotState;
                                }

                                loadTop5Scores(leaderBoardId);
                            }
                        });
            }
        } catch (Exception e) {
            Log.e("OBSS_OKEY51", "loadCurrentUserScoreOfLeaderBoardForToday Exception: " + e.toString());
        }
    }

    /**
     * Adds scoreSend to the player's stored raw score and submits the sum. Example: a stored 41
     * plus 1 submits 42. With no stored score, scoreSend alone is submitted when a network is
     * available. Nothing is sent unless signed in with a positive value.
     */
    public void submitScoreToLeaderBoard(final int leaderBoardId, final int scoreSend) {
        Log.i("OBSS_OKEY51", "submitScoreToLeaderBoard");

        globalLeaderBoardId = leaderBoardId;

        try {
            if (isSignedIn() && scoreSend > 0) {
                Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), getString(leaderBoardId), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                        .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                            @Override
                            public void onResult(final Leaderboards.LoadPlayerScoreResult scoreResult) {
                                Log.i("OBSS_OKEY51", "submitScoreToLeaderBoard - onResult");

                                if (isScoreNotNull(scoreResult)) {
                                    Log.i("OBSS_OKEY51", "submitScoreToLeaderBoard - onResult: score is not null");
                                    if (isScoreResultValid(scoreResult)) {
                                        Log.i("OBSS_OKEY51", "submitScoreToLeaderBoard - onResult: score is valid");
                                        long pointsOfUser = scoreResult.getScore().getRawScore();
                                        Log.i("OBSS_OKEY51", "submitScoreToLeaderBoard: score is " + pointsOfUser);

                                        if (isSignedIn()) {
                                            try {
                                                Games.Leaderboards.submitScoreImmediate(getApiClient(), getString(globalLeaderBoardId), scoreSend + pointsOfUser);
                                            } catch (SecurityException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        Log.i("OBSS_OKEY51", "loadCurrentPlayerLeaderboardScore - onResult: score is not valid");
                                    }
                                } else {
                                    Log.i("OBSS_OKEY51", "submitScoreToLeaderBoard - onResult: score is null");

                                    if(GeneralHelper.isNetworkAvailable(Okey51GameScreen.this)) {
                                        if (isSignedIn()) {
                                            Games.Leaderboards.submitScoreImmediate(getApiClient(), getString(globalLeaderBoardId), scoreSend);
                                        }
                                    } else {
                                        Log.i("OBSS_OKEY51", "submitScoreToLeaderBoard - onResult: score is null & no internet connection");
                                    }
                                }

                            }
                        });
            }
        } catch (Exception e) {
            Log.e("OBSS_OKEY51", "submitScoreToLeaderBoard Exception: " + e.toString());
        }
    }

    /**
     * Both the result and its score must exist.
     */
    private boolean isScoreNotNull(Leaderboards.LoadPlayerScoreResult scoreResult) {
        return (scoreResult != null && scoreResult.getScore() != null);
    }

    private boolean isScoreResultValid(final Leaderboards.LoadPlayerScoreResult scoreResult) {
        return (scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK);
    }

    /**
     * Unlocks only when the client is connected; otherwise, and on errors, it only logs.
     */
    public void unlockAchievements(final String achievementId) {
        try{
            if (getApiClient() != null && getApiClient().isConnected()) {
                Games.Achievements.unlock(getApiClient(), achievementId);
            } else {
                Log.i("OBSS_OKEY51", "getApiClient() return null or not connected");
            }
        } catch (Exception e) {
            Log.e("OBSS_OKEY51", "unlockAchievements Exception: "  + e.toString());
        }
    }

    /**
     * Adds 1 to the given rank achievement. On every fifth result that reports OK or unlocked,
     * achievements are reloaded to refresh the rank image.
     */
    public void incrementMilitaryRank(final String unlockedAchievementId) {
        try{
            if (getApiClient() != null && getApiClient().isConnected()) {
                Log.i("OBSS_OKEY51", "Achievement is icremenented. ID is " + unlockedAchievementId);
                Games.Achievements.incrementImmediate(getApiClient(), unlockedAchievementId, 1).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
                    @Override
                    public void onResult(final Achievements.UpdateAchievementResult result) {
                        Log.i("OBSS_OKEY51", "Status Code: " + result.getStatus().getStatusCode());

                        if(imageDownloadCount % 5  == 0 && (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED || result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) && isSignedIn()) {
                            Games.Achievements.load(getApiClient(), false).setResultCallback(new AchievementLoad(PROCESS_TYPE.LOAD_IMAGE));
                        }
                        imageDownloadCount++;
                    }
                });
            } else
                Log.i("OBSS_OKEY51", "getApiClient() return null or not connected");
        } catch (Exception e) {
            Log.e("OBSS_OKEY51", "incrementMilitaryRank Exception: " + e.toString());
        }
    }

    /**
     * Result callback for an achievement load, which branches on the process type given at
     * construction.
     */
    class AchievementLoad implements ResultCallback<Achievements.LoadAchievementsResult> {

        public PROCESS_TYPE processType;

        public AchievementLoad(PROCESS_TYPE processType) {
            this.processType = processType;
        }

        @Override
        public void onResult(Achievements.LoadAchievementsResult loadAchievementsResult) {

            Log.i("OBSS_OKEY51", "AchievementLoad - onResult");
            if (processType.equals(PROCESS_TYPE.INCREMENT)) {
                sendActiveIncrementValue(loadAchievementsResult);
            } else if (processType.equals(PROCESS_TYPE.LOAD_IMAGE)) {
                setAchievementImage(loadAchievementsResult);
            }
        }

        public void sendActiveIncrementValue(final Achievements.LoadAchievementsResult loadAchievementsResult) {    // Increments the first military rank achievement that is not unlocked yet
            AchievementBuffer achievementBuffer = loadAchievementsResult.getAchievements();
            Iterator<Achievement> aIterator = achievementBuffer.iterator();
            Achievement achievement;
            while (aIterator.hasNext()) {
                achievement = aIterator.next();
                // Only incremental achievements from the rank list are considered, in the order
                // the buffer returns them; the first one not yet unlocked gets the increment. The
                // buffer is closed afterwards.
                if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
                    Log.i("OBSS_OKEY51", "AchievementLoad - TYPE_INCREMENTAL");
                    boolean isInMylist = false;

                    if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_private))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_private_first_class))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_corporal))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_staff_sergeant))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant_first_class))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_master_sergeant))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_first_sergeant))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant_major))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_command_sergeant_major))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant_major_of_the_army))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_second_lieutenant))) { //OFFICERS
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_first_lieutenant))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_captain))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_major))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_lieutenant_colonel))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_colonel))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_brigadier_general))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_major_general))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_lieutenant_general))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_general))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_general_of_the_army))) {
                        isInMylist = true;
                    }

                    if(isInMylist && achievement.getState() != Achievement.STATE_UNLOCKED) { //ACHIEVEMENT.STATE_HIDDEN - ACHIEVEMENT.STATE_REVEALED
                        Log.i("OBSS_OKEY51", "AchievementLoad - STATE_UNLOCKED");
                        incrementMilitaryRank(achievement.getAchievementId());
                        break;
                    }
                }
            }
            achievementBuffer.close();
        }

        /**
         * Shows the image of the first unlocked rank achievement, checked in the order the buffer
         * returns them, and then closes the buffer.
         */
        public void setAchievementImage(final Achievements.LoadAchievementsResult loadAchievementsResult) { //THIS METHOD SETS CURRENT ACHIEVEMENT IMAGE
            AchievementBuffer achievementBuffer = loadAchievementsResult.getAchievements();
            Iterator<Achievement> aIterator = achievementBuffer.iterator();
            Achievement achievement;
            while (aIterator.hasNext()) {
                achievement = aIterator.next();
                if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
                    Log.i("OBSS_OKEY51", "AchievementLoad - TYPE_INCREMENTAL");

                    boolean isInMylist = false;
                    if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_general_of_the_army))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_general))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_lieutenant_general))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_major_general))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_brigadier_general))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_colonel))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_lieutenant_colonel))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_major))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_captain))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_first_lieutenant))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_second_lieutenant))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant_major_of_the_army))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_command_sergeant_major))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant_major))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_first_sergeant))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_master_sergeant))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant_first_class))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_staff_sergeant))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_sergeant))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_corporal))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_private_first_class))) {
                        isInMylist = true;
                    } else if (achievement.getAchievementId().equalsIgnoreCase(getResources().getString(R.string.achievement_private))) {
                        isInMylist = true;
                    }
                    if(isInMylist && achievement.getState() == Achievement.STATE_UNLOCKED) {
                        Log.i("OBSS_OKEY51", "AchievementLoad - STATE_UNLOCKED");
                        Picasso.with(getApplicationContext()).load(achievement.getUnlockedImageUrl()).into(imageViewActiveAchievement);
                        break;
                    }
                }
            }
            achievementBuffer.close();
        }
    }

    /**
     * Created in onCreate; onTouch passes every event to it first.
     */
    private GestureDetector gestureDetector;

    /**
     * A tap on a rack tile switches between the joker image and a blank inverted piece. A tap on
     * the left discard while holding a left tile returns that tile. It returns the base result,
     * false for SimpleOnGestureListener, so onTouch still handles the same event.
     */
    private class SingleTapUp extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(final MotionEvent event) {
            Log.i("OBSS_OKEY51", "onSingleTapUp");

            int px = (int) event.getX();
            int py = (int) event.getY();

            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();

            // Containment uses screen coordinates, but the cell position comes from view
            // coordinates.
            if(gridViewHitRectOffSet.contains(rawX, rawY) && !lastSelectedOutOfGrid ) {
                Log.i("OBSS_OKEY51", "gridViewHitRect.contains(px, py) && !lastSelectedOutOfGrid - SingleTapUp");
                int stonePosition = ViewUtility.getSelectedPosition(gridViewMain, px, py);
                if(ViewUtility.getSelectedView(gridViewMain, stonePosition) != null) {
                    if(!ViewUtility.getSelectedView(gridViewMain, stonePosition).getTile().isTransparent()) {
                        // An inverted tile goes back to the joker's image; a tile showing the
                        // joker's image becomes a blank, inverted piece.
                        if(ViewUtility.getSelectedView(gridViewMain, stonePosition).getTile().isInverted()) {
                            ViewUtility.getSelectedView(gridViewMain, stonePosition).setImageResource(game.getJoker().getImage());
                            ViewUtility.getSelectedView(gridViewMain, stonePosition).getTile().setImage(game.getJoker().getImage());
                            ViewUtility.getSelectedView(gridViewMain, stonePosition).getTile().setInverted(false);
                        } else if(game.getJoker().getImage() == ViewUtility.getSelectedView(gridViewMain, stonePosition).getTile().getImage()) {
                            ViewUtility.getSelectedView(gridViewMain, stonePosition).setImageResource(Okey51Constants.CLEAR_PIECE);
                            ViewUtility.getSelectedView(gridViewMain, stonePosition).getTile().setImage(Okey51Constants.CLEAR_PIECE);
                            ViewUtility.getSelectedView(gridViewMain, stonePosition).getTile().setInverted(true);
                        }

                        imageAdapterHumanTilesMain.notifyDataSetChanged();
                    } else {
                        lastSelected = null;
                    }
                } else {
                    lastSelected = null;
                }
            } else if(tileOp3DiscardedTileHitRect.contains(rawX, rawY) && game.getPlayers().get(game.getHumanPlayerTurn()).isUserGetTileFromLeftGround()) {
                Log.i("OBSS_OKEY51", "Keep calm down and move left back dude");
                setBackLeftTileClick();
            }

            return super.onSingleTapUp(event);
        }
    }

}
