/*
 * Makes the computer players' choices in the tile game: which tile to discard, whether the
 * previous player's tile is wanted, and which slices of a hand form pairs, sets (one value,
 * different colours) or runs (one colour, consecutive values). isHandReallyFinished flattens
 * groups into one tile list plus a list of segment lengths and passes both to
 * isHandOpenedNonePair. That method tests each segment with isSets and then isRuns, turns each hit
 * into a scored OpenHandItem, and writes the value and colour each joker stands for onto the
 * segment's joker tiles. discardTile ranks candidate tiles through calculateMatrixItemPoint, whose
 * points depend on the static Game.discardedTileList. The class keeps no state of its own; it
 * changes the hands, lists and matrices passed to it.
 */
package tr.com.privelia.mobile.android.okey51.engine;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import tr.com.privelia.mobile.android.okey51.Okey51GameScreen;
import tr.com.privelia.mobile.android.okey51.model.OpenHandItem;

/**
 * 
 * This class is the brain of the computer players
 * It gives decision during the game (like pick decision, discard decision etc.)
 *
 */

public class DecisionMaker {
	public static final int SINGLE = 2;
	public static final int DOUBLE = 4;
	
	
	
	/**
	 * A discard-tile is a tile that could not be added to any groups and not be added to only one of the matrices
	 * This function is used to determine a tile to be discarded
	 * @param hand Computer Player Hand
	 * @param gameScreen reference to gameScreen, needed while determining discard tile
	 * @return
	 */
	public static Tile discardTile(Hand hand, Okey51GameScreen gameScreen, Tile joker, List<Tile> tempList)
	{
		Tile discardTile = null;
		// Three cases, chosen by the size of the hand's discard-tile list: empty, exactly one, or
		// several.
		if(hand.getDiscardTileList().size() == 0)
		{
			hand.determineDiscardTile(Game.discardedTileList);
			// With no candidates, the choice is made from tempList and not read back from the
			// hand's discard list. The first tile the game screen reports as not workable wins;
			// otherwise tempList's first tile is used; only when tempList is empty is a joker
			// taken out of the hand's joker list.
			for(int i=0; i<tempList.size(); i++)
			{
				if(!gameScreen.isTileWorkable(tempList.get(i)))
				{
					discardTile = tempList.get(i);
					return discardTile;
				}
			}
			
			if(tempList.size() > 0)
				discardTile = tempList.get(0);
			else
				discardTile = hand.getJokerList().remove(0);
			return discardTile;
			
		}
		else if(hand.getDiscardTileList().size() == 1)
		{
			// A single candidate is removed from the hand's discard list, so that list is emptied
			// by this call.
			discardTile = hand.getDiscardTileList().remove(0);
		}
		else
		{
			/**
			 * if there are more than one discard tile, the matrix item points decide which one is discarded
			 */
			List<Tile> notWorkableList = new ArrayList<Tile>();
			// With several candidates, tiles the game screen says cannot be worked into anything
			// are preferred; if every candidate is workable, all of them stay in the running.
			for(int i=0; i<hand.getDiscardTileList().size(); i++)
			{
				if(!gameScreen.isTileWorkable(hand.getDiscardTileList().get(i)))
				{
					notWorkableList.add(hand.getDiscardTileList().get(i));
				}
			}
			if(notWorkableList.size() > 0)
			{
				Log.i("OBSS_OKEY51", "Discarded Size: " + hand.getDiscardTileList().size());
				Log.i("OBSS_OKEY51", "NotWorkableList Size: " + notWorkableList.size());
				// The chosen candidates become the tile list of the hand's matrix clone, which is
				// what calculateMatrixItemPoint scores.
				hand.getMapClone().setTileList(notWorkableList);
			}
				
			else
			{
				Log.i("OBSS_OKEY51", "Tum atma ihtimalim olan taslar isler, herhangi birini atacagim");
				hand.getMapClone().setTileList(hand.getDiscardTileList());
			}
			
			// This does nothing if the clone is already flagged as calculated; otherwise it
			// appends items to the clone's item list rather than replacing them.
			calculateMatrixItemPoint(hand.getMapClone(), Game.discardedTileList);
			
			MatrixItemComparator comparator = new MatrixItemComparator();
			// The tile comes from the item that MatrixItemComparator orders first. The points it
			// compares are set by calculateMatrixItemPoint, where each missing neighbour adds up
			// to two. Collections.min throws NoSuchElementException on an empty item list.
			MatrixItem matrixItem = Collections.min(hand.getMapClone().getMatrixItemList(), comparator);
			discardTile = matrixItem.getTile();
		}
		
		return discardTile;
	}
	
	/**
	 * This method checks the tile is usable for any group or any matrices
	 * It is used to decide the tile from previous player is useful or not
	 * @param hand
	 * @param tile
	 * @param joker
	 * @return
	 */
	public static Boolean previousPlayerTileIsNeeded(Hand hand, Tile tile, Tile joker)
	{
		// Null means there is no tile to take. The joker always counts as needed; otherwise the
		// tile must equal a needed tile of some group or some matrix, and the first match returns.
		if(tile == null)
			return false;
		if(tile.equals(joker))
			return true;
		for(Group group:hand.getGroupList())
		{
			List<Tile> tempList = group.getNeededTileList();
			for(Tile grTile:tempList)
			{
				if(tile.equals(grTile))
					return true;
			}
		}
		
		for(Matrix matrix:hand.getMatrixList())
		{
			List<NeededMatrixTile> tempList = matrix.getNeendedTileList();
			for(Tile matrixTile:tempList)
			{
				if(tile.equals(matrixTile))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 
	 * Returns the pairs found in the hand
	 * @param pairTileList
	 * @param firstPartList
	 * @param joker
	 * @return
	 */
	public static List<OpenHandItem> isHandOpenedPair(List<Tile> pairTileList, List<Integer> firstPartList, Tile joker)
	{
		// Pairs are found only by doubleCheck; this public method passes the call straight on.
		return doubleCheck(pairTileList, firstPartList, joker);
	}
	
	/**
	 * 
	 * This function finds the finished sets and groups.
	 * @param nonPairTileList this list does not include the pairs
	 * @param firstPartList list containing group size (order does matter)
	 * @param joker
	 * @param middle if true, jokers in the cloned group are replaced before checking
	 * 
	 * @return
	 */
	public static List<OpenHandItem> isHandOpenedNonePair(List<Tile> nonPairTileList, List<Integer> firstPartList, Tile joker, boolean middle)
	{
		
		List<OpenHandItem> openHandList = new ArrayList<OpenHandItem>();
		
		int startIndex = 0;
		int lastIndex = 0;
		List<Tile> firstPartTileList;
		List<Tile> tempListClone;
		
		// Each entry of firstPartList is the length of one consecutive segment of nonPairTileList,
		// taken in order; the lengths must fit inside the list, or subList throws.
		for(int i=0; i<firstPartList.size(); i++)
		{
			// startIndex and lastIndex always move together, so this is the range [startIndex,
			// startIndex + length). subList is a view, so replace values written below land on the
			// Tile objects of nonPairTileList, and the OpenHandItem keeps that view.
			firstPartTileList = nonPairTileList.subList(startIndex, lastIndex + firstPartList.get(i));
			// Jokers are counted on a copy, because getJokerQueue removes the false jokers from
			// the list it is given.
			tempListClone = Utility.cloneList(firstPartTileList);
			
			if(middle)
				Utility.replaceJoker(tempListClone, joker);
			lastIndex += firstPartList.get(i);
			startIndex += firstPartList.get(i);
			// Segments of fewer than three tiles cannot be a set or run and give no item.
			if(firstPartTileList.size() >= 3)
			{				
				Queue<Tile> jokerQueue = getJokerQueue(tempListClone);
				
				boolean setControl = false;
				try
				{
					// isSets reads the first tile, so a segment made only of false jokers leaves
					// the copy empty and throws IndexOutOfBoundsException; that is caught here and
					// treated as not a set.
					setControl = isSets(jokerQueue, tempListClone);
				}
				catch(IndexOutOfBoundsException e)
				{
					e.printStackTrace();
				}
				
				if(setControl)
				{
					// Set score is the real values of the remaining tiles, plus, for each joker,
					// the real value of the segment's first ordinary tile. Example: two tiles of
					// real value 7 and one false joker give 14 + 1 × 7 = 21.
					int point = 0;
					Tile falseJoker = TileSet.createFalseJoker();
					for(int m=0; m< tempListClone.size(); m++){
						if(tempListClone.get(m).equals(falseJoker)){
							point += joker.getRealValue();
						}else{
							point += tempListClone.get(m).getRealValue();
						}
					}
					
					if(jokerQueue.size() > 0)
					{
						// Writes the set's value and colour onto the segment's joker tiles in
						// place, which is why the return value is ignored.
						setJokerValueIfSet(firstPartTileList, joker, jokerQueue.size());
						int realValue = 0;
						// Tiles equal to the joker are skipped; meeting a false joker first takes
						// the joker's own real value instead.
						for(int m=0; m<firstPartTileList.size(); m++){
							if(firstPartTileList.get(m).equals(joker) || firstPartTileList.get(m).equals(falseJoker)){
								if(firstPartTileList.get(m).equals(falseJoker)){
									realValue = joker.getRealValue();
									break;
								}
							}else{
								realValue = firstPartTileList.get(m).getRealValue();
								break;
							}
						}
						point = point + (jokerQueue.size() * realValue );
					}
					
					// Sets carry -1 in the first constructor argument and 0 in the third; runs
					// carry their colour and 1, and pairs from doubleCheck carry their colour and
					// 2.
					OpenHandItem openHand = new OpenHandItem(-1, point, 0, firstPartTileList);
					
					openHandList.add(openHand);
				}else{
					// isRuns gets both the joker-free copy and the original segment, because it
					// needs the jokers' positions.
					boolean runControl = isRuns(jokerQueue, tempListClone, firstPartTileList, joker);
					if(runControl)
					{
						int point = 0;
						// color ends as the colour of the last remaining tile, or -1 if that tile
						// is a false joker; a single remaining false joker takes the joker's
						// colour.
						int color = -1;
						int colorTemp = -1;
						Tile falseJoker = TileSet.createFalseJoker();
						for(int m=0; m< tempListClone.size(); m++){
							colorTemp = -1;
							if(tempListClone.get(m).equals(falseJoker)){
								point += joker.getRealValue();
							}else{
								point += tempListClone.get(m).getRealValue();
								colorTemp = tempListClone.get(m).getColour();
							}
							
							if(tempListClone.size() == 1){
								if(tempListClone.get(0).equals(falseJoker)){
									color = joker.getColour();
								}else{
									color= tempListClone.get(0).getColour();
								}
							}else{
								color = colorTemp;
							}
						}
						
						// With one joker, the last segment tile equal to the joker is valued from
						// its neighbour: at the front it is one below the next tile, elsewhere one
						// above the previous tile. Example: joker, 5, 6 scores 11 + 4 = 15, and
						// the joker becomes a 4 in the 5's colour.
						if(jokerQueue.size() == 1)
						{
							int index = -1;
							for(int m=0; m<firstPartTileList.size(); m++){
								if(firstPartTileList.get(m).equals(joker)){
									index = m;
								}
							}
							if(index == 0){
								if(firstPartTileList.get(index + 1).equals(falseJoker)){
									point = point + joker.getRealValue() -1;
									firstPartTileList.get(index).setReplaceRealValue(joker.getRealValue() - 1);
									firstPartTileList.get(index).setReplaceColour(joker.getColour());
								}else{
									point = point + firstPartTileList.get(index + 1).getRealValue() - 1;
									firstPartTileList.get(index).setReplaceRealValue(firstPartTileList.get(index + 1).getRealValue()-1);
									firstPartTileList.get(index).setReplaceColour(firstPartTileList.get(index + 1).getColour());
								}
							}else{
								if(firstPartTileList.get(index -1).equals(falseJoker)){
									point = point + joker.getRealValue() + 1;
									firstPartTileList.get(index).setReplaceRealValue(joker.getRealValue() + 1);
									firstPartTileList.get(index).setReplaceColour(joker.getColour());
								}else{
									point = point + firstPartTileList.get(index - 1).getRealValue() + 1;
									firstPartTileList.get(index).setReplaceRealValue(firstPartTileList.get(index - 1).getRealValue() + 1);
									firstPartTileList.get(index).setReplaceColour(firstPartTileList.get(index - 1).getColour());
								}
							}
						}else if(jokerQueue.size() == 2){
							// index1 and index2 are the first and second segment positions equal
							// to the joker.
							int index1 = -1;
							for(int m=0; m<firstPartTileList.size(); m++){
								if(firstPartTileList.get(m).equals(joker)){
									index1 = m;
									break;
								}
							}
							int index2 = -1;
							for(int k=0; k<firstPartTileList.size(); k++){
								if(firstPartTileList.get(k).equals(joker)){
									if(k != index1){
										index2 = k;
										break;
									}
								}
							}
							// Two jokers at the front count down from the first real tile: joker,
							// joker, 7, 8 makes them 5 and 6 and adds 11. Otherwise the front
							// joker is one below its right neighbour, and a second joker past
							// position 1 is one above its left neighbour.
							if(index1 == 0){
								if(firstPartTileList.get(index1 + 1).equals(joker)){
									point = point + firstPartTileList.get(index1 + 2).getRealValue() - 2; 
									point = point + firstPartTileList.get(index1 + 2).getRealValue() - 1;
									firstPartTileList.get(index1).setReplaceRealValue(firstPartTileList.get(index1 + 2).getRealValue() - 2);
									firstPartTileList.get(index2).setReplaceRealValue(firstPartTileList.get(index1 + 2).getRealValue() - 1);
									
									firstPartTileList.get(index1).setReplaceColour(firstPartTileList.get(index1 + 2).getColour());
									firstPartTileList.get(index2).setReplaceColour(firstPartTileList.get(index1 + 2).getColour());
								}else if(firstPartTileList.get(index1 + 1).equals(falseJoker)){
									point = point + joker.getRealValue()- 1;
									firstPartTileList.get(index1).setReplaceRealValue(joker.getRealValue() - 1);
									firstPartTileList.get(index1).setReplaceColour(joker.getColour());
								}else{
									point = point + firstPartTileList.get(index1 + 1).getRealValue() -1;
									firstPartTileList.get(index1).setReplaceRealValue(firstPartTileList.get(index1 + 1).getRealValue() - 1);
									firstPartTileList.get(index1).setReplaceColour(firstPartTileList.get(index1 + 1).getColour());
								}
								
								if(index2 > 1){
									if(firstPartTileList.get(index2 - 1).equals(falseJoker)){
										point = point + joker.getRealValue() + 1;
										firstPartTileList.get(index2).setReplaceRealValue(joker.getRealValue() + 1);
										firstPartTileList.get(index2).setReplaceColour(joker.getColour());
									}else{
										point = point + firstPartTileList.get(index2 - 1).getRealValue() + 1;
										firstPartTileList.get(index2).setReplaceRealValue(firstPartTileList.get(index2 - 1).getRealValue() + 1);
										firstPartTileList.get(index2).setReplaceColour(firstPartTileList.get(index2 - 1).getColour());
									}
								}
							}else{
								// When the first joker is not at the front, it is one above its
								// left neighbour, and the second joker is placed by its distance
								// from the first. Example: 3, joker, 5, joker gives 4 and 4 + 2 =
								// 6, both in the 3's colour, and adds 10.
								int filledValue1 = 0;
								int filledColour1 = 0;
								if(firstPartTileList.get(index1 - 1).equals(falseJoker)){
									filledValue1 = joker.getRealValue() + 1;
									filledColour1 = joker.getColour();
								}else{
									filledValue1 = firstPartTileList.get(index1 - 1).getRealValue() + 1;
									filledColour1 = firstPartTileList.get(index1 - 1).getColour();
								}
								firstPartTileList.get(index1).setReplaceRealValue(filledValue1);
								firstPartTileList.get(index2).setReplaceRealValue(filledValue1 + (index2 - index1));
								
								firstPartTileList.get(index1).setReplaceColour(filledColour1);
								firstPartTileList.get(index2).setReplaceColour(filledColour1);
								
								point = point + filledValue1 ;
								point = point + (filledValue1 + (index2 - index1));
							}
						}
						OpenHandItem openHand = new OpenHandItem(color, point, 1, firstPartTileList);
						openHandList.add(openHand);
					}
				}
			
			}
			
		}
		
		return openHandList;

	}
	
	/**
	 * finds joker color and value according to other tiles in group
	 * @param tileList
	 * @param joker
	 * @param jokerCountInGroup
	 * @return
	 */
	private static List<Tile> setJokerValueIfSet(List<Tile> tileList, Tile joker, int jokerCountInGroup)
	{
		int jokerValue = 0;
		int jokerColour = 0;
		Tile falseTile = TileSet.createFalseJoker();
		// Value and colour come from the first tile that is not the joker; if a false joker is met
		// first, the joker's own value and colour are used. Only the first one or two tiles equal
		// to the joker are written, and any other joker count leaves the list unchanged.
		for(int i=0; i<tileList.size(); i++)
		{
			if(tileList.get(i).equals(joker) || tileList.get(i).equals(falseTile))
			{
				if(tileList.get(i).equals(falseTile))
				{
					jokerValue = joker.getRealValue();
					jokerColour = joker.getColour();
					break;
				}
				else
				{
					continue;
				}
			}
			else
			{
				jokerValue = tileList.get(i).getRealValue();
				jokerColour = tileList.get(i).getColour();
				break;
			}
		}
		if(jokerCountInGroup == 1)
		{
			int index1 = -1;
			for(int i=0; i<tileList.size(); i++)
			{
				if(tileList.get(i).equals(joker))
				{
					index1 = i;
					break;
				}
			}
			tileList.get(index1).setReplaceRealValue(jokerValue);
			tileList.get(index1).setReplaceColour(jokerColour);
		}
		else if(jokerCountInGroup == 2)
		{
			int index1 = -1;
			for(int i=0; i<tileList.size(); i++)
			{
				if(tileList.get(i).equals(joker))
				{
					index1 = i;
					break;
				}
			}
			
			int index2 = -1;
			for(int i=0; i<tileList.size(); i++)
			{
				if(tileList.get(i).equals(joker) && i!=index1)
				{
					index2 = i;
					break;
				}
			}
			
			tileList.get(index1).setReplaceRealValue(jokerValue);
			tileList.get(index2).setReplaceRealValue(jokerValue);
			
			tileList.get(index1).setReplaceColour(jokerColour);
			tileList.get(index2).setReplaceColour(jokerColour);
		}
		
		return tileList;
	}
	
	/**
	 * 
	 * Finds pairs in hand
	 * @param pairTileList
	 * @param firstPartList
	 * @param joker
	 * @return
	 */
	private static List<OpenHandItem> doubleCheck(List<Tile> pairTileList, List<Integer> firstPartList, Tile joker)
	{
		List<OpenHandItem> openHandItemList = new ArrayList<OpenHandItem>();
		// group is reused for every segment and cleared after each one, so each item receives a
		// clone of its two tiles.
		List<Tile> group = new ArrayList<Tile>();
		
		int startIndex = 0;
		for(int i=0; i<firstPartList.size(); i++)
		{
			// Only segments of exactly two tiles are examined; segments of other lengths just move
			// startIndex on.
			if(firstPartList.get(i) == 2)
			{
				int color = 0;
				// Two equal tiles make a plain pair, and this test runs before the joker case.
				if(pairTileList.get(startIndex).equals(pairTileList.get(startIndex+1)))
				{	
					group.add(pairTileList.get(startIndex));
					group.add(pairTileList.get(startIndex+1));
					
					color = pairTileList.get(startIndex).getColour();
					
					List<Tile> groupClone = Utility.cloneList(group);
					
					OpenHandItem openHandItem = new OpenHandItem(color, 0, 2, groupClone);
					
					openHandItemList.add(openHandItem);
				}
				else if(pairTileList.get(startIndex).equals(joker) || pairTileList.get(startIndex+1).equals(joker))
				{
					// A joker next to any tile makes a pair. The passed joker object itself is
					// added and given its partner's value and colour, so those replace values also
					// stay on the caller's joker tile.
					if(pairTileList.get(startIndex).equals(joker)){
						
						group.add(joker);
						group.add(pairTileList.get(startIndex+1));
						group.get(0).setReplaceRealValue(pairTileList.get(startIndex+1).getRealValue());
						group.get(0).setReplaceColour(pairTileList.get(startIndex+1).getColour());
						
						color = pairTileList.get(startIndex + 1).getColour();
					}else{
						group.add(pairTileList.get(startIndex));
						group.add(joker);
						group.get(1).setReplaceRealValue(pairTileList.get(startIndex).getRealValue());
						group.get(1).setReplaceColour(pairTileList.get(startIndex).getColour());
						
						color = pairTileList.get(startIndex).getColour();
					}
					
					List<Tile> groupClone = Utility.cloneList(group);
					
					OpenHandItem openHandItem = new OpenHandItem(color , 0, 2, groupClone);
					openHandItemList.add(openHandItem);
				}
				
			}
			startIndex += firstPartList.get(i);
			group.clear();
		}
		
		return openHandItemList;
	}
	
	/**
	 * Decide if a tile pile is a run or not
	 * @param jokerQueue
	 * @param tempList tile from group or matrix
	 * @param combinedList tempList+joker
	 * @param joker
	 * @return
	 */
	public static boolean isRuns(Queue<Tile> jokerQueue, List<Tile> tempList, List<Tile> combinedList, Tile joker)
	{
		// runs marks which values 0..12 the real tiles hold. A tile of value 99, a repeated value
		// or a colour different from the first tile sets runControl false.
		Integer []runs = new Integer[13];
		int color = tempList.get(0).getColour();
		
		boolean runControl = true;
		
		for(int i=0; i<tempList.size(); i++)
		{
			if(tempList.get(i).getValue() == 99)
			{
				runControl = false;
				break;
			}
			if(!(runs[tempList.get(i).getValue()] == null && color == tempList.get(i).getColour()))
			{
				runControl = false;
				break;
			}
			else
			{
				runs[tempList.get(i).getValue()] = 1;
			}
		}
		
		
		// With two jokers, the window of length real tiles + 2, starting at the lowest held value,
		// must contain every real tile. Example: 3 and 5 give the window 3..6, so count + 2 = 4 =
		// length. If the lowest value is above 13 − length, no window is checked and runControl is
		// left unchanged.
		if(jokerQueue.size() == 2)
		{
			int length = tempList.size() + jokerQueue.size();
			
			for(int i=0; i<= 13 - length; i++)
			{
				if(runs[i]==null)
					continue;
				else
				{
					int count = 0;
					for(int j=i; j<i+length; j++)
					{
						if(runs[j] != null)
							count++;
					}
					if(count+2 == length)
						runControl = true;
					else
						runControl = false;
					break;
				}
			}
		}
		else if(jokerQueue.size() == 1)
		{
			// The same window test with one joker: 4 and 6 fit inside the window 4..6.
			int length = tempList.size() + jokerQueue.size();
			
			for(int i=0; i<= 13 - length; i++)
			{
				if(runs[i]==null)
					continue;
				else
				{
					int count = 0;
					for(int j=i; j<i+length; j++)
					{
						if(runs[j] != null)
							count++;
					}
					if(count+1 == length)
						runControl = true;
					else
						runControl = false;
					break;
				}
			}
		}
		else if(jokerQueue.size() == 0)
		{
			// Without jokers, every value from the lowest one upward must be present: 4, 5, 7
			// fails at the empty 6.
			for(int i=0; i<= 13 - tempList.size(); i++)
			{

				if(runs[i]==null)
					continue;
				else
				{
					for(int j=i; j<tempList.size()+i; j++)
					{
						if(runs[j] == null)
						{
							return false;
						}
					}
					break;
				}
			}
		}
		
		Tile falsejoker = TileSet.createFalseJoker();
		
		// tiles must be in ascending order
		for(int i=0; i<tempList.size()-1; i++)
		{
			int left = tempList.get(i).getValue();
			int right = tempList.get(i + 1).getValue();
			
			// False jokers are compared using the joker's own value.
			if(tempList.get(i).equals(falsejoker))
				left = joker.getValue();
			if(tempList.get(i+1).equals(falsejoker))
				right = joker.getValue();
				
			if(left > right){
				return false;
			}
		}
		
		if(jokerQueue.size() == 1)
		{
			// first is the joker's position in combinedList; incorrect is the last tempList
			// position that follows a gap in the values.
			int first = -1;
			for(int i=0; i<combinedList.size(); i++)
			{		
				if(combinedList.get(i).equals(joker)){
					first = i;
					break;
				}
			}
			
			int incorrect = -1;
			for(int i=0; i<tempList.size()-1; i++)
			{
				int left = tempList.get(i).getValue();
				int right = tempList.get(i+1).getValue();
				
				if(tempList.get(i).equals(falsejoker))
					left = joker.getValue();
				if(tempList.get(i+1).equals(falsejoker))
					right = joker.getValue();
				
				if(right - left != 1)
				{
					incorrect = i+1;
				}
			}
			
			// With no gap, the joker must extend one end. In front, the lowest tile may not be 0;
			// at the back, the highest may not be 12; a joker inside a run with no gap fails.
			if(incorrect == -1)
			{
				if(first == 0)
				{
					int left = tempList.get(0).getValue();
					if(tempList.get(0).equals(falsejoker))
						left = joker.getValue();
					
					if(left == 0){
						runControl = false;
					}
				}
				else if(first == combinedList.size() - 1){
					int right = tempList.get(tempList.size() - 1).getValue();
					if(tempList.get(tempList.size() - 1).equals(falsejoker))
						right = joker.getValue();
					
					if(right == 12){
						runControl = false;
					}
				}else{
					runControl = false;
				}
			}
			else
			{
				// With a gap, the joker must sit exactly in it. Example: 4, joker, 6 puts the gap
				// at tempList position 1 and the joker at combined position 1.
				if(first != incorrect)
					runControl = false;
			}
		}
		else if(jokerQueue.size() == 2)
		{
			// first and last are the two jokers' positions in combinedList.
			int first = -1;
			for(int i=0; i<combinedList.size(); i++)
			{
				if(combinedList.get(i).equals(joker))
				{
					first = i;
					break;
				}
			}
			
			int last = -1;
			for(int i=0; i<combinedList.size(); i++)
			{
				if(combinedList.get(i).equals(joker))
				{
					if(i != first)
					{
						last = i;
						break;
					}
				}
			}
			
			// Adjacent jokers at an end need consecutive real tiles with two free values beyond
			// them, so the lowest must be above 1 or the highest below 11. Adjacent jokers inside
			// need neighbours exactly 3 apart, as in 3, joker, joker, 6.
			if(last - first == 1)
			{
				if((first == 0) || (last == combinedList.size()-1))
				{
					int point = 0;
					for(int i=0; i<tempList.size()-1; i++)
					{
						int left = tempList.get(i).getValue();
						int right = tempList.get(i+1).getValue();
						
						if(tempList.get(i).equals(falsejoker))
							left = joker.getValue();
						if(tempList.get(i+1).equals(falsejoker))
							right = joker.getValue();
						
						if(right - left != 1)
							return false;
					}
					
					if(first == 0)
					{
						point = tempList.get(0).getValue();
						if(tempList.get(0).equals(falsejoker))
							point = joker.getValue();
						
						if(point == 0 || point == 1)
							return false;
						else 
							return runControl;
					}
					else if(last == combinedList.size() - 1)
					{
						point = tempList.get(tempList.size()-1).getValue();
						if(tempList.get(tempList.size()-1).equals(falsejoker))
							point = joker.getValue();
						if(point == 12 || point == 11)
							return false;
						else
							return runControl;
					}
				}
				else
				{
					int left = combinedList.get(first - 1).getValue();
					int right = combinedList.get(last + 1).getValue();
					
					if(combinedList.get(first - 1).equals(falsejoker))
						left = joker.getValue();
					if(combinedList.get(last + 1).equals(falsejoker))
						right = joker.getValue();
					
					if(right - left == 3)
						return runControl;
					else
						return false;
				}
			}
			else
			{	
				// With separate jokers, up to two gaps among the real tiles are found, each
				// recorded as the tempList position after it.
				int incorrect1 = -1;
				int incorrect2 = -1;

				for(int i=0; i<tempList.size()-1; i++)
				{
					int left = tempList.get(i).getValue();
					int right = tempList.get(i+1).getValue();
					
					if(tempList.get(i).equals(falsejoker))
						left = joker.getValue();
					if(tempList.get(i+1).equals(falsejoker))
						right = joker.getValue();
					
					if(incorrect1 == -1 && right - left != 1)
						incorrect1 = i+1;
					else if(incorrect1 != -1 && right - left != 1)
					{
						incorrect2 = i+1;
						break;
					}
				}	
				
				// With no gap, the jokers must cap both ends, and the run needs room below its
				// lowest tile and above its highest.
				if(incorrect1 == -1 && incorrect2 == -1)
				{
					if(first == 0 && last == combinedList.size()-1)
					{
						int point = tempList.get(0).getValue();
						
						if(tempList.get(0).equals(falsejoker))
							point = joker.getValue();
						
						if(point == 0)
							return false;
						else
						{
							point = tempList.get(tempList.size()-1).getValue();
							
							if(tempList.get(tempList.size()-1).equals(falsejoker))
								point = joker.getValue();
							
							if(point == 12)
								return false;
							else
								return runControl;
						}
					}
					else
						return false;
				}
				else if(incorrect1 != -1 && incorrect2 == -1)
				{
					// With one gap, a joker must cover an end that has room beyond it. incorrect1
					// is shifted by one when a joker leads, which makes it a combinedList position
					// that must match a joker. Example: joker, 3, joker, 5 finds the gap at 1,
					// shifts it to 2, which is the second joker, and gives 2, 3, 4, 5.
					if((first == 0) || (last == 0))
					{
						int point = tempList.get(0).getValue();
						
						if(tempList.get(0).equals(falsejoker))
							point = joker.getValue();
						
						if(point == 0)
							return false;
					}
					else if((first == combinedList.size() - 1) || (last == combinedList.size() -1))
					{
						int point = tempList.get(tempList.size()-1).getValue();
						
						if(tempList.get(tempList.size()-1).equals(falsejoker))
							point = joker.getValue();

						if(point == 12)
							return false;
					}
					else
						return false;
					
					if(first == 0)
						incorrect1 += 1;
					
					if((incorrect1 == first) || (incorrect1 == last))
						return runControl;
					else
						return false;
				}
				else
				{
					// With two gaps, the run is rejected only when the first gap misses the first
					// joker and the second gap misses the second joker.
					if((incorrect1 != first) && (incorrect2 != last))
						return false;
					else
						return runControl;
				}
			}
		}
		
		return runControl;
	}
	
	/**
	 * check if a tile pile is set or not
	 * @param jokerQueue
	 * @param tempList
	 * @return
	 */
	public static boolean isSets(Queue<Tile> jokerQueue, List<Tile> tempList)
	{
		// A set holds at most four real tiles, one for each colour index 0..3.
		if(tempList.size() > 4)
		{
			return false;
		}
		
		Integer []sets = new Integer [4];
		boolean setControl = true;
			 
		// Every real tile must share the first tile's value and have a colour not yet seen; an
		// empty list throws at get(0).
		int sameNumber = tempList.get(0).getValue();
		
		for(int i=0; i<tempList.size(); i++)
		{
			if(!(sets[tempList.get(i).getColour()] == null && sameNumber == tempList.get(i).getValue()))
			{
				setControl = false;
				break;
			}
			else
			{
				sets[tempList.get(i).getColour()] = 1;
			}
		}
		
		if(setControl)
		{	
			int setSize = 0;
			for(int i=0; i<sets.length; i++)
			{
				if(sets[i] != null)
					setSize++;
			}
			
			// Jokers fill missing colours, so colours used plus jokers must be 3 or 4. Example:
			// two 9s of different colours plus one joker give 3.
			setSize += jokerQueue.size();
			
			if(setSize == 3)
			{
				setControl = true;
			}
			else if(setSize == 4)
			{
				setControl = true;
			}
			else
			{
				setControl = false;
			}
		}
		
		return setControl;
	}
	
	private static Queue<Tile> getJokerQueue(List<Tile> tempList)
	{
		Queue<Tile> jokerQueue = new LinkedList<Tile>();
		
		// Removes each tile equal to a fresh false joker from the given list and queues it. i--
		// rechecks the index that the removal shifted the next tile into. The caller's list is
		// shortened, and the only caller here passes a copy.
		for(int i=0; i<tempList.size(); i++)
		{
			if(tempList.get(i).equals(TileSet.createFalseJoker()))
			{
				jokerQueue.add(tempList.remove(i));
				i--;
			}
		}
				
		return jokerQueue;
	}
	
	/**
	 * Returns the tile to be removed from the matrix, which is the first tile in its tile list
	 * @param matrix
	 * @param joker
	 * @return
	 */
	public static Tile removeTileFromMatrix(Matrix matrix, Tile joker)
	{
		// Only reads the first tile; the matrix's tile list is not changed.
		return matrix.getTileList().get(0);
	}
	
	/**
	 * neighbours of a tile are checked
	 * Each tile of the matrix that is needed for a group gives two points to the matrix item,
	 * less one for each copy of it already in the discard list
	 * @param matrix
	 * @param discardTileList
	 */
	public static void calculateMatrixItemPoint(Matrix matrix, List<Tile> discardTileList)
	{
		// Runs once per matrix: the flag set at the end makes later calls do nothing, so the items
		// keep the points from the first call even if the discard pile changes.
		if(!matrix.isMatrixItemPointCalculate())
		{
			List<Tile> matrixTileList = matrix.getTileList();
			// Every tile in the tile list must have a non-null cell in the colour-by-value grid,
			// because that cell's first zone item receives the point.
			for(int i=0; i<matrixTileList.size(); i++)
			{
				int point = 0;
				List<Tile> neededTileList = new ArrayList<Tile>();
				Tile tempTile = matrixTileList.get(i);
				
				int colourIndex = tempTile.getColour();
				int valueIndex = tempTile.getValue();
				
				boolean right = false;
				boolean left = false;
				
				// left means the tile looks at values above it, and right at values below. A 0
				// looks only upward. A 1 looks upward and asks for 0 when it is missing, since a
				// value two below would be out of range.
				if(tempTile.getValue() == 0){
					left = true;
				}else if(tempTile.getValue() == 1){
					left = true;
					if(matrix.getMatrix()[colourIndex][valueIndex-1] == null){
						neededTileList.add(new Tile(colourIndex, valueIndex-1));
					}
				}else if(tempTile.getValue() == 12){
					// Value 12 looks for 0 and 11 here, and for 11 and 10 below.
					right = true;
					if(matrix.getMatrix()[colourIndex][0] != null || matrix.getMatrix()[colourIndex][11] != null)
					{
						if(matrix.getMatrix()[colourIndex][0] == null){
							neededTileList.add(new Tile(colourIndex, 0));
						}else if(matrix.getMatrix()[colourIndex][11] == null){
							neededTileList.add(new Tile(colourIndex, 11));
						}
					}
				}else{
					right = true;
					left = true;
				}
				
				// right (a tile with room below it) looks at the two values below the tile, left (room
				// above it) at the two above.
				if(right)
				{
					// If either of the two values below is held, the nearer missing one is needed.
					// For a 5 that holds 3 but not 4, 4 is needed; if both are held, nothing is
					// added.
					if(matrix.getMatrix()[colourIndex][valueIndex-1] != null || matrix.getMatrix()[colourIndex][valueIndex-2] != null)
					{
						if(matrix.getMatrix()[colourIndex][valueIndex-1] == null){
							neededTileList.add(new Tile(colourIndex, valueIndex-1));
						}else if(matrix.getMatrix()[colourIndex][valueIndex-2] == null){
							neededTileList.add(new Tile(colourIndex, valueIndex-2));
						}
					}
				}
				
				if(left)
				{
					// Upward checks wrap with % 13, so an 11 looks at 12 and 0.
					if(matrix.getMatrix()[colourIndex][(valueIndex+1)%13] != null || matrix.getMatrix()[colourIndex][(valueIndex+2)%13] != null)
					{
						if(matrix.getMatrix()[colourIndex][(valueIndex+1)%13] == null){
							neededTileList.add(new Tile(colourIndex, (valueIndex+1)%13));
						}else if(matrix.getMatrix()[colourIndex][(valueIndex+2)%13] == null){
							neededTileList.add(new Tile(colourIndex, (valueIndex+2)%13));
						}
					}
				}
				
				// When exactly two colours lack this value, so that two colours hold it, both
				// missing colours are listed as needed.
				boolean [] sets = new boolean[4];
				int setCount = 0;
				for(int j=0; j<sets.length; j++)
				{
					sets[j] = matrix.getMatrix()[j][valueIndex] == null;
					if(sets[j])
						setCount++;
				}
				
				if(setCount == 2)
				{
					for(int j=0; j<sets.length; j++)
					{
						if(sets[j])
						{
							neededTileList.add(new Tile(j, valueIndex));
						}
					}
				}
				
				// Each needed tile is worth 2 minus the number of copies already in the discard
				// list, and never less than 0. A needed 4 with one copy discarded adds 1; with two
				// or more it adds nothing. A tile listed twice counts twice.
				for(int j=0; j<neededTileList.size(); j++)
				{
					int increase = 2;
					
					int count = Collections.frequency(discardTileList, neededTileList.get(j));
					
					increase -= count;
					
					if(increase > 0)
						point += increase;
				}
				
				// The score is stored in the first zone item of the tile's cell, with a fresh tile
				// of the same colour and value. That item is then appended to the matrix item list
				// that discardTile searches.
				matrix.getMatrix()[colourIndex][valueIndex].getZone().get(0).setPoint(point);
				matrix.getMatrix()[colourIndex][valueIndex].getZone().get(0).setTile(new Tile(colourIndex, valueIndex));
				
				matrix.getMatrixItemList().add(matrix.getMatrix()[colourIndex][valueIndex].getZone().get(0));
			}
			matrix.setMatrixItemPointCalculate(true);
		}
	}
	
	/**
	 * 
	 * This function is used in order to find really if one opened a set, or if it could be possible find set
	 * @param joker
	 * @param groupList
	 * @return
	 */
	public static List<OpenHandItem> isHandReallyFinished(Tile joker, List<Group> groupList)
	{
		List<Tile> nonPairTileList = new ArrayList<Tile>(); 
		List<Integer> firstPartList = new ArrayList<Integer>();
		List<Tile> jokerList;
		// Each group becomes one segment: first its tiles, with any tile equal to the joker turned
		// into a false joker, then one joker-typed copy for each entry of its joker list. The
		// segment length is the sum of both lists, and the joker copies always come last.
		for(int i=0; i<groupList.size(); i++)
		{
			int size = groupList.get(i).getTileList().size() + groupList.get(i).getJokerList().size();
			for(Tile tile:groupList.get(i).getTileList()){
				if(tile.equals(joker)){
					nonPairTileList.add(TileSet.createFalseJoker());
				}else{
					// Fresh copies keep the replace values written by isHandOpenedNonePair off the
					// groups' own tiles.
					nonPairTileList.add(new Tile(tile.getColour(), tile.getValue()));
				}
			}
			
			jokerList = new ArrayList<Tile>();
			for(Tile tile:groupList.get(i).getJokerList())
			{
				Tile jc = new Tile(joker.getColour(), joker.getValue());
				jc.setTileType(TileSet.TYPE_JOKER);
				jokerList.add(jc);
			}
			
			nonPairTileList.addAll(jokerList);
			
			firstPartList.add(size);
		}
		
		// middle = true makes isHandOpenedNonePair call Utility.replaceJoker on each segment copy
		// before testing it.
		return isHandOpenedNonePair(nonPairTileList, firstPartList, joker, true);
	}

}
