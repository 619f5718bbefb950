/*
 * Abstract adapter for the user's opening table, showing a list of openable tiles; subclasses
 * supply onGroupChanged. Each cell is a TileView that gets its click listener once, when the view
 * is created. A click toggles readyForOpen on every tile that shares the clicked tile's group
 * index, passes the whole list to onGroupChanged, and then redraws. getView draws a border around
 * ready tiles and turns inverted tiles into the CLEAR_PIECE image.
 */
package tr.com.privelia.mobile.android.okey51.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import tr.com.privelia.mobile.android.okey51.R;
import tr.com.privelia.mobile.android.okey51.engine.Tile;
import tr.com.privelia.mobile.android.okey51.engine.TileOpenable;
import tr.com.privelia.mobile.android.okey51.util.Okey51Constants;
import tr.com.privelia.mobile.android.okey51.view.TileView;

/**
 * Opening table of user. This class has extended BaseAdapter class and this
 * class is used as adapter for opening table of user in the game board.
 *
 */
public abstract class ImageAdapterOpen extends BaseAdapter {

    private Context mContext;
    private List<TileOpenable> lstTileOpenables;


    public ImageAdapterOpen(Context mContext, List<TileOpenable> lstTileOpenables) {
        this.mContext = mContext;
        this.lstTileOpenables = lstTileOpenables;
    }


    @Override
    public int getCount() {
        return lstTileOpenables.size();
    }


    @Override
    public TileOpenable getItem(int position) {
        return lstTileOpenables.get(position);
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

            // The listener is attached only on creation; it reads the tile bound to the view at
            // click time, so a recycled view acts on whatever tile it now shows.
            setOnClickListener(tileViewHolder.tileView);
            convertView.setTag(tileViewHolder);
        } else {
            tileViewHolder = (TileViewHolder) convertView.getTag();
        }

        TileOpenable tileOpenable = getItem(position);
        if (tileOpenable.isInverted()) {
            tileViewHolder.tileView.setImageResource(Okey51Constants.CLEAR_PIECE);
            // The clear image is also stored on the tile so it stays with the tile in the shared
            // list.
            tileOpenable.setImage(Okey51Constants.CLEAR_PIECE);
            tileOpenable.setInverted(true);
        }

        tileViewHolder.tileView.setTile(tileOpenable);

        if (tileOpenable.isReadyForOpen()) {
            tileViewHolder.tileView.setBackgroundResource(R.drawable.border_tile);
        } else {
            // Resource 0 removes the border, so a recycled view does not keep one from a tile
            // shown before.
            tileViewHolder.tileView.setBackgroundResource(0);
        }

        return convertView;
    }


    /**
     * Sets the on click listener that toggles the whole group of the clicked tile.
     *
     * @param tileView the tile view the listener is attached to
     */
    private void setOnClickListener(final TileView tileView) {
        tileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tile tileClicked = tileView.getTile();

                // Clicks on an empty cell, a transparent tile or a tile that is not a TileOpenable
                // do nothing.
                if (tileClicked != null && !tileClicked.isTransparent() && tileClicked instanceof TileOpenable) {
                    TileOpenable tileOpenableClicked = (TileOpenable) tileView.getTile();

                    int clickedGroupIndex = tileOpenableClicked.getGroupIndex();
                    // Each group member flips its own flag rather than taking a common value: in
                    // group 2, a ready tile A and a not-ready tile B become not ready and ready.
                    for (TileOpenable tileOpenable : lstTileOpenables) {
                        if (tileOpenable.getGroupIndex() == clickedGroupIndex) {
                            tileOpenable.setReadyForOpen(!tileOpenable.isReadyForOpen());
                        }
                    }
                    // The subclass is told before the redraw, so it sees the new flags;
                    // notifyDataSetChanged then redraws the borders.
                    ImageAdapterOpen.this.onGroupChanged(lstTileOpenables);
                    ImageAdapterOpen.this.notifyDataSetChanged();
                }
            }
        });
    }


    public List<TileOpenable> getLstTileOpenables() {
        return lstTileOpenables;
    }


    public void setLstTileOpenables(List<TileOpenable> lstTileOpenables) {
        this.lstTileOpenables = lstTileOpenables;
    }


    /**
     * Receives the full list, with the toggled flags already applied, after each group click.
     */
    abstract public void onGroupChanged(List<TileOpenable> lstTileOpenables);


    static class TileViewHolder {
        TileView tileView;


        private TileViewHolder(TileView tileView) {
            this.tileView = tileView;
        }
    }
}
