package tr.com.privelia.mobile.android.okey51.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles laid on a 4 x 13 grid by colour and value; a cell is null where no tile lies. A matrix is
 * either a partial combination left over in a hand (two tiles of a run or a set) or, as
 * Hand.getMapClone, the whole hand on which the discard candidates are scored.
 */
public class Matrix {

	private List<Tile> tileList;
	private Cell[][] matrix = new Cell[4][13];
	private List<MatrixItem> matrixItemList = new ArrayList<MatrixItem>();
	private boolean matrixItemPointCalculate;
	private List<NeededMatrixTile> neendedTileList = new ArrayList<NeededMatrixTile>();

	/**
	 * The grid is built once from these tiles; setTileList later changes only the tile list. A
	 * wildcard has no cell.
	 */
	public Matrix(List<Tile> tileList) {
		this.tileList = tileList;
		for (Tile tile : tileList) {
			if (tile.getColour() == TileSet.FALSE_JOKER) {
				continue;
			}
			if (matrix[tile.getColour()][tile.getValue()] == null) {
				matrix[tile.getColour()][tile.getValue()] = new Cell();
			}
			matrix[tile.getColour()][tile.getValue()].getZone().add(new MatrixItem(tile));
		}
	}

	public List<Tile> getTileList() {
		return tileList;
	}

	public void setTileList(List<Tile> tileList) {
		this.tileList = tileList;
	}

	public Cell[][] getMatrix() {
		return matrix;
	}

	public List<MatrixItem> getMatrixItemList() {
		return matrixItemList;
	}

	public boolean isMatrixItemPointCalculate() {
		return matrixItemPointCalculate;
	}

	public void setMatrixItemPointCalculate(boolean matrixItemPointCalculate) {
		this.matrixItemPointCalculate = matrixItemPointCalculate;
	}

	/**
	 * Tiles that would complete the matrix into a group.
	 */
	public List<NeededMatrixTile> getNeendedTileList() {
		return neendedTileList;
	}

	/**
	 * A grid cell: one item for each copy of its tile.
	 */
	public static class Cell {

		private List<MatrixItem> zone = new ArrayList<MatrixItem>();

		public List<MatrixItem> getZone() {
			return zone;
		}
	}
}
