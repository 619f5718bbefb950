package tr.com.privelia.mobile.android.okey51.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import tr.com.privelia.mobile.android.okey51.engine.Tile;

/**
 * An ImageView that holds a tile and shows the tile's image.
 */
public class TileView extends ImageView {

    private Tile tile;

    public TileView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null tile leaves the view empty.
     */
    public void setTile(Tile tile) {
        this.tile = tile;
        setImageResource(tile != null ? tile.getImage() : 0);
    }

    public Tile getTile() {
        return tile;
    }
}
