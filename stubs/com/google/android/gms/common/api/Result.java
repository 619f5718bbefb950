// Stand-in for Google Play services' Result (not served here): the answer of a pending call, successful unless it says otherwise.
package com.google.android.gms.common.api;

public class Result {
    public Status getStatus() {
        return Status.SUCCESS;
    }
}
