// Stand-in for Google Play services' Status (not served here): every call here succeeds.
package com.google.android.gms.common.api;

public final class Status {
    public static final Status SUCCESS = new Status();

    private Status() {
    }

    /** Always 0, the success code (GamesStatusCodes.STATUS_OK). */
    public int getStatusCode() {
        return 0;
    }
}
