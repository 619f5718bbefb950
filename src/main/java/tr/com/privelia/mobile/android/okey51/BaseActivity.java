/*
 * Base activity that owns a Games API client and runs its sign-in lifecycle. onCreate reads the
 * stored auto-login flag and builds the client. onStart connects only when no sign-in flow or
 * explicit sign-out is active and auto-login is on, and onResume rereads the flag and disconnects
 * if it is off. A connection failure starts at most one resolution at a time through
 * BaseGameUtils. Its result returns in onActivityResult, which either reconnects or stores
 * auto-login as off so later starts stay signed out. Subclasses reach the client through
 * getApiClient and isSignedIn.
 */
package tr.com.privelia.mobile.android.okey51;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

public class BaseActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;
    private SharedPreferences sharedPreferences;
    /**
     * Preference key for automatic connection; a missing entry reads as true.
     */
    public static final String SH_AUTO_LOGIN_STATE = "SH_AUTO_LOGIN_STATE";
    private boolean autoLoginState;
    /**
     * RC_SIGN_IN is the code passed to resolveConnectionFailure, so resolution results come back
     * under it in onActivityResult.
     */
    public final int REQUEST_ACHIEVEMENTS = 9500, REQUEST_LEADERBOARD = 9501, RC_SIGN_IN = 9001;
    /**
     * Set while a resolution is pending, so repeated failure callbacks don't launch a second one.
     */
    public boolean mResolvingConnectionFailure = false;
    /**
     * True only until the first failure is handled; after that, only mSignInClicked starts a
     * resolution.
     */
    public boolean mAutoStartSignInFlow = true;
    public boolean mSignInClicked = false;
    /**
     * Once true, onStart stops connecting; nothing in this class sets it back to false.
     */
    public boolean mExplicitSignOut = false;
    public boolean mInSignInFlow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPref();
        connectGoogleApiClient();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // No instance state is saved.
    }

    private void getSharedPref() {
        sharedPreferences = getSharedPreferences("HS_SHARED_PREF", MODE_PRIVATE);
        autoLoginState = sharedPreferences.getBoolean(SH_AUTO_LOGIN_STATE, true);
    }

    private void connectGoogleApiClient() {
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(BaseActivity.this).
                    addConnectionCallbacks(this).
                    addOnConnectionFailedListener(this).
                    addApi(Games.API).
                    addScope(Games.SCOPE_GAMES).
                    build();
        } catch (NoClassDefFoundError e) {
            // The client then stays null; isSignedIn reports false and nothing connects.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("OBSS_OKEY51", "onStart");

        if (!mInSignInFlow && !mExplicitSignOut) {
            Log.i("OBSS_OKEY51", "onStart - GoogleApiClient - connect");
            if (autoLoginState && mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on each resume so a change stored by onActivityResult takes effect; with the flag
        // off the client is disconnected and onStart will no longer connect.
        autoLoginState = sharedPreferences.getBoolean(SH_AUTO_LOGIN_STATE, true);
        if (!autoLoginState) {
            if (mGoogleApiClient != null)
                mGoogleApiClient.disconnect();
            mSignInClicked = false;
            mExplicitSignOut = true;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("OBSS_OKEY51", "onConnectionFailed");

        if (mResolvingConnectionFailure) {
            // already resolving
            return;
        }

        // if the sign-in button was clicked or if auto sign-in is enabled,
        // launch the sign-in flow
        if (mSignInClicked || mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            // Cleared again when no resolution is launched or when onActivityResult receives the
            // RC_SIGN_IN result; if the activity is finishing, nothing is tried and the flag stays
            // set.
            mResolvingConnectionFailure = true;

            // Attempt to resolve the connection failure using BaseGameUtils.
            // The R.string.signin_other_error value should reference a generic
            // error string in your strings.xml file, such as "There was
            // an issue with sign-in, please try again later."
            if (!isFinishing() && !BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, R.string.signin_other_error)) {
                // A false result leaves nothing pending, so the flag is cleared to allow a later
                // attempt.
                mResolvingConnectionFailure = false;
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i("OBSS_OKEY51", "onConnected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i("OBSS_OKEY51", "onConnectionSuspended");
        mGoogleApiClient.connect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("OBSS_OKEY51", "onActivityResult");

        // Result code 10001 is handled in the branches below. For sign-in it only disconnects. For
        // the achievements or leaderboard screens it also turns auto-login off and marks an
        // explicit sign-out.
        if (requestCode == RC_SIGN_IN && resultCode != 10001) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (resultCode == Activity.RESULT_OK) {

                Log.i("OBSS_OKEY51", "onActivityResult - GoogleApiClient - connect");
                mGoogleApiClient.connect();
            } else {
                // Bring up an error dialog to alert the user that sign-in failed.
                BaseGameUtils.showActivityResultError(this, requestCode, resultCode, R.string.signin_failure);

                // Stores auto-login as off, so the next onResume disconnects and later onStart
                // calls skip connecting.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(SH_AUTO_LOGIN_STATE, false);
                editor.commit();
            }
        } else if (resultCode == 10001 && requestCode == RC_SIGN_IN) {
            mGoogleApiClient.disconnect();

        } else if ((requestCode == REQUEST_ACHIEVEMENTS || requestCode == REQUEST_LEADERBOARD) && resultCode == 10001) {
            mGoogleApiClient.disconnect();
            // The field changes along with the stored flag, so onStart skips connecting even
            // before the next resume rereads it.
            autoLoginState = false;
            SharedPreferences sharedPref = getSharedPreferences("HS_SHARED_PREF", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(SH_AUTO_LOGIN_STATE, false);
            editor.apply();
            mSignInClicked = false;
            mExplicitSignOut = true;
        }
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }


    /**
     * Also false when building the client failed and the field stayed null.
     */
    public boolean isSignedIn() {
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }
}
