package tr.com.privelia.mobile.android.okey51.view;

import android.view.View;
import android.widget.GridView;

/**
 * Finds grid positions and the tile views shown at them.
 */
public class ViewUtility {

    /**
     * Position under a point given in the grid's own coordinates, or GridView.INVALID_POSITION.
     */
    public static int getSelectedPosition(GridView gridView, int x, int y) {
        return gridView.pointToPosition(x, y);
    }

    /**
     * The same for a point given in screen coordinates.
     */
    public static int getSelectedPositionOffset(GridView gridView, int rawX, int rawY) {
        int[] location = new int[2];
        gridView.getLocationOnScreen(location);
        return gridView.pointToPosition(rawX - location[0], rawY - location[1]);
    }

    /**
     * The TileView shown at the adapter position, or null when none is on screen there.
     */
    public static TileView getSelectedView(GridView gridView, int position) {
        if (position == GridView.INVALID_POSITION)
            return null;
        View view = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
        return view instanceof TileView ? (TileView) view : null;
    }
}
