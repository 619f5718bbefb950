package tr.com.privelia.mobile.android.okey51.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * A finished run or set found in a hand. The tile list holds a run in ascending order; the
 * wildcards of a run stand above its highest tile, so that DecisionMaker, which lists the tiles
 * and then the wildcards, reads the group as the hand holds it.
 */
public class Group {

	private List<Tile> tileList = new ArrayList<Tile>();
	private List<Tile> jokerList = new ArrayList<Tile>();
	private List<Tile> neededTileList = new ArrayList<Tile>();

	public List<Tile> getTileList() {
		return tileList;
	}

	public List<Tile> getJokerList() {
		return jokerList;
	}

	/**
	 * Tiles that would extend the group.
	 */
	public List<Tile> getNeededTileList() {
		return neededTileList;
	}
}
