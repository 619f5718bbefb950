/*
 * Groups the scoring constants, a bonus, two penalties and two limits, as static finals that
 * callers read directly.
 */
package tr.com.privelia.mobile.android.okey51.engine;

public class ScoreBoard51 {
	
	public static final int FINISHING_BONUS = 51;
	public static final int NOT_OPENED_PENALTY = 102;
	public static final int WORKABLE_TILE_PENALTY = 51;
	public static final int MAX_OPEN_TILE_COUNT = 14;
	public static final int MAX_HAND_COUNT = 5;

}
