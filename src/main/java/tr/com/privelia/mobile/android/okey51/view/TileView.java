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
        setScaleType(ScaleType.FIT_XY);
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null or transparent (emptied) tile leaves the view empty.
     */
    public void setTile(Tile tile) {
        this.tile = tile;
        setImageResource(tile != null && !tile.isTransparent() ? tile.getImage() : 0);
    }

    /**
     * A grid cell of fixed width keeps a tile's 3:4 shape, so an empty slot is as tall as a tile.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 4 / 3);
        }
    }

    public Tile getTile() {
        return tile;
    }
}
