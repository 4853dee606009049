package guy.lottogame;

public class GameModel {

     int gameType = 0;
     int cardType = 1;
     int gameSpeed = 3000;



    int[] powers = new int[]{0, 0, 0, 0, 0};

    double betRatio = 1;

    double winRatio = 1;


    /**
     * Only powers goes back to five zeros; type, speed and ratios keep their values.
     */
    public void reset() {
        powers = new int[]{0, 0, 0, 0, 0};
    }

    public void resetPlayedData() {
        reset();
    }

}
