/*
 * Supplies one TileView for each tile in a list to the user's bottom grid, reusing recycled views
 * through a holder kept in each view's tag. getView looks the tile up by position, switches an
 * inverted tile to the CLEAR_PIECE image on both the view and the tile, and then binds the tile to
 * the view. The list is held by reference, so changes made to it elsewhere show on the next
 * redraw.
 */
package tr.com.privelia.mobile.android.okey51.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import tr.com.privelia.mobile.android.okey51.engine.Tile;
import tr.com.privelia.mobile.android.okey51.util.Okey51Constants;
import tr.com.privelia.mobile.android.okey51.view.TileView;

/**
 * Bottom grid of user. This class has extended BaseAdapter class and this class
 * is used as adapter for bottom grid of user in the game board.
 *
 */
public class ImageAdapterHumanTiles extends BaseAdapter {

    private Context mContext;
    private List<Tile> lstTiles;


    public ImageAdapterHumanTiles(Context mContext, List<Tile> lstTiles) {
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
        // A new TileView is built only when the grid offers no recycled view; otherwise the holder
        // saved in the tag is reused, so every view this adapter hands out carries a
        // TileViewHolder tag.
        if (convertView == null) {
            convertView = new TileView(mContext);

            tileViewHolder = new TileViewHolder((TileView) convertView);
            convertView.setTag(tileViewHolder);
        } else {
            tileViewHolder = (TileViewHolder) convertView.getTag();
        }

        Tile tile = getItem(position);
        if (tile.isInverted()) {
            tileViewHolder.tileView.setImageResource(Okey51Constants.CLEAR_PIECE);
            // The image is also written onto the tile itself, so the inverted look stays with the
            // tile in the shared list and not only with this view.
            tile.setImage(Okey51Constants.CLEAR_PIECE);
            tile.setInverted(true);
        }

        tileViewHolder.tileView.setTile(tile);


        return convertView;
    }


    public List<Tile> getLstTiles() {
        return lstTiles;
    }


    /**
     * Replacing the list does not redraw the grid on its own; notifyDataSetChanged must follow for
     * the new list to show.
     */
    public void setLstTiles(List<Tile> lstTiles) {
        this.lstTiles = lstTiles;
    }


    static class TileViewHolder {
        TileView tileView;


        private TileViewHolder(TileView tileView) {
            this.tileView = tileView;
        }
    }
}
