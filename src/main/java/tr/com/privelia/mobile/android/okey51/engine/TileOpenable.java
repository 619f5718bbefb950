/*
 * Adds grouping data to a tile for opening a hand: a ready flag, a group index, a group point
 * value, a group type, and a run colour that defaults to -1.
 */
package tr.com.privelia.mobile.android.okey51.engine;

public class TileOpenable extends Tile {

	private boolean readyForOpen;
	private int groupIndex;
	private int groupPoint;
	private int groupType;
	private int groupColorForRun = -1;

	public TileOpenable() {
		super();
	}

	public TileOpenable(Tile gameTile, boolean readyForOpen, int groupIndex,
			int groupPoint, int groupColorForRun) {
		// Passing true builds the image, and the real value is recomputed from colour and value.
		// The tile type and replace fields are copied afterwards, while groupType is never set
		// here and stays 0.
		super(gameTile.getColour(), gameTile.getValue(), true);
		this.readyForOpen = readyForOpen;
		this.groupIndex = groupIndex;
		this.groupPoint = groupPoint;
		this.groupColorForRun = groupColorForRun;

		setTileType(gameTile.getTileType());
		setReplaceRealValue(gameTile.getReplaceRealValue());

		setReplaceColour(gameTile.getReplaceColour());
	}

	public boolean isReadyForOpen() {
		return readyForOpen;
	}

	public void setReadyForOpen(boolean readyForOpen) {
		this.readyForOpen = readyForOpen;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	public int getGroupPoint() {
		return groupPoint;
	}

	public void setGroupPoint(int groupPoint) {
		this.groupPoint = groupPoint;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public int getGroupColorForRun() {
		return groupColorForRun;
	}

	public void setGroupColorForRun(int groupColorForRun) {
		this.groupColorForRun = groupColorForRun;
	}
}
