// Stand-in for Fabric (not served here): the kits are not started, nothing is reported.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
