package tr.com.privelia.mobile.android.okey51.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A computer player's hand split into groups (finished runs and sets), matrices (partial
 * combinations of the tiles left over) and discard candidates. In a computer's tile list the two
 * joker forms are swapped (Utility.replaceJoker): a wildcard looks like a false joker, while a
 * false joker shows the joker's face and is played as that tile.
 */
public class Hand {

	private List<Tile> tileList = new ArrayList<Tile>();
	private List<Tile> jokerList = new ArrayList<Tile>();
	private Tile joker;
	private List<Group> groupList = new ArrayList<Group>();
	private List<Matrix> matrixList = new ArrayList<Matrix>();
	private List<Tile> lonelyTileList = new ArrayList<Tile>();
	private List<Tile> discardTileList = new ArrayList<Tile>();
	private Matrix mapClone;

	private static final int FINISH = 1 << 16;

	// Search state. Cells are colour * 13 + value; an option is {wildcards, points, type (0 set,
	// 1 run), cells...} and is filed under its lowest cell.
	private int[] count;
	private List<List<int[]>> options;
	private int freeJokers;
	private List<int[]> chosen;
	private List<int[]> best;
	private int bestScore;

	public Hand() {
	}

	/**
	 * Takes the wildcards out of the given list into the joker list; the list stays the hand's
	 * tile list.
	 */
	public Hand(List<Tile> tileList, Tile joker) {
		this.tileList = tileList;
		this.joker = joker;
		this.jokerList = Utility.getJokerList(tileList);
	}

	/**
	 * Finds the partition into groups with the most points (then the most tiles) that leaves at
	 * least one tile out for the discard, preferring one that leaves out only that tile. A run's
	 * wildcards stand above its highest tile, since DecisionMaker lays a group's tiles and then its
	 * wildcards; 13 does not wrap to 1. The tiles left over are paired into matrices, and the rest
	 * become the discard candidates.
	 */
	public void analyzeHand() {
		groupList.clear();
		matrixList.clear();
		lonelyTileList.clear();
		count = new int[52];
		for (Tile tile : tileList) {
			count[tile.getColour() * 13 + tile.getValue()]++;
		}
		options = new ArrayList<List<int[]>>();
		for (int i = 0; i < 52; i++) {
			options.add(new ArrayList<int[]>());
		}
		int jokers = Math.min(2, jokerList.size());
		for (int colour = 0; colour < 4; colour++) {
			for (int start = 0; start < 13; start++) {
				for (int end = start + 1; end < 13 && count[colour * 13 + start] > 0 && count[colour * 13 + end] > 0; end++) {
					for (int k = 0; k <= jokers && end + k <= 12; k++) {
						if (end - start + 1 + k >= 3) {
							int[] option = new int[end - start + 4];
							option[0] = k;
							option[2] = 1;
							for (int v = start; v <= end + k; v++) {
								option[1] += v + 1;
							}
							for (int v = start; v <= end; v++) {
								option[v - start + 3] = colour * 13 + v;
							}
							options.get(option[3]).add(option);
						}
					}
				}
			}
		}
		for (int value = 0; value < 13; value++) {
			for (int mask = 1; mask < 16; mask++) {
				int size = Integer.bitCount(mask);
				for (int k = 0; k <= jokers; k++) {
					if (size + k < 3 || size + k > 4) {
						continue;
					}
					int[] option = new int[size + 3];
					option[0] = k;
					option[1] = (size + k) * (value + 1);
					int index = 3;
					boolean present = true;
					for (int colour = 0; colour < 4; colour++) {
						if ((mask & 1 << colour) != 0) {
							present &= count[colour * 13 + value] > 0;
							option[index++] = colour * 13 + value;
						}
					}
					if (present) {
						options.get(option[3]).add(option);
					}
				}
			}
		}
		freeJokers = jokerList.size();
		chosen = new ArrayList<int[]>();
		best = new ArrayList<int[]>();
		bestScore = -1;
		search(0, 0, 0);

		List<Tile> pool = new ArrayList<Tile>(tileList);
		int jokerIndex = 0;
		for (int[] option : best) {
			Group group = new Group();
			int mask = 0;
			for (int i = 3; i < option.length; i++) {
				group.getTileList().add(pool.remove(pool.indexOf(new Tile(option[i] / 13, option[i] % 13, false))));
				mask |= 1 << option[i] / 13;
			}
			for (int i = 0; i < option[0]; i++) {
				group.getJokerList().add(jokerList.get(jokerIndex++));
			}
			int colour = option[3] / 13;
			int value = option[3] % 13;
			if (option[2] == 1) {
				int top = option[option.length - 1] % 13 + option[0];
				if (value > 0) {
					need(group.getNeededTileList(), colour, value - 1);
				}
				if (top < 12) {
					need(group.getNeededTileList(), colour, top + 1);
				}
			} else if (option.length - 3 + option[0] < 4) {
				for (int c = 0; c < 4; c++) {
					if ((mask & 1 << c) == 0) {
						need(group.getNeededTileList(), c, value);
					}
				}
			}
			groupList.add(group);
		}

		// Pairs first of neighbours in a run, then of a set, then of a run with a gap.
		Collections.sort(pool, new TileComparator());
		for (int pass = 0; pass < 3; pass++) {
			for (int i = 0; i < pool.size(); i++) {
				for (int j = i + 1; j < pool.size(); j++) {
					Tile low = pool.get(i);
					Tile high = pool.get(j);
					boolean set = low.getValue() == high.getValue() && low.getColour() != high.getColour();
					if (pass == 1 ? !set : low.getColour() != high.getColour() || high.getValue() - low.getValue() != pass / 2 + 1) {
						continue;
					}
					Matrix matrix = new Matrix(new ArrayList<Tile>(Arrays.asList(low, high)));
					for (int colour = 0; colour < 4 && set; colour++) {
						if (colour != low.getColour() && colour != high.getColour()) {
							need(matrix.getNeendedTileList(), colour, low.getValue());
						}
					}
					if (pass == 0 && low.getValue() > 0) {
						need(matrix.getNeendedTileList(), low.getColour(), low.getValue() - 1);
					}
					if (pass == 0 && high.getValue() < 12) {
						need(matrix.getNeendedTileList(), low.getColour(), high.getValue() + 1);
					}
					if (pass == 2) {
						need(matrix.getNeendedTileList(), low.getColour(), low.getValue() + 1);
					}
					matrixList.add(matrix);
					pool.remove(j);
					pool.remove(i--);
					break;
				}
			}
		}
		lonelyTileList.addAll(pool);
		determineDiscardTile(Game.discardedTileList);
	}

	private void search(int cell, int score, int left) {
		while (cell < 52 && count[cell] == 0) {
			cell++;
		}
		if (cell == 52) {
			// A partition that leaves only the discard out finishes the hand and beats any other.
			score += left == 1 && freeJokers == 0 ? FINISH : 0;
			if (left > 0 && score > bestScore) {
				bestScore = score;
				best = new ArrayList<int[]>(chosen);
			}
			return;
		}
		// Stops when even grouping every tile left could not beat the best partition found.
		int bound = score + freeJokers * (32 * 13 + 1) + (left <= 1 ? FINISH : 0);
		for (int i = cell; i < 52; i++) {
			bound += count[i] * (32 * (i % 13 + 1) + 1);
		}
		if (bound <= bestScore) {
			return;
		}
		// The tile starts one of the groups filed under its cell, or one copy of it is left out.
		for (int[] option : options.get(cell)) {
			boolean fits = option[0] <= freeJokers;
			for (int i = 3; fits && i < option.length; i++) {
				fits = count[option[i]] > 0;
			}
			if (fits) {
				shift(option, -1);
				chosen.add(option);
				search(cell, score + option[1] * 32 + option.length - 3 + option[0], left);
				chosen.remove(chosen.size() - 1);
				shift(option, 1);
			}
		}
		count[cell]--;
		search(cell, score, left + 1);
		count[cell]++;
	}

	private void shift(int[] option, int step) {
		freeJokers += step * option[0];
		for (int i = 3; i < option.length; i++) {
			count[option[i]] += step;
		}
	}

	/**
	 * The joker's face is supplied by a false joker, which another player discards as one.
	 */
	private void need(List<? super NeededMatrixTile> neededList, int colour, int value) {
		NeededMatrixTile tile = new NeededMatrixTile(colour, value);
		neededList.add(tile.equals(joker) ? new NeededMatrixTile(TileSet.FALSE_JOKER, 0) : tile);
	}

	/**
	 * The candidates are the tiles in no group or matrix and the tiles of matrices whose needed
	 * tiles were all discarded twice; the tiles of the other matrices join when fewer than two are
	 * found. A tile that would extend a group serves it and is a candidate only when there is no
	 * other. The candidates also move to the front of the tile list, where DecisionMaker looks once
	 * they are used up.
	 */
	public void determineDiscardTile(List<Tile> discardedByAll) {
		discardTileList.clear();
		List<Tile> leftList = new ArrayList<Tile>(lonelyTileList);
		List<Tile> liveList = new ArrayList<Tile>();
		List<Tile> groupNeedList = new ArrayList<Tile>();
		for (Matrix matrix : matrixList) {
			boolean dead = true;
			for (Tile tile : matrix.getNeendedTileList()) {
				dead &= Collections.frequency(discardedByAll, tile) >= 2;
			}
			(dead ? leftList : liveList).addAll(matrix.getTileList());
		}
		for (Tile tile : leftList) {
			(extendsGroup(tile) ? groupNeedList : discardTileList).add(tile);
		}
		if (discardTileList.size() < 2) {
			for (Tile tile : liveList) {
				(extendsGroup(tile) ? groupNeedList : discardTileList).add(tile);
			}
		}
		if (discardTileList.isEmpty()) {
			discardTileList.addAll(groupNeedList);
		}
		for (int i = discardTileList.size() - 1; i >= 0; i--) {
			int index = tileList.indexOf(discardTileList.get(i));
			if (index < 0) {
				discardTileList.remove(i);
			} else {
				tileList.add(0, tileList.remove(index));
			}
		}
		mapClone = new Matrix(new ArrayList<Tile>(tileList));
	}

	private boolean extendsGroup(Tile tile) {
		Tile form = tile.equals(joker) ? TileSet.createFalseJoker() : tile;
		for (Group group : groupList) {
			if (group.getNeededTileList().contains(form)) {
				return true;
			}
		}
		return false;
	}

	public List<Group> getGroupList() {
		return groupList;
	}

	public List<Matrix> getMatrixList() {
		return matrixList;
	}

	public List<Tile> getJokerList() {
		return jokerList;
	}

	public List<Tile> getDiscardTileList() {
		return discardTileList;
	}

	/**
	 * The whole hand on the grid, built with the candidates; the same matrix until they are
	 * determined again.
	 */
	public Matrix getMapClone() {
		return mapClone;
	}
}
