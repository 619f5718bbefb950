package tr.com.privelia.mobile.android.okey51.accelerometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import tr.com.privelia.mobile.android.okey51.Okey51GameScreen;

/**
 * Shake detection state for AccelerometerListener screens. Nothing in the game starts listening,
 * so isListening stays false.
 */
public class AccelerometerManager {

    private static Boolean supported;
    private static boolean running = false;

    /**
     * True when the device has an accelerometer; checked once, through the game screen.
     */
    public static boolean isSupported() {
        if (supported == null) {
            Context context = Okey51GameScreen.getContext();
            supported = context != null && !((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                    .getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
        }
        return supported;
    }

    public static boolean isListening() {
        return running;
    }

    public static void stopListening() {
        running = false;
    }
}
