/*
 * Orders tiles by Tile.hashCode, which for valid tiles means by colour and then by value.
 */
package tr.com.privelia.mobile.android.okey51.engine;

import java.util.Comparator;

public class TileComparator implements Comparator<Tile> {
	
	public int compare(Tile tile1, Tile tile2) {
		return Integer.valueOf(tile1.hashCode()).compareTo(tile2.hashCode());
	}
	
}
