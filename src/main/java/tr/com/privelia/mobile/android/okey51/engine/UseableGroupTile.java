/*
 * Holds a copy of a tile together with the id of its group, and only colour, value and real value
 * are copied.
 */
package tr.com.privelia.mobile.android.okey51.engine;

/**
 * 
 * Ait olduğu grubun ID'sini taşıyan taş.
 *
 */

public class UseableGroupTile extends Tile{
	
	private int groupId;	
	
	public UseableGroupTile(Tile tile, int groupId) {
		super(tile);
		setGroupId(groupId);
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public int getGroupId() {
		return this.groupId;
	}
	
}
