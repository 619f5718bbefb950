/*
 * A tile built from a colour and a value, with its image set, that also holds a separate tile
 * reference for a joker's replacement, which stays null until set.
 */
package tr.com.privelia.mobile.android.okey51.engine;

public class UsedWithJokerGroupTile extends Tile{	
	private static final long serialVersionUID = 5145023781899411164L;
	private Tile jokerReplaceTile;
	
	public UsedWithJokerGroupTile(int colour, int value) {
		super(colour,value);
	}

	public void setJokerReplaceTile(Tile jokerReplaceTile) {
		this.jokerReplaceTile = jokerReplaceTile;
	}
	
	public Tile getJokerReplaceTile() {
		return jokerReplaceTile;
	}
	
	
}
