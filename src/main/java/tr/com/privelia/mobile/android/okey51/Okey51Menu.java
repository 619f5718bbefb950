/*
 * Runs the main menu: it inflates the menu layout, loads a native express ad, reads the game
 * settings into a PreferencesModel and sends button taps to the game, settings, help and
 * game-services screens. Settings are read on create and again on restart, so coming back from the
 * settings screen refreshes them and draws a new set of opponent names. Taps on the four
 * navigation buttons play a click animation first, and the next screen opens only when that
 * animation ends. The sign-in and sign-out buttons use the inherited API client and an auto-login
 * flag, and swap visibility as the connection changes.
 */
package tr.com.privelia.mobile.android.okey51;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Random;

import tr.com.privelia.mobile.android.okey51.model.PreferencesModel;

/**
 * Main activity of the game.
 * <p/>
 * Holds typeface, listeners etc.
 *
 */
public class Okey51Menu extends BaseActivity implements View.OnClickListener {
    /**
     * Settings snapshot that each loadPreferences call rebuilds; it is handed whole to the game
     * screen when Start is tapped.
     */
    private PreferencesModel prefs;
    private Typeface faceBold;

    /**
     * Pool of opponent names from the gameNames array resource; loadPreferences picks three
     * distinct entries from it, so the array must hold at least three.
     */
    private String[] gameNames;
    private ImageButton btnStart, btnSettings, btnHelp, show_gameservices;
    private ImageView imageViewMenu;
    private SignInButton sign_in_button;
    private Button sign_out_button;
    private NativeExpressAdView nativeAdView;

    /**
     * Overlay layout; while it is visible, button taps open no other screen and the back key is
     * ignored.
     */
    private RelativeLayout fullscreenRelativeLayout;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.okey51_menu);
        initViews();
        initAdViews();
        // getArrays must run before onResumeOkeyDroid, because loadPreferences indexes gameNames
        // to pick the opponent names.
        getArrays();

        onResumeOkeyDroid();
    }

    private void initViews() {
        imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
        btnStart = (ImageButton) findViewById(R.id.btnStart);
        btnSettings = (ImageButton) findViewById(R.id.btnSettings);
        btnHelp = (ImageButton) findViewById(R.id.btnHelp);
        sign_in_button = (SignInButton) findViewById(R.id.sign_in_button);
        sign_out_button = (Button) findViewById(R.id.sign_out_button);
        show_gameservices = (ImageButton) findViewById(R.id.show_gameservices);
        fullscreenRelativeLayout = (RelativeLayout) findViewById(R.id.fullscreenRelativeLayout);

        setTypeFace();
        setClickListeners();
    }

    private void initAdViews() {
        nativeAdView = (NativeExpressAdView) findViewById(R.id.nativeAdView);
        AdRequest request = new AdRequest.Builder().build();
        nativeAdView.loadAd(request);
    }

    /**
     * Load resources at the beginning
     */
    private void getArrays() {
        gameNames = getResources().getStringArray(R.array.gameNames);
    }

    private void setTypeFace() {
        // Only the sign-out button gets the bold font; the typeface is read from the app's assets
        // each time the menu is created.
        faceBold = Typeface.createFromAsset(getBaseContext().getAssets(),
                "fonts/myriad_pro_bold.otf");

        sign_out_button.setTypeface(faceBold);
    }

    private void setClickListeners() {
        // Every listener is this activity, so onClick tells the views apart by their ids.
        imageViewMenu.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        sign_in_button.setOnClickListener(this);
        sign_out_button.setOnClickListener(this);
        show_gameservices.setOnClickListener(this);
    }

    /**
     * This method is invoked at onCreate() and onRestart().
     */
    public void onResumeOkeyDroid() {
        // load application preferences
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        loadPreferences(pref);
    }

    /**
     * Loads preferences changed by previous menu
     * <p/>
     * public for thread
     */
    public void loadPreferences(SharedPreferences pref) {
        // A new model on each call, so no value from an earlier load carries over; the keys and
        // defaults here must match the ones the settings screen writes.
        prefs = new PreferencesModel();
        // Game speed is stored as a string and defaults to 750; sleep mode and sound both default
        // to on.
        prefs.setGameSpeed(pref.getString("GameSpeed", "750"));
        prefs.setSleepMode(pref.getBoolean("ToStartSleepMode", true));
        prefs.setSoundEnabled(pref.getBoolean("SoundEffects", true));
        // Player 1's name uses the same key the settings screen edits, with the localized default
        // when no name was ever saved.
        prefs.setPlayer1Name(pref.getString(Okey51Preferences.prefParams1, getString(R.string.defaultPlayerNameOne)));

        // Holds the indices already taken; each draw below gets the list before its own index is
        // added, so the three names are pairwise different. Example: draws of 3, then 3 again
        // (redrawn to 8), then 5 give the names at indices 3, 8 and 5.
        ArrayList<Integer> randomList = new ArrayList<>();

        randomList.add(getRandomNumberIfNotExist(randomList));
        String playerName2 = gameNames[randomList.get(0)];
        randomList.add(getRandomNumberIfNotExist(randomList));
        String playerName3 = gameNames[randomList.get(1)];
        randomList.add(getRandomNumberIfNotExist(randomList));
        String playerName4 = gameNames[randomList.get(2)];

        prefs.setPlayer2Name(playerName2);
        prefs.setPlayer3Name(playerName3);
        prefs.setPlayer4Name(playerName4);
    }

    /**
     * Randomly determines other 3 players' names.
     * <p/>
     * This method created not to use same names several times
     */
    private int getRandomNumberIfNotExist(ArrayList<Integer> randomList) {
        int number;
        Random random = new Random();

        // Draws an index from 0 to length-1; if the list already holds it, the method calls itself
        // for a fresh draw and returns that result instead, repeating until an unused index comes
        // up. Example: with list [2, 6], a draw of 6 matches, the recursive call draws 1, and 1 is
        // returned.
        number = random.nextInt(gameNames.length);
        for (int i = 0; i < randomList.size(); i++) {
            if (number == randomList.get(i)) {
                number = getRandomNumberIfNotExist(randomList);
                break;
            }
        }
        return number;
    }

    /**
     * Every click event for menu buttons
     * <p/>
     * Starting game activity, settings activity, help activity
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // Tapping the logo only plays the Tada effect and opens nothing.
            case R.id.imageViewMenu:
                YoYo.with(Techniques.Tada).playOn(imageViewMenu);
                break;
            case R.id.btnStart:
            case R.id.btnHelp:
            case R.id.btnSettings:
            case R.id.show_gameservices:
            case R.id.imageButtonCloseHeader:
                // Navigation waits for onAnimationEnd so the click animation finishes before the
                // next screen opens; the captured id decides which screen that is.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.onclick);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // While the overlay is visible no screen is opened; the inner switch takes
                        // no action for any id.
                        if (fullscreenRelativeLayout.getVisibility() == View.VISIBLE) {
                            switch (id) {
                                case R.id.imageButtonCloseHeader:
                                    break;
                            }
                        } else {
                            // The ids are compared against the views' own ids, which are the same
                            // R.id values the outer switch uses.
                            if (id == btnStart.getId()) {
                                Intent myIntent = new Intent(Okey51Menu.this, Okey51GameScreen.class);
                                // send all required instances taken from shared preferences
                                myIntent.putExtra("prefsList", prefs);
                                startActivity(myIntent);
                            } else if (id == btnSettings.getId()) {
                                Intent myIntent = new Intent(Okey51Menu.this, Okey51Preferences.class);
                                startActivity(myIntent);
                            } else if (id == btnHelp.getId()) {
                                Intent myIntent = new Intent(Okey51Menu.this, Okey51Help.class);
                                startActivity(myIntent);
                            } else if (id == R.id.show_gameservices) {
                                startActivity(new Intent(Okey51Menu.this, ShowGameServices.class));
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                v.startAnimation(animation);
                break;
            case R.id.sign_in_button:
                Log.i("OBSS_OKEY51", "GoogleApiClient - connect");
                // Marks the sign-in as requested by the user, stores the auto-login flag as true
                // in the HS_SHARED_PREF file, then connects the inherited API client if one
                // exists; the buttons swap later in onConnected, not here.
                mSignInClicked = true;
                SharedPreferences sharedPref = getSharedPreferences("HS_SHARED_PREF", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor;
                prefEditor = sharedPref.edit();
                //set state
                prefEditor.putBoolean(SH_AUTO_LOGIN_STATE, true);
                prefEditor.apply();
                if (getApiClient() != null)
                    getApiClient().connect();
                break;
            case R.id.sign_out_button:
                // Reuses the variables declared in the sign-in case: it stores the flag as false
                // and sets mExplicitSignOut before disconnecting. The buttons swap back at once,
                // even when no client was connected.
                sharedPref = getSharedPreferences("HS_SHARED_PREF", Context.MODE_PRIVATE);
                prefEditor = sharedPref.edit();
                prefEditor.putBoolean(SH_AUTO_LOGIN_STATE, false);
                prefEditor.apply();
                mSignInClicked = false;
                mExplicitSignOut = true;
                if (getApiClient() != null && getApiClient().isConnected()) {
                    Log.i("OBSS_OKEY51", "GoogleApiClient - signOut & disconnect");
                    Games.signOut(getApiClient());
                    getApiClient().disconnect();
                }
                sign_in_button.setVisibility(View.VISIBLE);
                sign_out_button.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        super.onConnected(connectionHint);
        // A successful connection shows the sign-out button in place of sign-in.
        sign_in_button.setVisibility(View.GONE);
        sign_out_button.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets to the signed-out buttons only when a client exists and is not connected; a
        // connected client leaves the buttons as onConnected set them.
        if (getApiClient() != null && !getApiClient().isConnected()) {
            sign_in_button.setVisibility(View.VISIBLE);
            sign_out_button.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the settings after another screen, such as settings, returns here, and draws
        // new opponent names.
        onResumeOkeyDroid();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the overlay is visible; otherwise the default back handling
        // finishes the menu.
        if (fullscreenRelativeLayout.getVisibility() != View.VISIBLE)
            super.onBackPressed();
    }
}
