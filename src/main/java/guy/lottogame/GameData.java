/*
 * Holds the state of one lotto round: the real player's three cards, the computer players' cards,
 * the pool of undrawn numbers from 1 to 90, and a window of the six latest draws. The constructor
 * builds every card with buildCards and indexes the player's cells in positionMap. Each
 * popNewNumber draws one number, marks player cells that were never signed and are leaving the
 * window as missed, then signs the computer players' matches, reporting each event through
 * CallBack_Activity. setCallBack_activity must be called before any draw that hits a card. In the
 * callbacks, player 0 is the real player and computer players are numbered from 1.
 */
package guy.lottogame;

import android.os.Build;
import android.util.Log;

import guy.lottogame.Interface.CallBack_Activity;
import guy.lottogame.Utils.MyGameUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class GameData {

    /**
     * Holds the undrawn numbers; popNewNumber removes each draw from here and appends it to
     * shownNumbers.
     */
    public ArrayList<Integer> newNumbers = new ArrayList<>();
    public ArrayList<Integer> shownNumbers = new ArrayList<>();
    /**
     * Stores the real player's cards as [card][line][column], with -1 marking a blank cell.
     */
    public int[][][] numbers;
    /**
     * Maps each number on the player's cards to every [card, line, column] where it appears; it is
     * a list because a number can occur on more than one card.
     */
    public HashMap<Integer, ArrayList<int[]>> positionMap = new HashMap<>();
    public static final int MIN = 1;
    public static final int MAX = 90;


    public static final int NUM_OF_CARDS = 3;
    public static final int NUM_OF_LINES_IN_CARD = 3;
    public static final int BLANK_CELLS_IN_LINE = 4;
    public static final int NUM_OF_CELLS_IN_LINE = 9;
    /**
     * Holds the last six draws, newest at index 0; slots not yet reached hold -1.
     */
    public int[] currentNumbers = new int[6];

    /**
     * Each line keeps 5 numbers once 4 of its 9 columns are blanked, so 3 cards x 3 lines x 5 = 45
     * cells.
     */
    public int remainingCounter = NUM_OF_CARDS * NUM_OF_LINES_IN_CARD * 5;
    public int[] remainingCountersPerLine = new int[NUM_OF_CARDS * NUM_OF_LINES_IN_CARD];
    /**
     * Chance that a computer player skips a matching number, applied only once more than six
     * numbers have been shown.
     */
    public static final double PLAYER_MISS_RATE = 0.07;

    private CallBack_Activity callBack_activity;

    private int gameType = Constants.GAME_TYPE_ALONE_REGULAR;
    private int cardType = CARD_TYPE_REGULAR;

    private double betRatio = 1;
    private double winRatio = 1;



    private int finishType = 0;
    public double getBetRatio() {
        return betRatio;
    }

    public double getWinRatio() {
        return winRatio;
    }





    public ArrayList<User> allPlayers;
    // first dimension is for each one of the players controlled by the computer
    // second dimension is for every line of that player's 3 cards, each card has 3 lines
    public  ArrayList<Integer>[][] otherPlayersNumbers;
    /**
     * Builds one set of cards for each computer player and flattens it into nine per-line lists of
     * non-blank numbers, then builds the real player's cards, the draw pool and the counters. With
     * one player or fewer, otherPlayersNumbers is left empty, so the checks on each draw skip
     * computer players.
     */
    public GameData(int numOfPlayers, double bet, double win, int gameType,int cardType){

        this.gameType = gameType;
        this.cardType = cardType;



        // Now Prepare the Numbers of all the computer players
        this.betRatio = bet;
        winRatio = win;
        if (numOfPlayers > 1){

            otherPlayersNumbers = new ArrayList[numOfPlayers-1][];
            for (int player = 0; player<numOfPlayers-1 ; player++) {


                int buildCardsSchemeTemp[][][] = buildCards(cardType);
                otherPlayersNumbers[player] = new ArrayList[buildCardsSchemeTemp.length * buildCardsSchemeTemp[0].length];


                for (int i = 0; i < buildCardsSchemeTemp.length; i++) {
                    for (int j = 0; j < buildCardsSchemeTemp[0].length; j++) {

                        otherPlayersNumbers[player][buildCardsSchemeTemp.length * i + j] = new ArrayList();
                        for (int k = 0; k < buildCardsSchemeTemp[0][0].length; k++) {

                            if (buildCardsSchemeTemp[i][j][k] != -1)
                                otherPlayersNumbers[player][buildCardsSchemeTemp.length * i + j].add(buildCardsSchemeTemp[i][j][k]);
                        }
                    }
                }
            }


            // Builds a debug dump of every computer player's lines.
            String str = "";
            for(int z =0;z<otherPlayersNumbers.length;z++){

                str += "\n\nPlayer "+(z+1)+":\n";
                for (int y=0;y<otherPlayersNumbers[z].length;y++) {
                    str += "\n  Line " + (y + 1) + ":  ";
                    for (int x = 0; x < otherPlayersNumbers[z][y].size(); x++) {

                        str += otherPlayersNumbers[z][y].get(x)+", ";
                    }
                }
            }
            Log.d("ptttStr",str);

            allPlayers = new ArrayList();
            // Index 0 holds the real player, matching player 0 in the callbacks.
            allPlayers.add(new User());   // First the real player
            for (int i =0;i<numOfPlayers-1;i++){
                User user= new User();
                user.setName(MyGameUtils.getRandomUserName());
                user.setCountry(MyGameUtils.getRandomCountry());
                // Starting money is the absolute value of a Gaussian draw times 1000; for example,
                // a draw of -0.42 gives 420.
                long money = (long)Math.abs(new Random().nextGaussian()*(1000));
                user.setMoney(money);

                allPlayers.add(user);
            }
        }  // if there are computer players

        else
        {
            allPlayers = new ArrayList();
            allPlayers.add(new User());   // Only the real player if I have no computer
            otherPlayersNumbers = new ArrayList[0][];
        }





        for (int i = MIN; i < MAX+1; i++)
            newNumbers.add(i);

        for (int i = 0; i < currentNumbers.length; i++) {
            currentNumbers[i] = -1;
        }

        numbers = buildCards(cardType);


        // Records every non-blank position of each number, so a draw can find all of its cells at
        // once.
        for (int i = 0; i < numbers.length; i++) {
            for (int j = 0; j < numbers[0].length; j++) {
                for (int k = 0; k < numbers[0][0].length; k++) {
                    if (numbers[i][j][k] != -1){
                        if(!positionMap.containsKey(numbers[i][j][k])){
                            positionMap.put(numbers[i][j][k], new ArrayList<>());
                        }
                        positionMap.get(numbers[i][j][k]).add(new int[]{i,j,k});
                    }
                }
            }
        }
        for (int i = 0; i < remainingCountersPerLine.length; i++) {
            remainingCountersPerLine[i] = 5;
        }
        remainingCounter = NUM_OF_CARDS * NUM_OF_LINES_IN_CARD * 5;



    }

    public void setCallBack_activity(CallBack_Activity callBack_activity) {
        this.callBack_activity = callBack_activity;
    }

    /**
     * Draws a random undrawn number and returns it, or returns -1 once all 90 have been drawn. The
     * oldest window entry is checked for missed cells before the shift drops it, which gives the
     * player six draws to sign a number.
     */
    public int popNewNumber() {
        if (newNumbers.size()>0){
            Random random = new Random();
            int newNum = random.nextInt(newNumbers.size());
            newNum = newNumbers.get(newNum);
            // The Integer cast makes remove match by value; a plain int would remove by index.
            newNumbers.remove((Integer)newNum);
            shownNumbers.add(newNum);
            // While the window is still filling, this slot holds -1, which positionMap never
            // contains, so nothing is marked.
            checkForUnSignedCell(currentNumbers[currentNumbers.length-1]);
            checkAnotherPlayersCards(newNum);

            for (int i=currentNumbers.length-1; i>0; i--){
                currentNumbers[i] = currentNumbers[i-1];
            }
            currentNumbers[0] = newNum;





            return newNum;
        } else{
            return -1;
        }

    }

    /**
     * For each computer player's line that holds the number, this either reports a miss or removes
     * the number, then reports the signed number and any completed line or card.
     */
    private void checkAnotherPlayersCards(int newNum) {

        for (int i =0;i < otherPlayersNumbers.length;i++){

            for (int j =0;j<otherPlayersNumbers[i].length;j++){

                // Walks backwards so remove(k) cannot shift an element that has not been checked
                // yet.
                for (int k =otherPlayersNumbers[i][j].size()-1; k >= 0;k--){

                    if (otherPlayersNumbers[i][j].get(k) == newNum){
                        double randomNum = new Random().nextDouble();
                        // A missed number stays in the list, and because it is never drawn again
                        // that line can no longer complete.
                        if (shownNumbers.size()>6&&randomNum <=PLAYER_MISS_RATE)
                            callBack_activity.inLineMissed(i+1,j);
                        else{
                            callBack_activity.numberSigned(i+1);

                            otherPlayersNumbers[i][j].remove(k);

                            // Checking here if it's the end of the line
                            if (otherPlayersNumbers[i][j].size() == 0) callBack_activity.oneLineFullySigned(i+1,j);
                            boolean allLinesDone = true;
                            int cardNumber = j/NUM_OF_LINES_IN_CARD;
                            for (int l = 0; l < NUM_OF_LINES_IN_CARD; ++l){ // for each line

                                if ( otherPlayersNumbers[i][NUM_OF_LINES_IN_CARD*cardNumber+l].size() != 0) {
                                    allLinesDone = false;
                                    break;
                                }
                            }
                            if (allLinesDone) callBack_activity.oneCardFullySigned(i+1,cardNumber);


                        }

                    }
                }


            }
        }
    }

    /**
     * For each of the player's cells holding curNum that getCell reports unsigned, marks the cell
     * missed, lowers remainingCounter and reports the miss with player 0 and the flattened line
     * card*3+line.
     */
    private void checkForUnSignedCell( int curNum) {
        if (positionMap.containsKey(curNum)){
            for (int j=0; j<positionMap.get(curNum).size(); j++){
                int[] pos = positionMap.get(curNum).get(j);
                Cell cell = callBack_activity.getCell(pos);
                if (!cell.signed){
                    remainingCounter--;
                    cell.missed = true;
                    callBack_activity.numberMissed( cell.i, cell.j, cell.k, cell.num);
                    callBack_activity.inLineMissed(0,(cell.i)*NUM_OF_LINES_IN_CARD + cell.j);
                }
            }
        }
    }




    /**
     * Returns new [card][line][column] cards. Regular cards put a number from the k-th ten in
     * column k and keep each number unique within a card, but not across cards. Hard cards take
     * any number from 1 to 90, unique only within a line, and sort each line. After that, 4
     * distinct columns per line are set to -1, leaving 5 numbers.
     */
    private int[][][] buildCards(int cardType) {


        Random random = new Random();
        int[][][] numbers = new int[NUM_OF_CARDS][NUM_OF_LINES_IN_CARD][NUM_OF_CELLS_IN_LINE];
        for (int i = 0; i<numbers.length; i++) {
            for (int j = 0; j<numbers[0].length; j++) {
                for (int k = 0; k<numbers[0][0].length; k++) {
                    numbers[i][j][k] = -1;
                }
            }
        }

        for (int i = 0; i<numbers.length; i++) {

            //build_card
            HashSet<Integer> usedSet = new HashSet<>();
            for (int j = 0; j<numbers[0].length; j++) {

                if(cardType == CARD_TYPE_HARD){
                    for (int k = 0; k<numbers[0][0].length; k++) {
                        boolean used = false;
                        // Draws from 1 to 90 and retries the same column (k--) when the line
                        // already holds that number.
                        int num = random.nextInt(MAX)+1;
                        for(int l = 0;l<numbers[0][0].length;l++){
                            if(numbers[i][j][l] == num)
                                used = true;
                        }
                        if(!used)
                            numbers[i][j][k] = num;
                        else k--;
                    }
                    // Sorting happens before blanking, so the numbers left in place stay in
                    // ascending order.
                    Arrays.sort(numbers[i][j]);
                }else if(cardType == CARD_TYPE_REGULAR){
                    // column k holds a number of the k-th ten: 1-9 first, 80-90 last
                    for (int k = 0; k<numbers[0][0].length; k++) {
                        boolean used = true;
                        while(used) {
                            // For example, column 3 with offset 7 gives 37; an offset already in
                            // usedSet is drawn again.
                            int num = random.nextInt(10);
                            if(k == 0){
                                num = random.nextInt(9) + 1;
                            } else if(k == numbers[0][0].length-1){
                                num = random.nextInt(11);
                            }
                            if (usedSet.contains(10 * k + num)) {
                                used = true;
                            } else {
                                used = false;
                                usedSet.add(10 * k + num);
                                numbers[i][j][k] = 10 * k + num;
                            }
                        }
                    }
                }


            }

            //put blank_cells
            for (int j = 0; j<numbers[0].length; j++) {
                int[] selectedColumns = new int[BLANK_CELLS_IN_LINE];
                for (int k = 0; k<selectedColumns.length; k++) {
                    selectedColumns[k] = -1;
                }

                int p = 0;
                while (p<BLANK_CELLS_IN_LINE) {
                    // a number between 0 and num of columns
                    int num = random.nextInt(numbers[0][0].length);
                    boolean used = false;
                    for (int k = 0; k<selectedColumns.length; k++) {
                        if (selectedColumns[k] == num) {
                            used = true;
                        }
                    }

                    if (!used) {
                        selectedColumns[p] = num;

                        numbers[i][j][num] = -1;
                        p++;
                    }
                }
            }
        }

        return numbers;

    }


    /**
     * Searches only the six-slot window, so -1 also matches while slots are still empty.
     */
    public boolean containsInCurrentNumbers(int num) {
        for (int i = 0; i<currentNumbers.length; i++) {
            if (num == currentNumbers[i])
                return true;
        }
        return false;
    }


    /**
     * Reports all cards done when remainingCounter reaches zero; otherwise it reports each card
     * whose three line counters are all zero. This method does not lower those counters itself.
     */
    public void checkIsGameDone() {

        if(remainingCounter == 0){
            callBack_activity.allCardsFullyDone();

        }
        else{
            for (int i = 0; i<NUM_OF_CARDS; i++) {

                //one card finished
                if(remainingCountersPerLine[NUM_OF_LINES_IN_CARD*i + 0] == 0 &&
                        remainingCountersPerLine[NUM_OF_LINES_IN_CARD*i + 1] == 0  &&
                        remainingCountersPerLine[NUM_OF_LINES_IN_CARD*i + 2] == 0 ){
                    callBack_activity.oneCardFullySigned(0,i);

                }
            }
        }



    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public static final int CARD_TYPE_REGULAR = 1;
    public static final int CARD_TYPE_HARD = 2;

    /**
     * Shuffles in place by Fisher-Yates: each position from the end swaps with a random index at
     * or below it; for length 4, i runs 3, 2, 1. ThreadLocalRandom is used from API 21 onward.
     */
    public void shuffleArray(int[] ar)
    {

        Random rnd;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rnd = ThreadLocalRandom.current();
        } else {
            rnd = new Random();
        }
        for (int i = ar.length - 1; i > 0; i--)
        {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            int a = ar[index];
            ar[index] = ar[i];
            ar[i] = a;
        }
    }
}
