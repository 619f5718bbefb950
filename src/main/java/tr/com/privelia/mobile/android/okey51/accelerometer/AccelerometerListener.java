package tr.com.privelia.mobile.android.okey51.accelerometer;

/**
 * This interface must be implemented by activities that want to receive
 * AccelerometerListener events.
 *
 */
public interface AccelerometerListener {

    /**
     * Takes no arguments, so implementers learn only that a shake happened.
     */
    void onShake();

}
