package tr.com.privelia.mobile.android.okey51.engine;

import tr.com.privelia.mobile.android.okey51.Okey51GameScreen;

/**
 * The seat played through the game screen. The screen's draw sources and its discardAllowed flag
 * carry the state of the human's turn.
 */
public class HumanPlayer extends Player {

	public HumanPlayer(Game game, Okey51GameScreen gameView, int score51,
			String name, int id) {
		super(game, gameView, score51, name, id);
	}

	/**
	 * Opens the human's turn: a tile may be drawn from the bank or the left pile, and discarding
	 * waits for it.
	 */
	@Override
	public void play() {
		allowDrawTile();
	}

	/**
	 * The human discards by dragging a tile onto the discard pile; the game screen carries it out.
	 */
	@Override
	public void discardTile() {
	}

	/**
	 * The turn's tile is in hand: drawing is over, and discarding, opening and laying tiles are
	 * allowed.
	 */
	@Override
	public void allowDiscardTile() {
		getGameView().manageDrawingTileFromPrevious(false);
		lockDrawTile();
	}

	/**
	 * A tile taken provisionally from the left pile counts as the turn's draw: the bank is locked
	 * and the hand may be opened. The pile stays enabled so a tap on it can return the tile, and
	 * the game screen refuses discards while the tile is held.
	 */
	public void lockDrawTile() {
		getGameView().manageDrawingTileFromBank(false);
		getGameView().setDiscardAllowed(true);
	}
}
