// Stand-in for Google Play games services' Player (not served here).
package com.google.android.gms.games;

public interface Player {
    String getDisplayName();
}
