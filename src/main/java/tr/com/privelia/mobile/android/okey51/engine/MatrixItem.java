package tr.com.privelia.mobile.android.okey51.engine;

/**
 * One tile of a matrix cell and the discard point DecisionMaker.calculateMatrixItemPoint gives it.
 */
public class MatrixItem {

	private Tile tile;
	private int point;

	public MatrixItem(Tile tile) {
		this.tile = tile;
	}

	public Tile getTile() {
		return tile;
	}

	public void setTile(Tile tile) {
		this.tile = tile;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
