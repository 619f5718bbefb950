/*
 * Feeds the user's center grid, showing run tiles followed by set tiles as one sequence, each
 * drawn as a TileView with the tile's image as its background. One cell may also carry a suggested
 * tile: when closestAvaliableOneTile's grid index matches a position, its type image is drawn over
 * that cell and a repeating fade is started. beforeClosestAvaliableOneTileIndex records where the
 * fade was last started, so later redraws of the same cell do not restart it. Tiles flagged for a
 * change animation get a single zoom-in, after which the flag is cleared.
 */
package tr.com.privelia.mobile.android.okey51.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

import tr.com.privelia.mobile.android.okey51.engine.Tile;
import tr.com.privelia.mobile.android.okey51.model.AvaliableOneTile;
import tr.com.privelia.mobile.android.okey51.view.TileView;

/**
 * Grid of user. This class has extended BaseAdapter class and this class is
 * used as adapter for center grid of user in the game board.
 *
 */
public class ImageAdapterMiddleNormal extends BaseAdapter {

    private Context mContext;
    private List<Tile> lstRunTiles;
    private List<Tile> lstSetTiles;
    /**
     * Suggested tile to highlight, or null for none; its grid index counts positions in the
     * combined run-then-set sequence.
     */
    private AvaliableOneTile closestAvaliableOneTile;
    /**
     * Position where the fade was last started, -1 when none; callers can reset it through the
     * setter so the fade starts again at the same cell.
     */
    private int beforeClosestAvaliableOneTileIndex = -1;
    /**
     * A single animation instance fades from full to 20% opacity and is shared by whichever cell
     * is highlighted.
     */
    private AlphaAnimation alphaReplaceAnimation = new AlphaAnimation(1, 0.2f);


    public ImageAdapterMiddleNormal(Context mContext, List<Tile> lstRunTiles, List<Tile> lstSetTiles) {
        this.mContext = mContext;
        this.lstRunTiles = lstRunTiles;
        this.lstSetTiles = lstSetTiles;
    }


    @Override
    public int getCount() {
        // Runs come first, then sets; with 6 run tiles and 4 set tiles the grid has 10 cells.
        return lstRunTiles.size() + lstSetTiles.size();
    }


    @Override
    public Tile getItem(int position) {
        // With 6 run tiles, position 4 reads lstRunTiles[4] and position 7 reads lstSetTiles[1].
        return position < lstRunTiles.size() ? lstRunTiles.get(position) : lstSetTiles.get(position - lstRunTiles.size());
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TileViewHolder tileViewHolder;
        if (convertView == null) {
            convertView = new TileView(mContext);

            tileViewHolder = new TileViewHolder((TileView) convertView);
            convertView.setTag(tileViewHolder);
        } else {
            tileViewHolder = (TileViewHolder) convertView.getTag();
        }


        Tile tile = getItem(position);
        tileViewHolder.tileView.setTile(tile);

        tileViewHolder.tileView.setBackgroundResource(tile.getImage());

        // Add optimum tile to grid at desired index
        if (closestAvaliableOneTile != null && position == closestAvaliableOneTile.getGridIndex()) {
            tileViewHolder.tileView.setImageResource(closestAvaliableOneTile.getType());

            // getView can run many times for the same cell; starting the fade only when the
            // highlighted position changes keeps it from restarting at full opacity on each
            // redraw.
            if (position != beforeClosestAvaliableOneTileIndex) {
                alphaReplaceAnimation.setRepeatCount(Animation.INFINITE);
                alphaReplaceAnimation.setDuration(500);

                tileViewHolder.tileView.startAnimation(alphaReplaceAnimation);
                beforeClosestAvaliableOneTileIndex = position;
            }

        } else {
            // Recycled views may still carry the highlight image and fade from an earlier cell, so
            // both are cleared on every cell that is not the highlighted one.
            tileViewHolder.tileView.setImageResource(0);
            tileViewHolder.tileView.clearAnimation();
        }


        if (tile.isChangedAnimation()) {
            YoYo.with(Techniques.ZoomIn).duration(500).playOn(tileViewHolder.tileView);
            // Clearing the flag makes the zoom play once, not again on each later redraw of this
            // cell.
            tile.setIsChangedAnimation(false);
        }


        return convertView;
    }


    public List<Tile> getLstRunTiles() {
        return lstRunTiles;
    }


    public void setLstRunTiles(List<Tile> lstRunTiles) {
        this.lstRunTiles = lstRunTiles;
    }


    public List<Tile> getLstSetTiles() {
        return lstSetTiles;
    }


    public void setLstSetTiles(List<Tile> lstSetTiles) {
        this.lstSetTiles = lstSetTiles;
    }


    public AvaliableOneTile getClosestAvaliableOneTile() {
        return closestAvaliableOneTile;
    }


    public void setClosestAvaliableOneTile(AvaliableOneTile closestAvaliableOneTile) {
        this.closestAvaliableOneTile = closestAvaliableOneTile;
    }


    /**
     * Setting this to -1 makes the next getView for the highlighted cell start the fade again even
     * if the position is unchanged.
     */
    public void setBeforeClosestAvaliableOneTileIndex(int beforeClosestAvaliableOneTileIndex) {
        this.beforeClosestAvaliableOneTileIndex = beforeClosestAvaliableOneTileIndex;
    }


    static class TileViewHolder {
        TileView tileView;


        private TileViewHolder(TileView tileView) {
            this.tileView = tileView;
        }
    }
}
