package tr.com.privelia.mobile.android.okey51.engine;

import java.util.Comparator;

/**
 * Orders by point, lowest first; the lowest item is the tile to discard.
 */
public class MatrixItemComparator implements Comparator<MatrixItem> {

	public int compare(MatrixItem item1, MatrixItem item2) {
		return Integer.valueOf(item1.getPoint()).compareTo(item2.getPoint());
	}
}
