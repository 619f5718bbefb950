/*
 * Models one tile as a colour index and a zero-based face value, from which it derives a real
 * value for scoring and a drawable id for display. Equality checks colour, value and real value,
 * while hashing and ordering use colour and value. The constructors and changeTile recompute the
 * derived fields, and callers set the tile type and replace fields separately. destroyTile turns a
 * tile into an empty placeholder with colour and value 99.
 */
package tr.com.privelia.mobile.android.okey51.engine;

import java.io.Serializable;

import tr.com.privelia.mobile.android.okey51.util.Okey51Constants;

public class Tile implements Cloneable, Comparable, Serializable {
	//Interface for implicit tiles serialization (for save & resume)
    private static final long serialVersionUID = 1L;

	private int colour;
	private int value;
	private int realValue;
	private int image;
	private int tileType;
	private int replaceRealValue;
	private int replaceColour;
	private boolean transparent;
	private boolean isSelected;
	private boolean isChangedAnimation;
	private boolean inverted;

	public Tile() {

	}

	public Tile(int colour, int value) {
		setColour(colour);
		setValue(value);
		setImage();
		setRealValue();
	}
	
	public Tile(int colour, int value, boolean setImage) {
		setColour(colour);
		setValue(value);
		if (setImage) {
			setImage();
		}
		setRealValue();
	}

	/**
	 * Only colour and value are copied, so the image stays 0 and the tile type, replace fields and
	 * flags keep their defaults.
	 */
	public Tile(Tile tile) {
		setColour(tile.getColour());
		setValue(tile.getValue());
		setRealValue();
	}

	public void setValue(int value) {
			this.value = value;
	}

	public int getValue() {
		return value;
	}

	public int getRealValue() {
		return realValue;
	}

	public void setRealValue(int realValue) {
		this.realValue = realValue;
	}

	/**
	 * The four suit colours add one to the zero-based value, so (RED, 0) gets 1 and (BLACK, 12)
	 * gets 13. A false joker keeps its value, and any other colour gets 0.
	 */
	public void setRealValue() {
		switch (colour) {
		case TileSet.RED:
			this.realValue = value + 1;
			break;
		case TileSet.GREEN:
			this.realValue = value + 1;
			break;
		case TileSet.ORANGE:
			this.realValue = value + 1;
			break;
		case TileSet.BLACK:
			this.realValue = value + 1;
			break;
		case TileSet.FALSE_JOKER:
			this.realValue = value;
			break;
		default:
			this.realValue = 0;
			break;

		}
	}

	public void setColour(int colour) {
		// An out-of-range colour is ignored and the previous colour stays, which is 0 for a new
		// tile.
		if (0 <= colour && colour < 5) {
			this.colour = colour;
		}
	}

	public int getColour() {
		return colour;
	}

	public void destroyTile() {
		// These are assigned directly, bypassing the 0..4 check, so the tile matches no case in
		// setImage or setRealValue.
		colour = 99;
		value = 99;
		realValue = 99;
		image = 0;
		tileType = 0;
		replaceRealValue = 99;
		transparent = true;
		isSelected = false;
	}

	public void changeTile(Tile ct) {
		colour = ct.colour;
		value = ct.value;
		tileType = ct.tileType;
		replaceRealValue = ct.replaceRealValue;
		replaceColour = ct.replaceColour;
		transparent = ct.transparent;
		// The image and real value are rebuilt from the copied colour and value, and for colour 99
		// setImage leaves the old image in place.
		setImage();
		setRealValue();
	}

	public String getTile(int tileColour, int tileCode) {
		// Colours below FALSE_JOKER show their name and a one-based number, so colour 1 with code
		// 4 gives colours[1] + " 5". Larger colours print the raw number.
		return (tileColour == TileSet.FALSE_JOKER) ? "Sahte Okey"
				: ((tileColour < TileSet.FALSE_JOKER) ? TileSet.colours[tileColour]
						+ " " + (tileCode + 1)
						: tileColour + " " + (tileCode + 1));
	}

	public boolean equals(Object object) {
		boolean result = false;

		if (object != null && object instanceof Tile) {
			Tile tile = (Tile) object;

			if (this.colour == tile.colour && this.value == tile.value
					&& this.realValue == tile.realValue) {
				result = true;
			}
		}

		return result;
	}

	public int hashCode() {
		// Tiles that are equal share a colour and value, so they share this hash. For valid tiles
		// the hash orders by colour and then value: (1,0) gives 13 and (0,12) gives 12.
		return colour * 13 + value;
	}

	public String toString() {
		return "(" + colour + "," + value + ")";
	}

	public Object clone() {
		Tile tile = null;

		try {
			tile = (Tile) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}

		return tile;
	}

	public int compareTo(Object object) {
		int result = 0;

		if (object != null && object instanceof Tile) {
			Tile tile = (Tile) object;

			if (!this.equals(tile)) {
				// Equal tiles and non-tiles compare as 0, and otherwise the hash decides the
				// order.
				result = (this.hashCode() > tile.hashCode()) ? 1 : -1;
			}
		}

		return result;
	}

	private void setImage() {
		switch (colour) {

		case TileSet.RED:
			// value % 13 maps the value into 0..12 before it indexes the colour's image table.
			image = Okey51Constants.RED_TILES[value % 13];
			break;
		case TileSet.GREEN:
			image = Okey51Constants.GREEN_TILES[value % 13];
			break;
		case TileSet.ORANGE:
			image = Okey51Constants.ORANGE_TILES[value % 13];
			break;
		case TileSet.BLACK:
			image = Okey51Constants.BLACK_TILES[value % 13];
			break;
		case TileSet.FALSE_JOKER:
			image = Okey51Constants.FAKE_JOKER;
			break;
		default:
			break;
		}
	}
	
	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}
	
	public boolean isTransparent() {
		return transparent;
	}
	
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public boolean isSelected() {
		return this.isSelected;
	}
	
	public void setImage(int image) {
		this.image = image;
	}
	
	public int getImage() {
		return image;
	}
	
	public boolean isInverted() {
		return inverted;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}
	

	public int getReplaceRealValue() {
		return replaceRealValue;
	}
	

	public void setReplaceRealValue(int replaceRealValue) {
		this.replaceRealValue = replaceRealValue;
	}
	
	public int getTileType() {
		return tileType;
	}

	public void setTileType(int tileType) {
		this.tileType = tileType;
	}

	public int getReplaceColour() {
		return replaceColour;
	}

	public void setReplaceColour(int replaceColour) {
		this.replaceColour = replaceColour;
	}
	
	public boolean isChangedAnimation() {
		return isChangedAnimation;
	}

	public void setIsChangedAnimation(boolean isChangedAnimation) {
		this.isChangedAnimation = isChangedAnimation;
	}
}
