/*
 * Builds the full set in a fresh list: two copies of each value 0..12 in each of the four suit
 * colours, then two false jokers, for 4 × 13 × 2 + 2 = 106 tiles. Static helpers create a false
 * joker or an empty transparent placeholder. The constants fix the colour indexes, the value range
 * and the tile type codes.
 */
package tr.com.privelia.mobile.android.okey51.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * Taş takımını üretir.
 */

public class TileSet implements Serializable{
	//Interface for implicit tiles serialization (for save & resume)
	
	public static final int RED = 0;
	public static final int GREEN = 1;
	public static final int ORANGE = 2;
	public static final int BLACK = 3;
	public static final int FALSE_JOKER = 4;
	public static final int MIN_NUMBER = 0;
	public static final int MAX_NUMBER = 12;
	
	public static final String[] colours = { "Kirmizi", "Yesil", "Turuncu",
			"Siyah", "Sahte Okey" };
	
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_JOKER = 1;
	public static final int TYPE_FALSE_JOKER = 2;
	
	private List<Tile> tileList;
	
	public List<Tile> getTileList() {
		return tileList;
	}

	public void setTileList(List<Tile> tileList) {
		this.tileList = tileList;
	}
	
	public void generateTileSet() {
		tileList = new ArrayList<Tile>();
		
		for (int i = RED; i <= BLACK; i++) {
			for (int j = MIN_NUMBER; j <= MAX_NUMBER; j++) {
				// Here is the order when a tile is created
				// (red, 0) > (red, 0) > (red, 1) > (red, 1) > (red, 2) > ...
				Tile tile = new Tile(i, j);
				// The replace fields start equal to the tile's own real value and colour, and both
				// copies take them from the first tile, which has identical values.
				tile.setReplaceRealValue(tile.getRealValue());
				tile.setReplaceColour(tile.getColour());
				tileList.add(tile);
				Tile tile1 = new Tile(i, j);
				tile1.setReplaceRealValue(tile.getRealValue());
				tile1.setReplaceColour(tile.getColour());
				tileList.add(tile1);
			}
		}
		tileList.add(TileSet.createFalseJoker());
		tileList.add(TileSet.createFalseJoker());
	}

	public static Tile createFalseJoker() {
		Tile tile = new Tile(FALSE_JOKER, 0);
		tile.setTileType(TYPE_FALSE_JOKER);
		return tile;
	}
	
	/**
	 * destroyTile sets colour and value to 99 and marks the tile transparent.
	 */
	public static Tile createTransparentTile() {
		Tile tile = new Tile();
		tile.destroyTile();
		return tile;
	}
	
}
