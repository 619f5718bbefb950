/*
 * Feeds the pair area above the user's hand, drawing each tile of one list as a TileView with the
 * tile's image as its background. When closestAvaliableOneTile's grid index matches a position,
 * the suggested tile's type image is drawn over that cell with a repeating fade, and
 * beforeClosestAvaliableOneTileIndex keeps the fade from restarting on redraws of the same cell.
 * Tiles flagged for a change animation play one zoom-in and then have the flag cleared.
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
 * Pair part located above hand grid of user. This class has extended BaseAdapter class and this class is
 * used as adapter for pair part located above hand grid of user in the game board.
 *
 */
public class ImageAdapterMiddlePair extends BaseAdapter {

    private Context mContext;
    private List<Tile> lstTiles;
    /**
     * Suggested tile to highlight, or null for none; its grid index is a position in lstTiles.
     */
    private AvaliableOneTile closestAvaliableOneTile;
    /**
     * Position where the fade was last started, -1 when none.
     */
    private int beforeClosestAvaliableOneTileIndex = -1;
    /**
     * Shared fade from full to 20% opacity, used by whichever cell holds the suggestion.
     */
    private AlphaAnimation alphaReplaceAnimation = new AlphaAnimation(1, 0.2f);


    public ImageAdapterMiddlePair(Context mContext, List<Tile> lstTiles) {
        this.mContext = mContext;
        this.lstTiles = lstTiles;
    }


    @Override
    public int getCount() {
        return lstTiles.size();
    }


    @Override
    public Tile getItem(int position) {
        return lstTiles.get(position);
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

            // Only a change of highlighted position starts the fade, so repeated getView calls for
            // the same cell leave the running fade alone.
            if (position != beforeClosestAvaliableOneTileIndex) {
                alphaReplaceAnimation.setRepeatCount(Animation.INFINITE);
                alphaReplaceAnimation.setDuration(500);

                tileViewHolder.tileView.startAnimation(alphaReplaceAnimation);
                beforeClosestAvaliableOneTileIndex = position;
            }

        } else {
            // Every non-highlighted cell drops any image and fade a recycled view carried over
            // from the highlighted cell.
            tileViewHolder.tileView.setImageResource(0);
            tileViewHolder.tileView.clearAnimation();
        }


        if (tile.isChangedAnimation()) {
            YoYo.with(Techniques.ZoomIn).duration(500).playOn(tileViewHolder.tileView);
            // The flag is cleared after starting the zoom so it plays once per change.
            tile.setIsChangedAnimation(false);
        }


        return convertView;
    }


    public List<Tile> getLstTiles() {
        return lstTiles;
    }


    public void setLstTiles(List<Tile> lstTiles) {
        this.lstTiles = lstTiles;
    }


    public AvaliableOneTile getClosestAvaliableOneTile() {
        return closestAvaliableOneTile;
    }


    public void setClosestAvaliableOneTile(AvaliableOneTile closestAvaliableOneTile) {
        this.closestAvaliableOneTile = closestAvaliableOneTile;
    }


    public int getBeforeClosestAvaliableOneTileIndex() {
        return beforeClosestAvaliableOneTileIndex;
    }


    /**
     * Resetting to -1 lets the fade start again at the current highlighted position on the next
     * redraw.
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
