package tr.com.privelia.mobile.android.okey51.util;

import tr.com.privelia.mobile.android.okey51.R;

/**
 * Drawable ids of the tiles and highlights; the tile tables are indexed by the 0-based value.
 */
public class Okey51Constants {

    public static final int CLEAR_PIECE = R.drawable.tile_clear;
    public static final int FAKE_JOKER = R.drawable.tile_fake_joker;

    public static final int[] RED_TILES = {
            R.drawable.tile_red_1, R.drawable.tile_red_2, R.drawable.tile_red_3, R.drawable.tile_red_4,
            R.drawable.tile_red_5, R.drawable.tile_red_6, R.drawable.tile_red_7, R.drawable.tile_red_8,
            R.drawable.tile_red_9, R.drawable.tile_red_10, R.drawable.tile_red_11, R.drawable.tile_red_12,
            R.drawable.tile_red_13};
    public static final int[] GREEN_TILES = {
            R.drawable.tile_green_1, R.drawable.tile_green_2, R.drawable.tile_green_3, R.drawable.tile_green_4,
            R.drawable.tile_green_5, R.drawable.tile_green_6, R.drawable.tile_green_7, R.drawable.tile_green_8,
            R.drawable.tile_green_9, R.drawable.tile_green_10, R.drawable.tile_green_11, R.drawable.tile_green_12,
            R.drawable.tile_green_13};
    public static final int[] ORANGE_TILES = {
            R.drawable.tile_orange_1, R.drawable.tile_orange_2, R.drawable.tile_orange_3, R.drawable.tile_orange_4,
            R.drawable.tile_orange_5, R.drawable.tile_orange_6, R.drawable.tile_orange_7, R.drawable.tile_orange_8,
            R.drawable.tile_orange_9, R.drawable.tile_orange_10, R.drawable.tile_orange_11, R.drawable.tile_orange_12,
            R.drawable.tile_orange_13};
    public static final int[] BLACK_TILES = {
            R.drawable.tile_black_1, R.drawable.tile_black_2, R.drawable.tile_black_3, R.drawable.tile_black_4,
            R.drawable.tile_black_5, R.drawable.tile_black_6, R.drawable.tile_black_7, R.drawable.tile_black_8,
            R.drawable.tile_black_9, R.drawable.tile_black_10, R.drawable.tile_black_11, R.drawable.tile_black_12,
            R.drawable.tile_black_13};

    /**
     * Highlight images of the middle grids; an AvaliableOneTile's type holds one of them.
     */
    public static final Integer REPLACE_ADD = R.drawable.replace_add;
    public static final Integer REPLACE_CHANGE = R.drawable.replace_change;

    /**
     * Reset by the splash screen; ShowGameServices counts its back presses with it to space out
     * full screen ads.
     */
    public static int fullScreenAdCounter = 0;
}
