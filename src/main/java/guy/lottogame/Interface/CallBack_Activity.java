package guy.lottogame.Interface;

import guy.lottogame.Cell;

/**
 * Events a card reports to the screen hosting it.
 */
public interface CallBack_Activity
{
    void allCardsFullyDone();

    void oneCardFullySigned(int playerIndex, int cardIndex);

    /**
     * Called by Card when ONE line had been signed by the user
     *
     * @param playerIndex the player, 0 for the user
     * @param signedLine  the num of line that just had a sign by user
     */
    void oneLineFullySigned(int playerIndex, int signedLine);

    void inLineMissed(int playerIndex, int missedLine);

    /**
     * just when user fail to match a cell!
     *
     * @param card
     * @param row
     * @param column
     * @param num
     */
    void numberMissed(int card, int row, int column, int num);

    void numberSigned(int playerIndex);

    Cell getCell(int[] cellId);

}
