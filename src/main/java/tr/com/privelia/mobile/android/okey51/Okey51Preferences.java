/*
 * Shows the settings screen built from the okey51_preferences resource and keeps its values in the
 * default shared preferences, which the menu reads back when it restarts. It hides the justOneTime
 * entry, uses player 1's stored name as that entry's title, fills the version summary from the
 * package info, and opens outside apps from the website and feedback entries. Changing the player
 * name restarts the screen through reload so the title shows the new value.
 */
package tr.com.privelia.mobile.android.okey51;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.Toast;

import tr.com.privelia.mobile.android.okey51.util.GeneralHelper;

/**
 * Settings menu of the game.
 * <p/>
 * Holds settings' stuff
 *
 */
public class Okey51Preferences extends PreferenceActivity {
    /**
     * Key of player 1's name; the menu's loadPreferences reads it too.
     */
    final public static String prefParams1 = "player1";

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setting player one default string (At device language)
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);


        // Loading preferences settings
        addPreferencesFromResource(R.layout.okey51_preferences);

        PreferenceCategory topCategory = (PreferenceCategory) findPreference("cat1");
        Preference justOneTime = getPreferenceScreen().findPreference("justOneTime");
        // justOneTime is declared in the resource but is removed through its parent category cat1,
        // so it never shows.
        topCategory.removePreference(justOneTime);

        Preference customPref1 = findPreference(prefParams1);
        Preference obssPref = findPreference("obssPref");
        Preference versionInfo = findPreference("versionInfo");
        Preference prefFeedback = findPreference("feedback");

        // The title shows the saved name, or the localized default when none is stored, so the
        // entry reads as the current player name.
        customPref1.setTitle(pref.getString(prefParams1, getString(R.string.defaultPlayerNameOne)));
        customPref1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                reload();
                // Returning true lets the preference store the new value.
                return true;
            }
        });

        // Stays empty if the package lookup fails, so the version summary is then blank.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionInfo.setSummary(versionName);
        obssPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    Intent browserIntent =
                            new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gamestudio.example"));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // The toast covers devices that have no app able to open the link.
                    Toast.makeText(getApplicationContext(), R.string.unknown_error,
                            Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        prefFeedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // GeneralHelper builds the mail intent; a device without a mail app throws
                    // ActivityNotFoundException, which is answered with a red toast.
                    startActivity(GeneralHelper.getFeedbackMailIntent(Okey51Preferences.this));
                } catch (ActivityNotFoundException e) {
                    GeneralHelper.showRedToast(Okey51Preferences.this.getApplicationContext(),
                            Okey51Preferences.this.getResources().getString(R.string.mail_client_error));
                }
                return false;
            }
        });
    }

    /**
     * Reload activity for player name change.
     */
    public void reload() {
        // Opens a new copy of this screen from its own intent, so the player title is read again,
        // and finishes this one.
        Intent intent = getIntent();
        startActivity(intent);
        finish();
    }

}
