/*
 * Static helpers shared by the screens: a styled toast, full-screen immersive mode, a corner hit
 * test for dragged tiles, the value and colour a tile counts as when jokers are involved, a
 * network check and the feedback mail intent. They hold no state, and each takes the Context, View
 * or tiles it works on.
 */
package tr.com.privelia.mobile.android.okey51.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tr.com.privelia.mobile.android.okey51.R;
import tr.com.privelia.mobile.android.okey51.engine.Tile;
import tr.com.privelia.mobile.android.okey51.engine.TileSet;

public class GeneralHelper {

    /**
     * A short toast, white text on red.
     */
    public static void showRedToast(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.rgb(170, 20, 20));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(24, 12, 24, 12);
        // The toast shows this custom TextView instead of the default layout, so the colours and
        // padding set above take effect.
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Hides the status and navigation bars; they come back for a moment on a swipe.
     */
    public static void turnOnImmersiveMode(View decorView) {
        // The LAYOUT flags lay the content out as if the bars were hidden, so it does not jump
        // when they reappear.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * True when a corner of the dragged rect lies in the area.
     */
    public static boolean containsAnyEndPoint(Rect area, Rect dragged) {
        // Rect.contains includes left and top but not right and bottom, and only corners count: a
        // dragged rect (0,0,30,30) over the area (10,10,20,20) has no corner inside and gives
        // false.
        return area.contains(dragged.left, dragged.top) || area.contains(dragged.right, dragged.top)
                || area.contains(dragged.left, dragged.bottom) || area.contains(dragged.right, dragged.bottom);
    }

    /**
     * A joker standing in a group (type 1) counts as the tile it replaces, a false joker as the
     * joker; any other tile as itself.
     */
    public static int getRealValueForTile(Tile tile, Tile joker) {
        // The joker check comes first, so a joker in a group is never read as a false joker; a
        // false joker is matched by equality with a newly created one.
        if (tile.getTileType() == TileSet.TYPE_JOKER)
            return tile.getReplaceRealValue();
        if (tile.equals(TileSet.createFalseJoker()))
            return joker.getRealValue();
        return tile.getRealValue();
    }

    public static int getColourForTile(Tile tile, Tile joker) {
        if (tile.getTileType() == TileSet.TYPE_JOKER)
            return tile.getReplaceColour();
        if (tile.equals(TileSet.createFalseJoker()))
            return joker.getColour();
        return tile.getColour();
    }

    public static boolean isNetworkAvailable(Context context) {
        // No active network gives null, and a network that is still connecting counts as
        // unavailable.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * App version and device lines appended to the feedback mail.
     */
    public static String generateMailBody(String versionName) {
        return "\n\n----------\nVersion: " + versionName
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static Intent getFeedbackMailIntent(Context context) {
        Intent openMailIntent = new Intent(Intent.ACTION_SEND);
        openMailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.mail_to)});
        openMailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.mail_subject));
        // Stays empty if the package lookup fails, so the mail body is still built.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        openMailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.mail_body) + generateMailBody(versionName));
        // The rfc822 type steers the chooser toward mail apps.
        openMailIntent.setType("message/rfc822");
        return openMailIntent;
    }
}
