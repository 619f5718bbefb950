/*
 * Carries the player's settings from the menu to the game screen in one serializable object; each
 * setting has a getter and a setter.
 */
package tr.com.privelia.mobile.android.okey51.model;

import java.io.Serializable;

/**
 * Settings the menu reads and passes to the game screen as "prefsList".
 */
public class PreferencesModel implements Serializable {

    /**
     * A fixed id keeps the serialized form readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Draw delay in ms, as text.
     */
    private String gameSpeed;
    /**
     * The booleans default to false and the strings to null until they are set.
     */
    private boolean sleepMode;
    private boolean soundEnabled;
    /**
     * The four player names are stored as given; nothing checks for null or empty names.
     */
    private String player1Name;
    private String player2Name;
    private String player3Name;
    private String player4Name;

    public String getGameSpeed() {
        return gameSpeed;
    }

    public void setGameSpeed(String gameSpeed) {
        this.gameSpeed = gameSpeed;
    }

    public boolean isSleepMode() {
        return sleepMode;
    }

    public void setSleepMode(boolean sleepMode) {
        this.sleepMode = sleepMode;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public String getPlayer1Name() {
        return player1Name;
    }

    public void setPlayer1Name(String player1Name) {
        this.player1Name = player1Name;
    }

    public String getPlayer2Name() {
        return player2Name;
    }

    public void setPlayer2Name(String player2Name) {
        this.player2Name = player2Name;
    }

    public String getPlayer3Name() {
        return player3Name;
    }

    public void setPlayer3Name(String player3Name) {
        this.player3Name = player3Name;
    }

    public String getPlayer4Name() {
        return player4Name;
    }

    public void setPlayer4Name(String player4Name) {
        this.player4Name = player4Name;
    }
}
