package tr.com.privelia.mobile.android.okey51.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Utility {

	/**
	 * Returns 0..bound-1; bound must be positive or Random.nextInt throws IllegalArgumentException.
	 */
	public static int generateRandomNumber(int bound) {
		Random random = new Random();
		return random.nextInt(bound);
	}
	
	/**
	 * Each tile is cloned, so changes to the copies leave the source tiles untouched.
	 */
	public static List<Tile> cloneList(List<Tile> sourceTileList) {
		List<Tile> cloneTileList = new ArrayList<Tile>();
		for (int i = 0; i < sourceTileList.size(); i++) {
			cloneTileList.add((Tile)sourceTileList.get(i).clone());
		}
		return cloneTileList;
	}
	
	/**
	 * Listedeki okeyleri sahte okeye, sahte okeyleri okeye çevirir.
	 * @param groupList
	 * @param joker
	 */
	public static void replaceJoker(List<Tile> groupList, Tile joker) {
		// Both directions are handled in one pass; each index is visited once, so a tile just
		// swapped is not swapped back.
		Tile falseJoker = TileSet.createFalseJoker();
		for (int i = 0; i < groupList.size(); i++) {
			Tile tile = groupList.get(i);
			if(tile.equals(joker)) {
				tile.changeTile(falseJoker);
			} else if (tile.equals(falseJoker)) {
				tile.changeTile(joker);
			} 
		}
	}

	/**
	 * changeTile mutates the instance, so every list holding it sees the swap.
	 */
	public static void replaceJoker(Tile tile, Tile joker) {
		Tile falseJoker = TileSet.createFalseJoker();
		if(tile.equals(joker)) {
			tile.changeTile(falseJoker);
		} else if (tile.equals(falseJoker)) {
			tile.changeTile(joker);
		} 
	}
	
	
	/**
	 * elimedeki taşların içerisindeki okeyleri bulur, elden çıkarır ve listeler. Eğer listede okey yok ise size ile 0 döner.
	 */
	public static List<Tile> getJokerList(List<Tile> handTileList, Tile joker) {
		// Removes the jokers from the hand in place. Jokers at 2 and 5 are removed at index 2,
		// then at 4.
		List<Tile> jokerList = new ArrayList<Tile>();
		List<Integer> removingIndex = new ArrayList<Integer>();
		for (int i = 0; i < handTileList.size(); i++) {
			Tile tile = handTileList.get(i);
			if (tile.equals(joker)) {
				removingIndex.add(i);
			}
		}
		
		// every earlier removal shifts the remaining indexes one to the left
		for (int i = 0; i < removingIndex.size(); i++) {
			jokerList.add(handTileList.remove(removingIndex.get(i).intValue() - i));
		}
		return jokerList;
	}
	/**
	 * Removes as many fake jokers as equals counts; the returned list holds new instances, not the
	 * ones taken from the hand.
	 */
	public static List<Tile> getJokerList(List<Tile> handTileList) {
		Tile falseJoker = TileSet.createFalseJoker();
		List<Tile> jokerList = new ArrayList<Tile>();
		int multipleJoker = Collections.frequency(handTileList, falseJoker);
		for (int i = 0; i < multipleJoker; i++) {
			falseJoker = TileSet.createFalseJoker();
			handTileList.remove(falseJoker);
			jokerList.add(falseJoker);
		}
		return jokerList;
	}	
	
	/**
	 * Birden fazla eşleyen listeden sadece birini sildiririr
	 * @param handTileList
	 * @param removingList
	 */
	public static void removeAllOnce(List<Tile> handTileList, List<Tile> removingList) {
		// Each entry removes at most one equal hand tile, so a duplicate in removingList removes
		// one more copy.
		for (int i = 0; i < removingList.size(); i++) {
			for (int j = 0; j < handTileList.size(); j++) {
				if(removingList.get(i).equals(handTileList.get(j))) {
					handTileList.remove(j);
					break;
				}
			}
		}
	}

	public static void groupReplacer(List<Tile> groupTiles, Tile joker) {
		for (int i = 0; i < groupTiles.size(); i++) {
			replaceJoker(groupTiles.get(i), joker);
		}
	}

	/**
	 * Returns a new list without transparent placeholders; the hand is left unchanged.
	 */
	public static List<Tile> getVisibleTileList(List<Tile> handTileList) {
		
		List<Tile> visibleTileList = new ArrayList<Tile>();
		
		for (Tile tile : handTileList) {
			if (!tile.isTransparent()) {
				visibleTileList.add(tile);
			}
		}
		return visibleTileList;
	}
	
}
