/*
 * Holds one group of a hand opening as plain data: its tiles, its type and points, and for a run
 * its colour, with a getter and setter for each.
 */
package tr.com.privelia.mobile.android.okey51.model;

import java.util.List;

import tr.com.privelia.mobile.android.okey51.engine.Tile;

/**
 * One group of an opening: groupType 0 set, 1 run, 2 pair; groupColorForRun the colour of a run.
 */
public class OpenHandItem {

    private int groupColorForRun;
    private int groupPoint;
    private int groupType;
    private List<Tile> groupList;

    /**
     * Leaves groupList null and the int fields at 0 until the setters fill them.
     */
    public OpenHandItem() {
    }

    public OpenHandItem(int groupColorForRun, int groupPoint, int groupType, List<Tile> groupList) {
        this.groupColorForRun = groupColorForRun;
        this.groupPoint = groupPoint;
        this.groupType = groupType;
        // Keeps the caller's list itself, so later changes to that list show through getGroupList.
        this.groupList = groupList;
    }

    public int getGroupColorForRun() {
        return groupColorForRun;
    }

    public void setGroupColorForRun(int groupColorForRun) {
        this.groupColorForRun = groupColorForRun;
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

    public List<Tile> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<Tile> groupList) {
        this.groupList = groupList;
    }
}
