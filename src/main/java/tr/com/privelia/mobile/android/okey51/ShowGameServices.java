/*
 * Offers buttons that open the Google Play Games achievements and leaderboard screens, plus two
 * decorative images that play an effect when tapped. It loads a banner ad on create, ties the
 * banner to pause, resume and destroy, and may request a full-screen ad on each back press. That
 * decision uses the shared Okey51Constants counter that the splash resets, so the count runs
 * across every visit to this screen during one launch. Opening either game screen needs the
 * inherited API client to be connected.
 */
package tr.com.privelia.mobile.android.okey51;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;

import tr.com.privelia.mobile.android.okey51.util.GeneralHelper;
import tr.com.privelia.mobile.android.okey51.util.Okey51Constants;

public class ShowGameServices extends BaseActivity implements View.OnClickListener {
    private ImageButton btnAchievements, btnLeaderboard;
    private ImageView imageViewShowCup, imageViewShowMedallion;
    private AdView adViewShowGameServices;
    /**
     * Created once in initInterstitialAd, but loaded only when openAdIfLoaded picks the current
     * back press.
     */
    private InterstitialAd mInterstitialAdShowGameServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_game_services);
        initViews();
    }

    private void initViews() {
        btnAchievements = (ImageButton) findViewById(R.id.btnAchievements);
        btnLeaderboard = (ImageButton) findViewById(R.id.btnLeaderboard);
        imageViewShowCup = (ImageView) findViewById(R.id.imageViewShowCup);
        imageViewShowMedallion = (ImageView) findViewById(R.id.imageViewShowMedallion);

        // The interstitial is set up before anything else, so it exists before a back press can
        // reach openAdIfLoaded.
        initInterstitialAd();
        initAdViews();
        setClickListeners();
    }

    private void initInterstitialAd() {
        try {
            mInterstitialAdShowGameServices = new InterstitialAd(this);
            mInterstitialAdShowGameServices.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        } catch (Exception e) {
            Log.i("OBSS_OKEY51", "InterstitialAd not initialized @showgameservices");
        }
    }

    private void requestNewInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Failures are logged and swallowed, so a failed request simply means no ad shows.
            mInterstitialAdShowGameServices.loadAd(adRequest);
        } catch (Exception e) {
            Log.i("OBSS_OKEY51", "InterstitialAd not loaded @showgameservices");
        }
    }

    private void openAdIfLoaded() {
        // show a full screen ad on every ninth back press
        if (Okey51Constants.fullScreenAdCounter % 9 == 0) {
            requestNewInterstitial();
            // Showing waits for onAdLoaded because loadAd returns before the ad arrives; the
            // isLoaded check guards the show call.
            mInterstitialAdShowGameServices.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.i("OBSS_OKEY51", "onAdLoaded");
                    if (mInterstitialAdShowGameServices != null && mInterstitialAdShowGameServices.isLoaded()) {
                        Log.i("OBSS_OKEY51", "onAdLoaded - isLoaded");
                        mInterstitialAdShowGameServices.show();
                    } else {
                        Log.i("OBSS_OKEY51", "InterstitialAd not loaded or null @showgameservices");
                    }
                }
            });
        }
        // Counted on every back press, whether or not an ad was requested.
        Okey51Constants.fullScreenAdCounter++;
    }

    private void initAdViews() {
        adViewShowGameServices = (AdView) findViewById(R.id.adViewShowGameServices);
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            adViewShowGameServices.loadAd(adRequest);
        } catch (Exception e) {
            Log.i("OBSS_OKEY51", "Ad not loaded @showgameservices");
        }
    }

    private void setClickListeners() {
        btnAchievements.setOnClickListener(this);
        btnLeaderboard.setOnClickListener(this);
        imageViewShowCup.setOnClickListener(this);
        imageViewShowMedallion.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the two game-service buttons get the click animation, and it does not delay their
        // action; the images use YoYo effects instead.
        if (id == R.id.btnAchievements || id == R.id.btnLeaderboard) {
            view.startAnimation(AnimationUtils.loadAnimation(ShowGameServices.this, R.anim.onclick));
        }

        if (id == R.id.btnAchievements) {
            try {
                // Without a connected client the user gets the not-signed-in toast; any exception
                // from the Games calls shows the failure toast instead.
                if (getApiClient() != null && getApiClient().isConnected()) {
                    // The two request codes keep the achievements and leaderboard results apart.
                    startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), REQUEST_ACHIEVEMENTS);
                } else {
                    GeneralHelper.showRedToast(getApplicationContext(), getResources().getString(R.string.gameServiceNotLogin));
                }
            } catch (Exception e) {
                GeneralHelper.showRedToast(getApplicationContext(), getResources().getString(R.string.gameServiceFailure));
            }
        } else if (id == R.id.btnLeaderboard) {
            try {
                if (getApiClient() != null && getApiClient().isConnected()) {
                    startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), REQUEST_LEADERBOARD);
                } else {
                    GeneralHelper.showRedToast(getApplicationContext(), getResources().getString(R.string.gameServiceNotLogin));
                }
            } catch (Exception e) {
                GeneralHelper.showRedToast(getApplicationContext(), getResources().getString(R.string.gameServiceFailure));
            }
        } else if (id == R.id.imageViewShowCup) {
            YoYo.with(Techniques.Wobble).playOn(imageViewShowCup);
        } else if (id == R.id.imageViewShowMedallion) {
            YoYo.with(Techniques.Flash).playOn(imageViewShowMedallion);
        }
    }

    @Override
    protected void onPause() {
        // The banner is paused and resumed with the activity and destroyed with it, so it does not
        // keep running off screen.
        adViewShowGameServices.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        adViewShowGameServices.resume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        adViewShowGameServices.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The counter update and any ad request happen before the default back handling closes
        // this screen.
        openAdIfLoaded();
        super.onBackPressed();
    }
}
