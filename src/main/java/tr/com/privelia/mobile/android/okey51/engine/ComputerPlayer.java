/*
 * Runs a computer player's turn in a tile game. play() decides whether to take the previous
 * player's discard or draw from the bank, rebuilds and analyses a Hand, then calls discardTile().
 * discardTile() picks a discard with DecisionMaker and works out which groups could be laid down.
 * It then keeps or undoes a left-pile pick, lays groups and single tiles on the table through the
 * game screen, and discards. Finally it either scores the end of the hand or has a background
 * thread post the discard animation and the next turn to the UI. The hand field and the inherited
 * tileDraw flag link play() and discardTile(), and wildcards that the hand sets aside in its joker
 * list are merged back into the tile list at several points. If play() throws, dummyPlay() draws
 * and discards the first tile that is not a wildcard.
 */
package tr.com.privelia.mobile.android.okey51.engine;

import android.util.Log;
import android.util.SparseArray;

import java.util.List;

import tr.com.privelia.mobile.android.okey51.Okey51GameScreen;
import tr.com.privelia.mobile.android.okey51.R;
import tr.com.privelia.mobile.android.okey51.model.AvaliableOneTile;
import tr.com.privelia.mobile.android.okey51.model.OpenHandItem;
import tr.com.privelia.mobile.android.okey51.util.GeneralHelper;
import tr.com.privelia.mobile.android.okey51.util.Okey51Constants;

/**
 * Drives each turn through play(). No user input is involved, so allowDiscardTile() goes straight
 * into discardTile().
 */
public class ComputerPlayer extends Player {

    /**
     * Analysis of the current tiles. It is rebuilt as a new Hand after each change to the tile
     * list, and its joker list holds wildcards set aside from the tile list until
     * returnJokersToTileList() merges them back.
     */
    private Hand hand = new Hand();
    /**
     * Tile picked for discard. It is a new Tile built from the colour and value of DecisionMaker's
     * pick, so List.remove finds the hand's copy by equals, and the delayed UI runnable reads it
     * after discardTile() returns.
     */
    private Tile discardedTileX;
    /**
     * Text snapshot of tiles, joker and drawn tile, built in play() and printed only while
     * wrongHandLogged is false.
     */
    private String log;
    private boolean wrongHandLogged = false;
    /**
     * Set in play() when the left tile is taken only because it fits a run or set already on the
     * table after this player opened; discardTile() then keeps that tile without needing a new
     * group from it.
     */
    private boolean oneTileState;

    /**
     * tileDraw starts false, so the first play() or discardTile() builds a Hand from the dealt
     * tiles.
     */
    public ComputerPlayer(Game game, Okey51GameScreen gameView, int score, String name, int id) {
        super(game, gameView, score, name, id);
        tileDraw = false;
    }

    @Override
    public void allowDiscardTile() {
        discardTile();
    }

    /**
     * Runs the rest of the turn: chooses a provisional discard, checks the groups that could be
     * laid without it, and settles a left-pile pick. When opened it lays groups, swaps tiles for
     * jokers on the table and extends table groups, then makes the final discard and either scores
     * the hand or passes the turn on.
     */
    @Override
    public void discardTile() {
        Tile tempDiscardedTile;
        // When no draw has gone through play(), the Hand is analysed here so DecisionMaker has
        // groups to work with.
        if (!tileDraw) {
            hand = new Hand(getTileList(), getGame().getJoker());
            hand.analyzeHand();
            tileDraw = true;
        }
        // This pick is provisional: it leaves the list so the group check below sees the hand
        // without it, and it goes back before the final choice.
        tempDiscardedTile = DecisionMaker.discardTile(
                hand,
                this.gameView,
                this.game.getJoker(),
                this.getTileList()
        );
        discardedTileX = new Tile(tempDiscardedTile.getColour(), tempDiscardedTile.getValue());
        getTileList().remove(discardedTileX);
        // Groups that could be laid down now, each with its point value and tile list.
        List<OpenHandItem> openHandItems = DecisionMaker.isHandReallyFinished(getGame().getJoker(), hand.getGroupList());
        int totalValue = 0;
        boolean isLeftTileUsed = false;
        int tileCount = 0;
        // Sums points and tiles over all groups and notes whether any group holds the previous
        // player's discard; the inner break only ends the search in one group.
        for (OpenHandItem openHandItem : openHandItems) {
            totalValue += openHandItem.getGroupPoint();
            Tile previousTile = previousPlayerDiscardedTile();
            for (Tile tile : openHandItem.getGroupList()) {
                // Only matters when this turn's tile came from the left pile; a bank tile equal to
                // the discard does not count.
                if (this.isUserGetTileFromLeftGround() && tile.equals(previousTile)) {
                    isLeftTileUsed = true;
                    break;
                }
            }
            tileCount += openHandItem.getGroupList().size();
        }
        // A left-pile pick must be justified by one of two cases; otherwise it is undone and
        // replaced by a bank draw.
        if (this.isUserGetTileFromLeftGround()) {
            // El eğer açıldıysa ve soldan bir taş almış ise
            if (this.isHandOpened() && isOneTileState()) {
                // Case set up by play(): the tile fits the table, and the player has opened, so
                // the left draw is confirmed.
                getGame().drawTileFromPreviousPlayer();
            } else if (getOpenTileCount() <= 11 && isLeftTileUsed && (isHandOpened() || totalValue >= this.game.getMinOpenPoint())) {
                getGame().drawTileFromPreviousPlayer();    // Tas sol yerden cekilir
            } else {
                // Soldan alınan taş elden çıkarılır, yerine ortadan taş çekilir ve el yeniden değerlendirilir
                Tile previousTile = previousPlayerDiscardedTile();
                // removeTileFromList() maps wildcard forms, so a left joker is taken from the
                // joker list instead of the tile list.
                removeTileFromList(previousTile, this.game.getJoker(), hand.getJokerList());
                // The flag is cleared before the bank draw so later steps treat this turn as a
                // bank draw.
                this.setUserGetTileFromLeftGround(false);
                Tile tileBank = getGame().drawTileFromBank();
                Utility.replaceJoker(tileBank, this.game.getJoker());
                addTile2List(tileBank);
                // Set-aside jokers go back into the tile list before the new Hand, so the analysis
                // sees every tile.
                returnJokersToTileList();
                hand = new Hand(getTileList(), getGame().getJoker());
                hand.analyzeHand();
                // Points and counts are redone for the new hand; isLeftTileUsed keeps its old
                // value, since the later code does not read it.
                openHandItems = DecisionMaker.isHandReallyFinished(getGame().getJoker(), hand.getGroupList());
                totalValue = 0;
                tileCount = 0;
                for (OpenHandItem openHandItem : openHandItems) {
                    totalValue += openHandItem.getGroupPoint();
                    tileCount += openHandItem.getGroupList().size();
                }
            }
        }
        // Groups are laid only when they score above zero; at most one of the three branches runs.
        if (totalValue > 0) {
            // Burada, eğer hiç el açılmamışken bilgisayar 14 taşı ile el yaptı ise el bitiriliyor
            SparseArray<OpenHandItem> sparseArrayOpenHandItems = new SparseArray<OpenHandItem>();
            // Finishing in one go: nobody has opened and the groups cover MAX_OPEN_TILE_COUNT
            // tiles. The open count is set rather than added, and the one-shot flag later feeds
            // calculateCoefficient().
            if (!this.game.anyPlayerOpenedHand() && tileCount == ScoreBoard51.MAX_OPEN_TILE_COUNT) {
                // Score Listview'leri kapatmak için setVisibility methodu çağırılıyor
                gameView.setScoreListViewsVisibility(false);
                for (int i = 0; i < openHandItems.size(); i++) {
                    sparseArrayOpenHandItems.put(i, openHandItems.get(i));
                }
                // Tiles leave the hand before the view places them on the table; wildcard forms
                // are mapped by removeTilesFromList().
                removeTilesFromList(openHandItems, this.game.getJoker(), this.hand.getJokerList());
                // The returned number of placed tiles becomes this player's open tile count.
                int openTileCount = gameView.addTilesToMiddleComputer(false, sparseArrayOpenHandItems);
                this.setOpenTileCount(openTileCount);
                setOneShotFinished(true);
                gameView.setOpenState(this.game.getTurn(), false);
                setNormalOpened(true);
            } else if (this.isHandOpened() && this.getOpenTileCount() < 12) {
                for (int i = 0; i < openHandItems.size(); i++) {
                    sparseArrayOpenHandItems.put(i, openHandItems.get(i));
                }
                removeTilesFromList(openHandItems, this.game.getJoker(), this.hand.getJokerList());
                int openTileCount = gameView.addTilesToMiddleComputer(false, sparseArrayOpenHandItems);
                this.setOpenTileCount(this.getOpenTileCount() + openTileCount);
            } else if (!this.isHandOpened() && totalValue >= this.game.getMinOpenPoint()) {
                // Score Listview'leri kapatmak için setVisibility methodu çağırılıyor
                gameView.setScoreListViewsVisibility(false);
                for (int i = 0; i < openHandItems.size(); i++) {
                    sparseArrayOpenHandItems.put(i, openHandItems.get(i));
                }
                removeTilesFromList(openHandItems, this.game.getJoker(), this.hand.getJokerList());
                int openTileCount = gameView.addTilesToMiddleComputer(false, sparseArrayOpenHandItems);
                this.setOpenTileCount(openTileCount);
                gameView.setOpenState(this.game.getTurn(), false);
                setNormalOpened(true);
                this.game.setMinOpenPoint(totalValue + 1);
                gameView.changeMinPointText(this.game.getMinOpenPoint());
            }
        }
        // The provisional discard rejoins the hand before the table moves and the final choice.
        getTileList().add(discardedTileX);
        // Table moves happen only for an opened player with fewer than MAX_OPEN_TILE_COUNT tiles
        // out.
        if (this.isHandOpened() && this.getOpenTileCount() < ScoreBoard51.MAX_OPEN_TILE_COUNT) {
            boolean isJokerChanged = false;
            // Bilgisayar eğer eli açmış ise taş yazar
            for (int i = getTileList().size() - 1; i >= 0; i--) {

                Tile tile = getTileList().get(i);
                if (tile.equals(game.getJoker()) || tile.equals(TileSet.createFalseJoker())) {
                    continue;
                }

                List<AvaliableOneTile> avaliableOneTileArrayRun = gameView.getAvaliableOneTileRunIndexToWrite(tile);
                List<AvaliableOneTile> avaliableOneTileArraySet = gameView.getAvaliableOneTileSetIndexToWrite(tile);
                List<AvaliableOneTile> avaliableOneTileArrayPair = gameView.getAvaliableOneTilePairIndexToWrite(tile);

                // Sıra önemli: önce serilere, sonra setlere, en sonda pere yazılır
                if (!avaliableOneTileArrayRun.isEmpty()) {
                    for (AvaliableOneTile avaliableOneTile : avaliableOneTileArrayRun) {
                        if (avaliableOneTile.getType() == Okey51Constants.REPLACE_CHANGE.intValue()) {
                            gameView.addSelectedOneRunTileToMiddle(avaliableOneTile, tile);
                            isJokerChanged = true;
                            break;
                        }
                    }
                } else if (!avaliableOneTileArraySet.isEmpty()) {
                    for (AvaliableOneTile avaliableOneTile : avaliableOneTileArraySet) {
                        if (avaliableOneTile.getType() == Okey51Constants.REPLACE_CHANGE.intValue()) {
                            gameView.addSelectedOneSetTileToMiddle(avaliableOneTile, tile);
                            isJokerChanged = true;
                            break;
                        }
                    }
                } else if (!avaliableOneTileArrayPair.isEmpty()) {
                    for (AvaliableOneTile avaliableOneTile : avaliableOneTileArrayPair) {
                        if (avaliableOneTile.getType() == Okey51Constants.REPLACE_CHANGE.intValue()) {
                            gameView.addSelectedOnePairTileToMiddle(avaliableOneTile, tile);
                            isJokerChanged = true;
                            break;
                        }
                    }
                }
            }
            // Önceki yazmalardan oyuncunun eli değiştirdiyse
            if (isJokerChanged) {
                tempDiscardedTile = DecisionMaker.discardTile(
                        hand,
                        this.gameView,
                        this.game.getJoker(),
                        this.getTileList()
                );
                discardedTileX = new Tile(tempDiscardedTile.getColour(), tempDiscardedTile.getValue());
                getTileList().remove(discardedTileX);
                returnJokersToTileList();
                hand = new Hand(getTileList(), getGame().getJoker());
                hand.analyzeHand();
                openHandItems = DecisionMaker.isHandReallyFinished(getGame().getJoker(), hand.getGroupList());
                totalValue = 0;
                for (OpenHandItem openHandItem : openHandItems) {
                    totalValue += openHandItem.getGroupPoint();
                }
                if (totalValue > 0) {
                    SparseArray<OpenHandItem> sparseArrayOpenHandItems = new SparseArray<OpenHandItem>();
                    for (int i = 0; i < openHandItems.size(); i++) {
                        sparseArrayOpenHandItems.put(i, openHandItems.get(i));
                    }
                    removeTilesFromList(openHandItems, this.game.getJoker(), this.hand.getJokerList());
                    int openTileCount = gameView.addTilesToMiddleComputer(false, sparseArrayOpenHandItems);
                    this.setOpenTileCount(this.getOpenTileCount() + openTileCount);
                }
                getTileList().add(discardedTileX);
            }
            // Eğer açılmış el 14 değil ise
            if (getOpenTileCount() < ScoreBoard51.MAX_OPEN_TILE_COUNT) {
                Utility.replaceJoker(getTileList(), this.game.getJoker());
                for (int i = getTileList().size() - 1; i >= 0; i--) {
                    Tile tile = getTileList().get(i);
                    List<AvaliableOneTile> avaliableOneTileArrayRun = gameView.getAvaliableOneTileRunIndexToWrite(tile);
                    List<AvaliableOneTile> avaliableOneTileArraySet = gameView.getAvaliableOneTileSetIndexToWrite(tile);
                    if (!avaliableOneTileArrayRun.isEmpty()) {
                        AvaliableOneTile avaliableOneTile = avaliableOneTileArrayRun.get(0);
                        if (avaliableOneTile.getType() == Okey51Constants.REPLACE_ADD.intValue()) {
                            gameView.addSelectedOneRunTileToMiddle(avaliableOneTile, tile);
                            int openTileCount = this.getOpenTileCount();
                            this.setOpenTileCount(++openTileCount);
                            // Pre-increment compares the new count: from MAX_OPEN_TILE_COUNT - 1
                            // it reaches the maximum, and the loop stops.
                            if (openTileCount == ScoreBoard51.MAX_OPEN_TILE_COUNT) {
                                break;
                            }
                        }
                    } else if (!avaliableOneTileArraySet.isEmpty()) {
                        AvaliableOneTile avaliableOneTile = avaliableOneTileArraySet.get(0);
                        if (avaliableOneTile.getType() == Okey51Constants.REPLACE_ADD.intValue()) {
                            gameView.addSelectedOneSetTileToMiddle(avaliableOneTile, tile);
                            int openTileCount = this.getOpenTileCount();
                            this.setOpenTileCount(++openTileCount);
                            if (openTileCount == ScoreBoard51.MAX_OPEN_TILE_COUNT) {
                                break;
                            }
                        }
                    }
                }
                Utility.replaceJoker(getTileList(), this.game.getJoker());
            }
            // El 14 olmadıysa ve elde joker varsa, joker yere işlenmeye çalışılır
            if (getOpenTileCount() < ScoreBoard51.MAX_OPEN_TILE_COUNT && hand.getJokerList().size() > 0) {

                List<AvaliableOneTile> avaliableOneTileArrayRun = gameView.getAvaliableOneTileRunIndexToWrite(this.game.getJoker());
                List<AvaliableOneTile> avaliableOneTileArraySet = gameView.getAvaliableOneTileSetIndexToWrite(this.game.getJoker());

                if (!avaliableOneTileArrayRun.isEmpty()) {
                    AvaliableOneTile avaliableOneTile = avaliableOneTileArrayRun.get(0);
                    if (avaliableOneTile.getType() == Okey51Constants.REPLACE_ADD.intValue()) {
                        gameView.addSelectedOneRunTileToMiddle(avaliableOneTile, game.getJoker());
                        hand.getJokerList().remove(0);
                        int openTileCount = this.getOpenTileCount();
                        this.setOpenTileCount(++openTileCount);
                    }
                } else if (!avaliableOneTileArraySet.isEmpty()) {
                    AvaliableOneTile avaliableOneTile = avaliableOneTileArraySet.get(0);
                    if (avaliableOneTile.getType() == Okey51Constants.REPLACE_ADD.intValue()) {
                        gameView.addSelectedOneSetTileToMiddle(avaliableOneTile, game.getJoker());
                        hand.getJokerList().remove(0);
                        int openTileCount = this.getOpenTileCount();
                        this.setOpenTileCount(++openTileCount);
                    }
                }
            }
            // Tiles written above have left the hand, so the candidates are determined again.
            hand.determineDiscardTile(Game.discardedTileList);
            // Final discard, taken after all table moves.
            tempDiscardedTile = DecisionMaker.discardTile(
                    hand,
                    this.gameView,
                    this.game.getJoker(),
                    this.getTileList()
            );
            discardedTileX = new Tile(tempDiscardedTile.getColour(), tempDiscardedTile.getValue());
            // Tile type is carried onto the copy, which only had colour and value.
            discardedTileX.setTileType(tempDiscardedTile.getTileType());
            discardedTile(discardedTileX, true);
        } else {
            tempDiscardedTile = DecisionMaker.discardTile(
                    hand,
                    this.gameView,
                    this.game.getJoker(),
                    this.getTileList()
            );
            discardedTileX = new Tile(tempDiscardedTile.getColour(), tempDiscardedTile.getValue());
            discardedTileX.setTileType(tempDiscardedTile.getTileType());
            discardedTile(discardedTileX, true);
        }
        // Wildcards set aside in the hand's joker list go back into the tile list between turns,
        // so the end of a hand counts them with the other tiles in hand.
        returnJokersToTileList();
        // Hand finished: the winner gains FINISHING_BONUS times the coefficient, and every other
        // seat loses points.
        if (this.getOpenTileCount() == ScoreBoard51.MAX_OPEN_TILE_COUNT) {
            gameView.cleanConsequtiveWinCount();
            int turn = getGame().getTurn();
            // Coefficient depends on the last discard, the one-shot finish and whether this player
            // opened with pairs.
            int coefficient = game.calculateCoefficient(discardedTileX, this.isOneShotFinished(), this.isPairOpened());
            String lastTile = "";
            // A joker as the last discard only changes the toast text and the log suffix.
            if (discardedTileX.equals(getGame().getJoker())) {
                lastTile = "Son atilan tas joker.";
                GeneralHelper.showRedToast(this.getGameView(), (getName() + this.getGameView().getResources().getString(R.string.hand_finished_okey)));
            } else {
                GeneralHelper.showRedToast(this.getGameView(), (getName() + this.getGameView().getResources().getString(R.string.hand_finished)));
            }
            Log.i("OBSS_OKEY51", "Oyunu kazandı." + lastTile);
            addScore51(ScoreBoard51.FINISHING_BONUS * coefficient);
            gameView.addScoreToPenaltyList(this, ScoreBoard51.FINISHING_BONUS * coefficient);
            for (int i = 0; i < this.game.getPlayers().size(); i++) {
                // Seat index equal to turn is the winner and is skipped.
                if (turn != i) {
                    int tileTotal = 0;
                    for (int j = 0; j < this.game.getPlayers().get(i).getTileList().size(); j++) {
                        // Transparent tiles are not counted; a false joker counts at the joker's
                        // real value.
                        if (!this.game.getPlayers().get(i).getTileList().get(j).isTransparent()) {
                            if (this.game.getPlayers().get(i).getTileList().get(j).equals(TileSet.createFalseJoker())) {
                                tileTotal += this.game.getJoker().getRealValue();
                            } else {
                                tileTotal += this.game.getPlayers().get(i).getTileList().get(j).getRealValue();
                            }
                        }
                    }
                    int losePoint;
                    Log.i("OBSS_OKEY51", this.game.getPlayers().get(i).getName() + ": " + tileTotal);
                    // Opened losers pay their tile sum times the coefficient, doubled if they
                    // opened with pairs; for example, a sum of 25 with coefficient 2 and pairs
                    // gives 100. Players who have not opened pay NOT_OPENED_PENALTY times the
                    // coefficient.
                    if (this.game.getPlayers().get(i).isHandOpened()) {
                        losePoint = tileTotal * coefficient * (this.game.getPlayers().get(i).isPairOpened() ? 2 : 1);
                    } else {
                        losePoint = ScoreBoard51.NOT_OPENED_PENALTY * coefficient;
                    }
                    this.game.getPlayers().get(i).removeScore51(losePoint);
                    // Penalty list shows the loss as a negative number.
                    gameView.addScoreToPenaltyList(this.game.getPlayers().get(i), (losePoint) * (-1));
                }
            }
            gameView.openGameFinishView();
        } else {
            this.game.setScores51();
            // Turn is captured now because the runnable runs after a delay.
            final int turn = getGame().getTurn();
            // Worker thread sleeps for discardSleepDuration, then posts to the UI thread through
            // op1Name, where the slot update and nextTurn() happen. When uiUpdateAllowed is false,
            // nothing is posted and nextTurn() is not called from here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(getGame().discardSleepDuration);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (getGameView().uiUpdateAllowed) {
                        getGameView().op1Name.post(new Runnable() {
                            @Override
                            public void run() {
                                // Turns 1 to 3 map to the three opponent slots; any other value
                                // updates no slot but still calls nextTurn().
                                if (turn == 1) {
                                    getGameView().tileOp1Discarded.startAnimation(Game.anim);
                                    getGameView().setTileOp1Discarded(discardedTileX);
                                } else if (turn == 2) {
                                    getGameView().tileOp2Discarded.startAnimation(Game.anim);
                                    getGameView().setTileOp2Discarded(discardedTileX);
                                } else if (turn == 3) {
                                    getGameView().tileOp3Discarded.startAnimation(Game.anim);
                                    getGameView().setTileOp3Discarded(discardedTileX);
                                }
                                getGame().nextTurn();
                            }
                        });
                    }
                }
            }).start();
        }

    }

    /**
     * Removes one tile with wildcard mapping. A false joker is removed as the joker tile from the
     * tile list, a joker-valued tile as a false joker from the joker list, and any other tile as
     * itself. Returns whether an element was removed; only the first equal element goes.
     */
    private boolean removeTileFromList(Tile tileGetFromLeftGround, Tile joker, List<Tile> jokerList) {
        Tile falseJoker = TileSet.createFalseJoker();
        if (tileGetFromLeftGround.equals(falseJoker)) {
            return getTileList().remove(joker);        // Tas elden atilir
        } else if (tileGetFromLeftGround.equals(joker)) {
            return jokerList.remove(falseJoker);          // Sahte joker elden atilir
        } else {
            return getTileList().remove(tileGetFromLeftGround);   // Tas elden atilir
        }
    }

    /**
     * Same mapping as removeTileFromList() for every tile of every group. The return values are
     * ignored, so a tile that is not found removes nothing.
     */
    public void removeTilesFromList(List<OpenHandItem> openHandItemList, Tile joker, List<Tile> jokerList) {
        Tile falseJoker = TileSet.createFalseJoker();
        for (OpenHandItem openHandItem : openHandItemList) {
            for (Tile tile : openHandItem.getGroupList()) {
                if (tile.equals(falseJoker)) {
                    getTileList().remove(joker);
                } else if (tile.equals(joker)) {
                    jokerList.remove(falseJoker);
                } else {
                    getTileList().remove(tile);
                }
            }
        }
    }

    /**
     * One "(colour,value)," entry per tile with a trailing comma; an empty list gives an empty
     * string.
     */
    public String getTileString() {
        String tileString = "";
        for (Tile tile : getTileList()) {
            tileString += "(" + tile.getColour() + "," + tile.getValue() + "),";
        }
        return tileString;
    }

    /**
     * Same format over the hand's joker list, used by play()'s log.
     */
    public String getJokerString() {
        String tileString = "";
        for (Tile tile : hand.getJokerList()) {
            tileString += "(" + tile.getColour() + "," + tile.getValue() + "),";
        }
        return tileString;
    }

    /**
     * Computer turn entry point. It logs state, makes sure a Hand exists, chooses the left pile or
     * the bank, adds the drawn tile, rebuilds the hand and runs discardTile(). Any exception falls
     * back to dummyPlay().
     */
    @Override
    public void play() {
        Log.i("OBSS_OKEY51", "*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*");
        Log.i("OBSS_OKEY51", "Player Name: " + getName());
        Log.i("OBSS_OKEY51", "play()");
        Log.i("OBSS_OKEY51", "Tile     Size: " + getTileList().size());
        Log.i("OBSS_OKEY51", "Joker    Size: " + hand.getJokerList().size());
        Log.i("OBSS_OKEY51", "OpenTile Size: " + this.getOpenTileCount());
        Log.i("OBSS_OKEY51", "Tile     List: " + getTileString());
        Log.i("OBSS_OKEY51", "Joker    List: " + getJokerString());
        try {
            Tile tileDrawn;

            log = getTileList().toString() + "(J):" + getGame().getJoker().toString() + " ";

            // Without a draw yet, the hand is analysed so DecisionMaker can judge the previous
            // discard.
            if (!tileDraw) {
                hand = new Hand(getTileList(), getGame().getJoker());
                hand.analyzeHand();
            }

            Tile previousPlayerDiscardedTile = this.previousPlayerDiscardedTile();
            // True when DecisionMaker finds the previous discard useful for the hand's own groups.
            Boolean flag = DecisionMaker.previousPlayerTileIsNeeded(hand, previousPlayerDiscardedTile, this.getGame().getJoker());
            // Reset each turn so a left pick from a previous turn never carries over.
            setOneTileState(false);
            if (flag) {
                Log.i("OBSS_OKEY51", "Tas soldan alindi. Bu tasla per yapilir gibi duruyor.");
                tileDrawn = this.previousPlayerDiscardedTile();
                this.setUserGetTileFromLeftGround(true);
            } else {
                Tile tempControl = this.previousPlayerDiscardedTile();

                // Otherwise the discard is worth taking only if it could extend a run or set
                // already on the table.
                List<AvaliableOneTile> avaliableOneTileArrayRun = getGameView().getAvaliableOneTileRunIndexToWrite(tempControl);
                List<AvaliableOneTile> avaliableOneTileArraySet = getGameView().getAvaliableOneTileSetIndexToWrite(tempControl);

                boolean isWorkable;
                if (!avaliableOneTileArrayRun.isEmpty()) {
                    isWorkable = true;
                } else if (!avaliableOneTileArraySet.isEmpty()) {
                    isWorkable = true;
                } else {
                    isWorkable = false;
                    Log.i("OBSS_OKEY51", "Tas yere isler degil, yerden almaya gerek yok: (" + tempControl.getColour() + "," + tempControl.getValue() + ")");
                }

                // Bank draw when the player has opened neither normally nor with pairs, or the
                // tile fits nothing on the table.
                if ((!this.isNormalOpened() && !this.isPairOpened()) || !isWorkable) {
                    Log.i("OBSS_OKEY51", "Tas ortadan alindi.");
                    tileDrawn = getGame().drawTileFromBank();
                    this.setUserGetTileFromLeftGround(false);
                } else {
                    tileDrawn = previousPlayerDiscardedTile();
                    this.setUserGetTileFromLeftGround(true);
                    setOneTileState(true);
                }
            }
            log += " Draw:" + tileDrawn;

            // A copy, so the swap below leaves a left tile on its pile as it was.
            tileDrawn = (Tile) tileDrawn.clone();
            // Drawn copy is adjusted against the joker before it enters the tile list.
            Utility.replaceJoker(tileDrawn, getGame().getJoker());
            addTile2List(tileDrawn);
            // Jokers rejoin the list before the new Hand so the analysis covers all tiles.
            returnJokersToTileList();
            this.hand = new Hand(getTileList(), getGame().getJoker());
            this.hand.analyzeHand();
            // Marked true so discardTile() reuses this analysis instead of rebuilding it.
            tileDraw = true;
            discardTile();

            // Snapshot printed once; setWrongHandLogged(false) allows another print.
            if (!wrongHandLogged) {
                System.out.println(log);
                wrongHandLogged = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("OBSS_OKEY51", "Exception: " + e.toString());
            dummyPlay();
        }
    }

    /**
     * Fallback turn. With tiles left in the bank, it draws when holding fewer than 15 tiles,
     * discards the first tile that is not a wildcard and shows it after the delay. With an empty
     * bank it only passes the turn.
     */
    private void dummyPlay() {
        Log.i("OBSS_OKEY51", "*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*");
        Log.i("OBSS_OKEY51", "Player Name: " + getName());
        Log.i("OBSS_OKEY51", "dummyPlay()");
        final int turn = getGame().getTurn();
        if (getGame().getTileSet().getTileList().size() > 0) {
            Tile tile = null;
            if (getTileList().size() < 15) {
                tile = getGame().drawTileFromBank();
                // A new Tile with only the drawn tile's colour and value is added to the hand.
                addTile2List(new Tile(tile.getColour(), tile.getValue()));
            }
            for (Tile t : getTileList()) {
                // Discards the first tile that is neither the joker nor a false joker. If none
                // qualifies, nothing is discarded and the slot shows the drawn tile, or null when
                // none was drawn.
                if (!t.equals(getGame().getJoker()) && !t.equals(new Tile(TileSet.FALSE_JOKER, 0))) {
                    discardedTile(t, true);
                    tile = t;
                    break;
                }
            }
            // Final copy, so the runnable can read the tile after this method returns.
            final Tile discardedTile = tile;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(getGame().discardSleepDuration);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (getGameView().uiUpdateAllowed) {
                        // Same delayed UI update as in discardTile(), run on the UI thread.
                        getGameView().op1Name.post(new Runnable() {
                            @Override
                            public void run() {
                                if (turn == 1) {
                                    getGameView().tileOp1Discarded.startAnimation(Game.anim);
                                    getGameView().setTileOp1Discarded(discardedTile);
                                } else if (turn == 2) {
                                    getGameView().tileOp2Discarded.startAnimation(Game.anim);
                                    getGameView().setTileOp2Discarded(discardedTile);
                                } else if (turn == 3) {
                                    getGameView().tileOp3Discarded.startAnimation(Game.anim);
                                    getGameView().setTileOp3Discarded(discardedTile);
                                }
                                getGame().nextTurn();
                            }
                        });
                    }
                }
            }).start();
        } else {
            getGame().nextTurn();
        }
        Log.i("OBSS_OKEY51", getName() + " ------------------------------DummyPlay End------------------------------ " + getName());
    }

    /**
     * Puts the wildcards set aside in the hand's joker list back into the tile list and empties
     * the joker list, so they are not counted twice.
     */
    private void returnJokersToTileList() {
        // Tiles are added before the clear; clearing first would drop the wildcards from the hand.
        for (Tile wildcard : hand.getJokerList()) {
            addTile2List(wildcard);
        }
        hand.getJokerList().clear();
    }

    /**
     * Replacing the hand replaces its joker list too, which returnJokersToTileList() merges into
     * the tiles.
     */
    public void setHand(Hand hand) {
        this.hand = hand;
    }

    public Hand getHand() {
        return hand;
    }

    /**
     * Setting false lets play() print its snapshot again on the next turn.
     */
    public void setWrongHandLogged(boolean wrongHandLogged) {
        this.wrongHandLogged = wrongHandLogged;
    }

    public boolean isWrongHandLogged() {
        return wrongHandLogged;
    }

    public boolean isOneTileState() {
        return oneTileState;
    }

    /**
     * play() resets this each turn before it decides where to draw from.
     */
    public void setOneTileState(boolean oneTileState) {
        this.oneTileState = oneTileState;
    }
}
