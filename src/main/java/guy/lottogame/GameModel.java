/*
 * Holds a game's settings (type, card type, speed, bet and win ratios) and five power counters,
 * which both reset methods set back to zero.
 */
package guy.lottogame;

public class GameModel {

     int gameType = Constants.GAME_TYPE_ALONE_REGULAR;
     int cardType = GameData.CARD_TYPE_REGULAR;
     int gameSpeed = Constants.GAME_SPEED_NORMAL;



    int[] powers = new int[]{0, 0, 0, 0, 0};

    double betRatio = 1;

    double winRatio = 1;


    public void reset() {
        powers = new int[]{0, 0, 0, 0, 0};
    }

    public void resetPlayedData() {
        reset();
    }

}
