// Stand-in for Google Play games services' Players (not served here): the local player has no profile.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    public Player getCurrentPlayer(GoogleApiClient client) {
        return null;
    }
}
