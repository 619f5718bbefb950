package tr.com.privelia.mobile.android.okey51.model;

/**
 * A middle grid slot where a single tile can be laid. type is the highlight drawable
 * (Okey51Constants.REPLACE_ADD or REPLACE_CHANGE), groupType 0 for a set and 1 for a run, and
 * hypotenuse the distance to the dragged tile.
 */
public class AvaliableOneTile {

    private int gridIndex;
    private int type;
    private int groupType;
    private double hypotenuse;

    public AvaliableOneTile(int gridIndex, int type, int groupType, double hypotenuse) {
        this.gridIndex = gridIndex;
        this.type = type;
        this.groupType = groupType;
        this.hypotenuse = hypotenuse;
    }

    public int getGridIndex() {
        return gridIndex;
    }

    public int getType() {
        return type;
    }

    public int getGroupType() {
        return groupType;
    }

    public double getHypotenuse() {
        return hypotenuse;
    }

    public void setHypotenuse(double hypotenuse) {
        this.hypotenuse = hypotenuse;
    }
}
