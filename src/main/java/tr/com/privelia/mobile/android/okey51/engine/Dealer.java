package tr.com.privelia.mobile.android.okey51.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes tiles out of the bank at random; the bank itself is kept in the order it was built.
 */
public class Dealer {

	public static List<Tile> dealTiles(List<Tile> bank, int count) {
		List<Tile> tileList = new ArrayList<Tile>();
		for (int i = 0; i < count; i++) {
			tileList.add(dealTile(bank));
		}
		return tileList;
	}

	/**
	 * The bank must not be empty.
	 */
	public static Tile dealTile(List<Tile> bank) {
		return bank.remove(Utility.generateRandomNumber(bank.size()));
	}
}
