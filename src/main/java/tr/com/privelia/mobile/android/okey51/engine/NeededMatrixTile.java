package tr.com.privelia.mobile.android.okey51.engine;

/**
 * A tile that would complete a matrix or extend a group.
 */
public class NeededMatrixTile extends Tile {

	public NeededMatrixTile(int colour, int value) {
		super(colour, value);
	}
}
