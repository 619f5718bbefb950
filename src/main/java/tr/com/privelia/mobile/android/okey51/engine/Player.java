/*
 * Abstract base for one seat at the table, holding its hand, its own discard stack, its running
 * score and flags for how the hand was opened. Subclasses supply play, discardTile and
 * allowDiscardTile. The draw methods take a tile from the Game and append it to the hand.
 * discardedTile removes a tile from the hand and pushes it onto this player's stack and onto the
 * shared static Game.discardedTileList. The constructor leaves the hand null, so setTileList must
 * run before any draw, discard or toString.
 */
package tr.com.privelia.mobile.android.okey51.engine;

import android.util.Log;

import java.io.Serializable;
import java.util.List;
import java.util.Stack;

import tr.com.privelia.mobile.android.okey51.Okey51GameScreen;
import tr.com.privelia.mobile.android.okey51.R;

public abstract class Player implements Serializable {

	private String name;
	private int id;
	/**
	 * These fields are transient, so game and gameView are not serialized and are null after
	 * deserialization until reassigned.
	 */
	public transient Okey51GameScreen gameView;
	public transient Game game;
	private int turn;
	private List<Tile> tileList;
	private Stack<Tile> discardedTileList;
	private int score51;
	private boolean userGetTileFromLeftGround;
	public List<Tile> uiBindedTileList;
	private int openTileCount;
	private boolean normalOpened;
	private boolean pairOpened;
	private boolean oneShotFinished;
	public boolean tileDraw;

	public abstract void play();

	public abstract void discardTile();

	public abstract void allowDiscardTile();

	public Player(Game game, Okey51GameScreen gameView, int score51,
			String name, int id) {
		this.game = game;
		this.gameView = gameView;
		this.score51 = score51;
		this.setName(name);
		this.id = id;
		this.setDiscardedTileList(new Stack<Tile>());
	}

	public List<Tile> getTileList() {
		return tileList;
	}

	public void setTileList(List<Tile> tileList) {
		this.tileList = tileList;
	}

	/**
	 * 
	 * @param tile
	 *            atılan taş
	 * @param fakeJokerRestoreStatus
	 *            true ise atılan taşta okey ile sahte okey yer değiştirilir.
	 */
	public void discardedTile(Tile tile, boolean fakeJokerRestoreStatus) {
		// List.remove matches with Tile.equals, so it removes the first tile with the same colour,
		// value and real value, which may not be this instance.
		getTileList().remove(tile);
		
		// The swap runs after removal from the hand and before pushing, so both discard records
		// hold the swapped face.
		if (fakeJokerRestoreStatus) {
			Utility.replaceJoker(tile, getGame().getJoker());
		}
		
		getDiscardedTileList().push(tile);
		Game.discardedTileList.add(tile);
	}

	public void discardedTileForLeft(Tile tile) {
		// This only removes the tile from the hand: neither discard record gets it, and the result
		// of remove is only logged.
		boolean state = getTileList().remove(tile);
		Log.i("OBSS_OKEY51", "Remove State: " + state);
	}

	public void allowDrawTile() {
		// This enables drawing from the previous player and from the bank, and turns discarding
		// off on the screen.
		getGameView().manageDrawingTileFromPrevious(true);
		getGameView().manageDrawingTileFromBank(true);
		getGameView().setDiscardAllowed(false);
		getGameView().userIndicator
				.setImageResource(R.drawable.indicator_right);
	}

	@Override
	public String toString() {
		String thatsMyHand = "";
		// Each tile is followed by " - ", including the last, so a hand of (0,3) and (4,0) prints
		// "(0,3) - (4,0) - ".
		for (int i = 0; i < tileList.size(); i++) {
			thatsMyHand += String.valueOf(tileList.get(i)) + " - ";
		}
		return thatsMyHand;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Okey51GameScreen getGameView() {
		return gameView;
	}

	public Game getGame() {
		return game;
	}

	public void setTurn(int turn) {
		this.turn = turn;
	}

	public int getTurn() {
		return turn;
	}

	public void addTile2List(Tile tile) {
		tileList.add(tile);
	}

	public Tile drawTileFromPreviousPlayer() {
		Tile tile = game.drawTileFromPreviousPlayer();
		// On the human player's turn the tile is returned without being added to this hand.
		if (game.getTurn() != game.getHumanPlayerTurn()) {
			tileList.add(tile);
		}
		return tile;
	}

	public Tile previousPlayerDiscardedTile() {
		return game.previousPlayerDiscardedTile();
	}

	public Tile drawTileFromBank() {
		Tile tile = game.drawTileFromBank();
		tileList.add(tile);
		return tile;
	}

	public void setDiscardedTileList(Stack<Tile> discardedTileList) {
		this.discardedTileList = discardedTileList;
	}

	public Stack<Tile> getDiscardedTileList() {
		return discardedTileList;
	}

	public boolean isUserGetTileFromLeftGround() {
		return userGetTileFromLeftGround;
	}

	public void setUserGetTileFromLeftGround(boolean userGetTileFromLeftGround) {
		this.userGetTileFromLeftGround = userGetTileFromLeftGround;
	}

	public boolean isNormalOpened() {
		return normalOpened;
	}

	public void setNormalOpened(boolean normalOpened) {
		this.normalOpened = normalOpened;
	}

	public boolean isPairOpened() {
		return pairOpened;
	}

	public void setPairOpened(boolean pairOpened) {
		this.pairOpened = pairOpened;
	}

	public int getOpenTileCount() {
		return openTileCount;
	}

	public void setOpenTileCount(int openTileCount) {
		this.openTileCount = openTileCount;
	}

	public int getScore51() {
		return score51;
	}

	public void setScore51(int score51) {
		this.score51 = score51;
	}

	/**
	 * Returns the new total, as removeScore51 does, so adding 51 to 100 returns 151.
	 */
	public int addScore51(int scoreAdded51) {
		score51 += scoreAdded51;
		return getScore51();
	}

	public int removeScore51(int scoreRemoved51) {
		score51 -= scoreRemoved51;
		return getScore51();
	}

	public boolean isOneShotFinished() {
		return oneShotFinished;
	}

	public void setOneShotFinished(boolean oneShotFinished) {
		this.oneShotFinished = oneShotFinished;
	}

	/**
	 * 
	 * @return el açılmış ise, normal yada çift, return açık el olup olmadığına
	 *         bakar.
	 */
	public boolean isHandOpened() {
		return this.isNormalOpened() || this.isPairOpened();
	}
}
