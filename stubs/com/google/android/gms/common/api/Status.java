// Stand-in for Google Play services' Status (not served here): the outcome of a call, by its status code.
package com.google.android.gms.common.api;

public final class Status {
    /** Code 0, the success code (GamesStatusCodes.STATUS_OK). */
    public static final Status SUCCESS = new Status(0);

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
