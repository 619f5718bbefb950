/*
 * Runs a four-seat okey 51 game, with a human player at seat 0 and computer players at seats 1 to
 * 3. playRound clears the board, builds the tile bank, picks the face-up tile and the joker, deals
 * the tiles and lets the starting seat discard first. nextTurn then moves play around the table
 * until the bank is empty, and at that point it charges the end-of-hand penalties. finishRound
 * updates the scores and either starts the next hand or shows the winner dialog. Background
 * threads sleep and then post view updates to the UI thread, and most of these updates check
 * gameView.uiUpdateAllowed first. discardedTileList and anim are static, so every Game instance
 * shares them.
 */
package tr.com.privelia.mobile.android.okey51.engine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import tr.com.privelia.mobile.android.okey51.Okey51GameScreen;
import tr.com.privelia.mobile.android.okey51.R;
import tr.com.privelia.mobile.android.okey51.accelerometer.AccelerometerManager;
import tr.com.privelia.mobile.android.okey51.adapter.PenaltyAdapter;
import tr.com.privelia.mobile.android.okey51.model.ScoreItem;
import tr.com.privelia.mobile.android.okey51.util.GeneralHelper;
import tr.com.privelia.mobile.android.okey51.view.CustomizeDialog;

/**
 * This class is the managing class of okey51 game.
 */
public class Game implements Serializable {
	private static final long serialVersionUID = 4945725516071776243L;
	private TileSet tileSet;
	private List<Player> players;
	/**
	 * Static, so every Game shares this list; clearGame empties it at the start of each round, and
	 * setDiscardedTileList swaps in another list for all instances.
	 */
	public static List<Tile> discardedTileList = new ArrayList<Tile>();

	private Tile faceUpTile;
	private Tile joker;
	private boolean isFirstRound = true;
	private int minOpenPoint;
	private int minPairCount;

	/**
	 * Seat that gets 15 tiles and discards first; passTurn moves it one seat on after each
	 * playRound.
	 */
	private int startUpTurn;
	private int humanPlayerTurn;

	/**
	 * Seat index from 0 to 3 of the player who acts now; seat 0 holds the HumanPlayer added in the
	 * constructor.
	 */
	private int turn;
	/**
	 * Static and reloaded by each constructor, so the last Game built sets the fade used by every
	 * instance.
	 */
	public static Animation anim;
	private int startUpPoint;

	private Tile prevTile;
	/**
	 * Comes from the game speed preference through Integer.parseInt, so a value that is not an
	 * integer makes the constructor throw NumberFormatException.
	 */
	public int drawSleepDuration;
	public int discardSleepDuration;
	
	public static String EVENT_DUMMY_KEY = "TILE_LIST";
	
	/**
	 * Number of the current hand, starting at 1; checkGameFinished increments it and resets it to
	 * 1 after the last hand.
	 */
	private int handCount;

	// views
	public transient Okey51GameScreen gameView;

	

	/**
	 * The view must already hold usePrefs and the widgets used below, because the constructor
	 * reads names and speed from it straight away.
	 */
	public Game(Okey51GameScreen ui) {
		gameView = ui;
		anim = AnimationUtils.loadAnimation(gameView.getApplicationContext(),
				R.anim.fadem);
		String[] names = { gameView.usePrefs.getPlayer2Name(),
				gameView.usePrefs.getPlayer3Name(),
				gameView.usePrefs.getPlayer4Name() };

		startUpPoint = 0;
		handCount = 1;
		drawSleepDuration = Integer.parseInt(gameView.usePrefs.getGameSpeed());
		discardSleepDuration = drawSleepDuration * 2;
		setPlayers(new ArrayList<Player>());
		for(int i=0 ;i<getPlayers().size() ;i++){
			getPlayers().get(i).setNormalOpened(false);
			getPlayers().get(i).setPairOpened(false);
			getPlayers().get(i).setUserGetTileFromLeftGround(false);
			getPlayers().get(i).setOpenTileCount(0);
		}
		setMinOpenPoint(51);
		gameView.changeMinPointText(getMinOpenPoint());
		setMinPairCount(4);
		gameView.clearOpenStates();
		humanPlayerTurn = 0;
		getPlayers().add(
				new HumanPlayer(this, gameView, startUpPoint, gameView.usePrefs
						.getPlayer1Name(), 0));

		// Seats 1 to 3 take names[i - 1], so seat 2 gets the player 3 name.
		for (int i = 1; i < 4; i++) {
			getPlayers().add(
					new ComputerPlayer(this, gameView, startUpPoint,
							names[i - 1], i));
		}

		// The starting seat is picked at random from the player count, which is 4 at this point.
		startUpTurn = Utility.generateRandomNumber(getPlayers().size());

		setScores51();
		gameView.setHandCountText(handCount);
	}

	/**
	 * The order matters, because determineJoker marks jokers and false jokers in the bank before
	 * dealTiles hands those tiles out.
	 */
	public void setupRound() {
		clearGame();

		// Determine Tiles
		getTileSet().generateTileSet();

		// Determine Joker Tile
		determineJoker();
		// Deal Tiles
		dealTiles();
	}

	private void dealTiles() {

		// The starting seat draws one extra tile; for example, with startUpTurn 2 the counts are
		// {14, 14, 15, 14}, which takes 57 tiles from the bank.
		int[] playerTileCount = { 14, 14, 14, 14 };
		playerTileCount[startUpTurn] = 15;

		for (int i = 0; i < getPlayers().size(); i++) {
			List<Tile> tileList = Dealer.dealTiles(getTileSet().getTileList(),
					playerTileCount[i]);
			TileComparator comparator = new TileComparator();
			Collections.sort(tileList, comparator);
			getPlayers().get(i).setTileList(tileList);
			gameView.setRemainingTileCount(getTileSet().getTileList().size());
		}

		// Only the computer seats 1 to 3 pass through replaceJoker; the human hand in seat 0 is
		// left as dealt.
		for(int i = 1 ; i < getPlayers().size() ; i++){
			Utility.replaceJoker(getPlayers().get(i).getTileList(), joker);
		}
		
		// The board shows a list built by Utility.cloneList from the hand of the humanPlayerTurn
		// seat, and that list is stored on the seat-0 player.
		players.get(0).uiBindedTileList = Utility.cloneList(
				players.get(humanPlayerTurn).getTileList());
		
		gameView.setUserBoard(players.get(0).uiBindedTileList);
		
	}

	private void determineJoker() {
		// The joker has the same colour as the face-up tile and is one number higher, wrapping
		// within 13; for example, a face-up number of 12 gives a joker number of (12 + 1) % 13 =
		// 0.
		int colour = Utility.generateRandomNumber(4);
		int number = Utility.generateRandomNumber(13);
		faceUpTile = new Tile(colour, number);
		number = (number + 1) % 13;
		Tile tileJoker = new Tile(colour, number);
		// tile type 1 marks the joker
		tileJoker.setTileType(TileSet.TYPE_JOKER);
		setJoker(tileJoker);

		// Bank tiles equal to the joker are given the joker type, and tiles equal to the false
		// joker take the joker's real value and colour as their replacement.
		for (int i = 0; i < getTileSet().getTileList().size(); i++) {
			if (getTileSet().getTileList().get(i).equals(getJoker())) {
				getTileSet().getTileList().get(i)
						.setTileType(TileSet.TYPE_JOKER);
			} else if (getTileSet().getTileList().get(i)
					.equals(TileSet.createFalseJoker())) {
				getTileSet().getTileList().get(i)
						.setReplaceRealValue(getJoker().getRealValue());
				getTileSet().getTileList().get(i)
						.setReplaceColour(getJoker().getColour());
			}
		}
		
		// One bank tile equal to the face-up tile is removed, so that tile cannot be dealt or
		// drawn.
		getTileSet().getTileList().remove(faceUpTile);
		gameView.setFaceUpTile(faceUpTile);
	}

	public void playRound() {
		setupRound();
		startRound();
		// passTurn runs after startRound, so this round still uses the old startUpTurn and the
		// next round starts one seat later.
		passTurn();
	}

	private void startRound() {
		turn = startUpTurn;
		determineTurn();
		
		gameView.op1Name.setTextColor(Color.rgb(120, 64, 18));
		gameView.op2Name.setTextColor(Color.rgb(120, 64, 18));
		gameView.op3Name.setTextColor(Color.rgb(120, 64, 18));
		
		// The starter already holds 15 tiles, so it is allowed to discard without drawing first.
		getPlayers().get(turn).allowDiscardTile();
		setFirstRound(true);
	}

	/**
	 * Both this method and addTile act on the hand of the seat in turn.
	 */
	public boolean removeTile(Tile removedTile) {
		return getPlayers().get(getTurn()).getTileList().remove(removedTile);
	}

	public boolean addTile(Tile addTile) {
		return getPlayers().get(getTurn()).getTileList().add(addTile);
	}

	public int nextPlayerTurn() {
		// Clockwise next seat; for example, turn 3 gives (3 + 1) % 4 = 0.
		return ((turn + 1) % 4);
	}

	public int previousPlayerTurn() {
		// Adding 3 instead of subtracting 1 keeps the result from going negative; for example,
		// turn 0 gives 3.
		return ((turn + 3) % 4);
	}

	public Tile drawTileFromPreviousPlayer() {
		Player previousPlayer = players.get(previousPlayerTurn());
		// Takes the top tile of the previous seat's discard pile, then prevTile becomes the new
		// top tile, or a transparent tile when the pile is now empty.
		Tile tile = previousPlayer.getDiscardedTileList().pop();
		prevTile = TileSet.createTransparentTile();
		
		
		if(!previousPlayer.getDiscardedTileList().isEmpty()){
			prevTile = previousPlayer.getDiscardedTileList().peek();
			prevTile.setTransparent(false);			
		}
		
		// After drawSleepDuration, the discard view of the previous seat is refreshed on the UI
		// thread: turn 1 updates the user's view, turn 2 updates op1's view and turn 3 updates
		// op2's view. When turn is 0, no view is updated here.
		Thread t = new Thread(new Runnable() {			
			public void run() {
				try {
					Thread.sleep(drawSleepDuration);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				gameView.op1Name.post(new Runnable() {

					public void run() {
						if(gameView.uiUpdateAllowed)
						{
							// turn is read when the posted runnable runs, not when the tile was
							// drawn.
							if(turn == 1)
							{
								Tile shownTile = new Tile(prevTile.getColour(), prevTile.getValue(), !prevTile.isTransparent());
								gameView.tileUserDiscarded.startAnimation(anim);
			 					gameView.setUserDiscarded(shownTile);
							}
							else if(turn == 2)
							{
								Tile shownTile = new Tile(prevTile.getColour(), prevTile.getValue(), !prevTile.isTransparent());
								gameView.tileOp1Discarded.startAnimation(anim);
			 					gameView.setTileOp1Discarded(shownTile);
							}
							else if(turn == 3)
							{
								Tile shownTile = new Tile(prevTile.getColour(), prevTile.getValue(), !prevTile.isTransparent());
								gameView.tileOp2Discarded.startAnimation(anim);
			 					gameView.setTileOp2Discarded(shownTile);
							}
						}
					}
				});
				
			}
					
			});
							
		t.start();
		return tile;
	}

	public Tile previousPlayerDiscardedTile() {
		// Looks at the top of the previous seat's discard pile without removing it, and clears its
		// transparent flag as a side effect; returns null when the pile is empty.
		Player previousPlayer = players.get(previousPlayerTurn());
		Tile tile = null;
		if(!previousPlayer.getDiscardedTileList().isEmpty()){
			tile = previousPlayer.getDiscardedTileList().peek();
			tile.setTransparent(false);			
		}
				
		return tile;
	}

	public Tile drawTileFromBank() {
		Tile tile = Dealer.dealTile(getTileSet().getTileList());
		
		Thread t = new Thread(new Runnable() {
			
		    public void run() 
		    {
		    	
		        // Only computer seats wait before the bank counter and animation refresh; the
		        // human's draw updates them at once.
		        if (turn != 0){
		        	try { 
		        		Thread.sleep(drawSleepDuration);  	            	
		        	} 
		        	catch (InterruptedException e) 
		        	{
		        		e.printStackTrace();
		        	}
		        }
		        
		        gameView.op1Name.post(new Runnable() {

					public void run() {	
						gameView.setRemainingTileCount(getTileSet().getTileList().size());						
	         			gameView.tileStackView.startAnimation(anim);
					}
				});	
		    }
		    
		});						
		t.start();
		return tile;
	}

	public void nextTurn() {
		thatsYourTurn();
	}

	/**
	 * Synchronized on this Game. While the bank still has tiles, the next seat plays; once the
	 * bank is empty, the hand ends and each player is charged a penalty.
	 */
	private synchronized void thatsYourTurn() {
		
		if (tileSet.getTileList().size() > 0) {			
			turn = (turn + 1) % 4;
			determineTurn();
			getPlayers().get(turn).play();
		} else {
			// The message differs when this is the last hand of the game.
			if (checkEndHand()) {
				GeneralHelper.showRedToast(gameView, gameView.getResources().getString(R.string.empty_tilebank_endhand));
			} else {
				GeneralHelper.showRedToast(gameView, gameView.getResources().getString(R.string.empty_tilebank));
			}			
			int tileTotal = 0, losePoint;
			for (int i = 0; i < getPlayers().size(); i++) {
				tileTotal = 0;
				for (int j = 0; j < getPlayers().get(i).getTileList().size(); j++) {
					// Transparent tiles are skipped, and a false joker counts as the joker's real
					// value.
					if (!getPlayers().get(i).getTileList().get(j).isTransparent()) {
						if (getPlayers().get(i).getTileList().get(j).equals(TileSet.createFalseJoker()))
							tileTotal += getJoker().getRealValue();
						else
							tileTotal += getPlayers().get(i).getTileList().get(j).getRealValue();
					}
				}
				Log.i("OBSS_OKEY51", getPlayers().get(i).getName() + ": " + tileTotal);
				// A player who opened loses the tile total, doubled after a pair opening; for
				// example, a pair opener holding a 3 and a 7 loses 20. A player who never opened
				// loses the fixed NOT_OPENED_PENALTY.
				if (getPlayers().get(i).isNormalOpened() || getPlayers().get(i).isPairOpened()) {
					int otherUserPairOpened = 1;
					if (getPlayers().get(i).isPairOpened())
						otherUserPairOpened = 2;
					losePoint = tileTotal * otherUserPairOpened;
				} else {
					losePoint = ScoreBoard51.NOT_OPENED_PENALTY;
				}				
				getPlayers().get(i).removeScore51(losePoint);
				gameView.addScoreToPenaltyList(getPlayers().get(i), losePoint * -1);								
			}
			gameView.openGameFinishView();
		}
	}

	/**
	 * Shows only the current seat's indicator; the human's indicator appears after a 750 ms delay,
	 * and the computer seats' indicators are posted at once.
	 */
	private void determineTurn() {
		
		 if (turn == 0) 
		 {
			 Thread t = new Thread(new Runnable() {
					
			     public void run() 
			     {
			         try { 
			         	Thread.sleep(750);  	            	
			         } 
			         catch (InterruptedException e) 
			         {
			         	e.printStackTrace();
			         }
			         
			         if(gameView.uiUpdateAllowed)
			         { 
			         gameView.op1Name.post(new Runnable() {

							public void run() 
							{	
								gameView.userIndicator.setVisibility(View.VISIBLE);
								gameView.op1Indicator.setVisibility(View.INVISIBLE);
								gameView.op2Indicator.setVisibility(View.INVISIBLE);
								gameView.op3Indicator.setVisibility(View.INVISIBLE);
			         			
						}
					});	
			         }
			     }
			     
			 });						
			 t.start();
		 }
		 if(turn == 1)
		 {
			 Thread t = new Thread(new Runnable() {
					
			     public void run() 
			     {
			    	
			         if(gameView.uiUpdateAllowed)
			         {					         
			         gameView.op1Name.post(new Runnable() {

							public void run() 
							{	
								gameView.userIndicator.setVisibility(View.INVISIBLE);
								gameView.op1Indicator.setVisibility(View.VISIBLE);
								gameView.op2Indicator.setVisibility(View.INVISIBLE);
								gameView.op3Indicator.setVisibility(View.INVISIBLE);
			         			
						}
					});	
			         }
			     }
			     
			 });						
			 t.start();
		 }
		 if(turn == 2)
		 {
			 Thread t = new Thread(new Runnable() {
					
			     public void run() 
			     {
			    	
			         if(gameView.uiUpdateAllowed)
			         {
			         gameView.op2Name.post(new Runnable() {

							public void run() 
							{	
								gameView.userIndicator.setVisibility(View.INVISIBLE);
								gameView.op1Indicator.setVisibility(View.INVISIBLE);
								gameView.op2Indicator.setVisibility(View.VISIBLE);
								gameView.op3Indicator.setVisibility(View.INVISIBLE);
							
						}
					});	
			         }
			     }
			     
			 });						
			 t.start();
		 }
		 if(turn == 3)
		 {
			 Thread t = new Thread(new Runnable() {
					
			     public void run() 
			     {
			    	
			         if(gameView.uiUpdateAllowed)
			         {
			         gameView.op3Name.post(new Runnable() {

							public void run() 
							{	
								gameView.userIndicator.setVisibility(View.INVISIBLE);
								gameView.op1Indicator.setVisibility(View.INVISIBLE);
								gameView.op2Indicator.setVisibility(View.INVISIBLE);
								gameView.op3Indicator.setVisibility(View.VISIBLE);
			         			
						}
					});	
			         }
			     }
			     
			 });						
			 t.start();
		 }	         

	}

	private void passTurn() {
		startUpTurn = (startUpTurn + 1) % 4;
	}

	/**
	 * Has a side effect, so call it once per hand: it returns true and resets handCount to 1 on
	 * the last hand, and otherwise it increments handCount.
	 */
	public boolean checkGameFinished() {
		boolean isGameFinished;
		if (handCount == ScoreBoard51.MAX_HAND_COUNT) {
			isGameFinished = true;
			handCount = 1;
		} else {
			isGameFinished = false;
			handCount++;
		}
		gameView.setHandCountText(handCount);
		return isGameFinished;
	}
	
	/**
	 * Reads handCount without changing it, unlike checkGameFinished.
	 */
	public boolean checkEndHand(){
		 return handCount == ScoreBoard51.MAX_HAND_COUNT;
	}

	public void finishRound() { 
		// Scores are pushed to the view before checkGameFinished changes handCount.
		setScores51();
		if (checkGameFinished()) {
			List<Integer> champions = determineWhoIsTheChampion();
			String championsNames = "";
			for (int i = 0; i < champions.size(); i++) {
				// The signed-in user name replaces the seat name only when the API client is
				// connected and the champion is the human seat.
				if (gameView.getApiClient()==null || !gameView.getApiClient().isConnected() || champions.get(i)!= getHumanPlayerTurn()) {
					championsNames += players.get(champions.get(i)).getName() + ", ";
				}
				else{
					if (gameView.getUserName() != null) {
						championsNames += gameView.getUserName() + ", ";
						
					}else {
						championsNames += players.get(champions.get(i)).getName() + ", ";
					}
				}			
				// check achievements 
				SharedPreferences sharedPref = gameView.getSharedPreferences("HS_SHARED_PREF", Context.MODE_PRIVATE);
			    // Achievement progress is recorded only when the human seat wins alone.
			    if ((champions.get(i) == humanPlayerTurn) && (champions.size() == 1)) {
			         boolean achievement_game_winner_state = sharedPref.getBoolean("HS_CONS_GAME_WINNER", false);
			         if(!achievement_game_winner_state)
			         {
			        	 //unlock achievment
			        	 gameView.unlockAchievements(gameView.getResources().getString(R.string.achievement_game_winner));
			             SharedPreferences.Editor editorAchievements = sharedPref.edit();
			             editorAchievements.putBoolean("HS_CONS_GAME_WINNER", true);
			             editorAchievements.commit();
			         }
			         
			         int achievement_hand_winner_count = sharedPref.getInt("HS_CONS_WIN_10_GAMES", 0);
			         // The stored counter is incremented and a rank step is sent while it is 10 or
			         // less, so it stops growing once it reaches 11.
			         if(achievement_hand_winner_count<=10){
			        	 gameView.incrementMilitaryRank(gameView.getResources().getString(R.string.achievement_win_10_games));
				        	 achievement_hand_winner_count++; 
				             SharedPreferences.Editor editorAchievements = sharedPref.edit();
				             editorAchievements.putInt("HS_CONS_WIN_10_GAMES", achievement_hand_winner_count);
				             editorAchievements.commit();	       
			         }			         	        	 
			     }
				 
			}
			// Removes only the final space, so "A, B, " becomes "A, B,"; the Turkish check below
			// compares against text that ends in that comma.
			if(championsNames.length()>0)
				championsNames = championsNames.substring(0,championsNames.length()-1);
			
			final CustomizeDialog customizeDialog = new CustomizeDialog(gameView);
			TextView winner = (TextView) customizeDialog
					.findViewById(R.id.textWinnerName);
			ListView listViewHandPenaltiesEndGame = (ListView) customizeDialog
					.findViewById(R.id.listViewHandPenaltiesEndGame);
			Button okey_button = (Button) customizeDialog.findViewById(R.id.okey_button);		
			Button okey_cancel_button = (Button) customizeDialog.findViewById(R.id.okey_cancel_button);					
			Typeface faceRegular = Typeface.createFromAsset(gameView.getAssets(), "fonts/myriad_pro_regular.otf");
			winner.setTypeface(faceRegular);			
			okey_button.setTypeface(faceRegular);
			okey_cancel_button.setTypeface(faceRegular);
			
			//for turkish language
			if(gameView.getString(R.string.turkishLanguage).equals(Locale.getDefault().getDisplayLanguage())&&championsNames.equalsIgnoreCase("Sen,"))
				winner.setText(championsNames+" " + gameView.getString(R.string.game_finished)+ "n");
			else
				winner.setText(championsNames+" " + gameView.getString(R.string.game_finished));

			// Each player's final score51 goes into a ScoreItem, and the list is ordered by
			// ScoreItem's natural order.
			List<ScoreItem> scoreItemList = new ArrayList<ScoreItem>();
			for (Player player : getPlayers()) {

				ScoreItem scoreItem = new ScoreItem(player.getName(),
						player.getScore51(), 0, -1);
				scoreItemList.add(scoreItem);
			}
			Collections.sort(scoreItemList);
			PenaltyAdapter penaltyAdapter = new PenaltyAdapter(gameView,
					scoreItemList, PenaltyAdapter.TYPE_DIALOG);

			listViewHandPenaltiesEndGame.setAdapter(penaltyAdapter);
			

			// FLAG_NOT_FOCUSABLE stops the dialog window from taking input focus.
			customizeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			
			customizeDialog.show();
			// Dismissing the dialog restarts the whole game through gameView.restartGame.
			customizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
				

				public void onDismiss(final DialogInterface dialog) {
					gameView.restartGame();
				}
            });				
			// submit score for game to leader board
			gameView.submitScoreToLeaderBoard(R.string.leaderboard_top_game_winners, getPlayers().get(getHumanPlayerTurn()).getScore51());
		} else {
			// The game is not over yet, so the next hand starts at once.
			playRound();
		}
	}

	private List<Integer> determineWhoIsTheChampion() {
		// Returns every seat tied at the top score; for example, scores {10, 30, 30, -5} give [1,
		// 2].
		int maxScore = Integer.MIN_VALUE;
		List<Integer> champions = new ArrayList<Integer>();
		int i;
		for (i = 0; i < getPlayers().size(); i++) {
			if (getPlayers().get(i).getScore51() > maxScore)
				maxScore = getPlayers().get(i).getScore51();
		}
		for (i = 0; i < getPlayers().size(); i++) {
			if (getPlayers().get(i).getScore51() == maxScore)
				champions.add(i);
		}
		return champions;
	}

	public void setScores51() {
		// The array is fixed at four entries, one per seat.
		int[] scores51 = new int[4];
		for (int i = 0; i < getPlayers().size(); i++) {
			scores51[i] = getPlayers().get(i).getScore51();
		}
		gameView.setScores51(scores51);
	}

	/**
	 * Empties the open-transition, pair and run/set adapters and notifies each one so the board is
	 * redrawn empty.
	 */
	private void clearUpdateAdapters() {
		gameView.imageAdapterOpenTransition.getLstTileOpenables().clear();
		gameView.imageAdapterOpenTransition.notifyDataSetChanged();
		gameView.imageAdapterMiddlePair.getLstTiles().clear();
		gameView.imageAdapterMiddlePair.notifyDataSetChanged();
		gameView.imageAdapterMiddleNormal.getLstRunTiles().clear();
		gameView.imageAdapterMiddleNormal.getLstSetTiles().clear();
		gameView.imageAdapterMiddleNormal.notifyDataSetChanged();
	}

	private void clearGame() {

		clearUpdateAdapters();
		gameView.clearAll();
		// The shared static discard list is emptied here, before the new bank is built.
		discardedTileList.clear();
		setTileSet(new TileSet());
		for (int i = 0; i < getPlayers().size(); i++) {
			getPlayers().get(i).setTileList(new ArrayList<Tile>());
			// clear all discarded tiles of all players
			getPlayers().get(i).getDiscardedTileList().clear();
			getPlayers().get(i).tileDraw = false;
			getPlayers().get(i).setOneShotFinished(false);
		}

		// shuffle a copy of the computer players (excludes the human player)
		List<Player> copyList = new ArrayList<Player>(players.subList(1,
				players.size()));
		Collections.shuffle(copyList);
		for(int i=0 ;i<getPlayers().size() ;i++){
			getPlayers().get(i).setNormalOpened(false);
			getPlayers().get(i).setPairOpened(false);
			getPlayers().get(i).setUserGetTileFromLeftGround(false);
			getPlayers().get(i).setOpenTileCount(0);
		}
		// The opening minimum goes back to 51 at the start of each round.
		setMinOpenPoint(51);
		gameView.changeMinPointText(getMinOpenPoint());
		gameView.clearOpenStates();
		gameView.loadCurrentUserScoreOfLeaderBoardForAllTime(R.string.leaderboard_top_game_winners);
		gameView.loadCurrentUserScoreOfLeaderBoardForAllTime(R.string.leaderboard_top_hand_winners);
	}

	public void setTileSet(TileSet tileSet) {
		this.tileSet = tileSet;
	}

	public TileSet getTileSet() {
		return tileSet;
	}

	public int getTurn() {
		return turn;
	}

	public void setTurn(int turn) {
		this.turn = turn;
	}

	public void setPlayers(List<Player> players) {
		this.players = players;
	}

	public List<Player> getPlayers() {
		return players;
	}

	public void setHumanPlayerTurn(int humanPlayerTurn) {
		this.humanPlayerTurn = humanPlayerTurn;
	}

	public int getHumanPlayerTurn() {
		return humanPlayerTurn;
	}

	public void setJoker(Tile joker) {
		this.joker = joker;
	}

	public Tile getJoker() {
		return joker;
	}

	public void addDiscardedTile2List(Tile tile) {
		discardedTileList.add(tile);
	}

	public void setDiscardedTileList(List<Tile> discardedTileList) {
		// Replaces the static list, so the change affects every Game instance.
		Game.discardedTileList = discardedTileList;
	}

	public List<Tile> getDiscardedTileList() {
		return discardedTileList;
	}

	public void setFirstRound(boolean isFirstRound) {
		// The accelerometer stops listening on every call, whatever the value passed in.
		AccelerometerManager.stopListening();
		this.isFirstRound = isFirstRound;
	}

	public boolean isFirstRound() {
		return isFirstRound;
	}

	public int getMinOpenPoint() {
		return minOpenPoint;
	}

	public void setMinOpenPoint(int minOpenPoint) {
		this.minOpenPoint = minOpenPoint;
	}

	public int getMinPairCount() {
		return minPairCount;
	}

	public void setMinPairCount(int minPairCount) {
		this.minPairCount = minPairCount;
	}

	public int calculateCoefficient(Tile lastTile, boolean isOneShotFinished,
			boolean isPair) {
		// Each condition doubles the multiplier; for example, finishing on the joker, in one shot
		// and with pairs gives 2 × 2 × 2 = 8.
		int coefficient = 1;		
		if (lastTile.equals(getJoker()))
			coefficient *= 2;
		if (isOneShotFinished)
			coefficient *= 2;
		if (isPair)
			coefficient *= 2;
		return coefficient;
	}

	public boolean anyPlayerOpenedHand() {
		// Returns as soon as any player reports an opened hand.
		for (Player player : getPlayers()) {
			if (player.isHandOpened())
				return true;
		}
		return false;
	}

	public int getHandCount() {
		return handCount;
	}

	public void setHandCount(int handCount) {
		this.handCount = handCount;
	}
}
