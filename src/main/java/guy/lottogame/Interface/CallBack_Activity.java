package guy.lottogame.Interface;

import guy.lottogame.Cell;

/**
 * Events a card reports to the screen hosting it.
 */
public interface CallBack_Activity
{
    void allCardsFullyDone();

    void oneCardFullySigned(int num, int level);

    /**
     * Called by Card when ONE line had been signed by the user
     *
     * @param num        the card number in set
     * @param signedLine the num of line that just had a sign by user
     */
    void oneLineFullySigned(int num, int signedLine);

    void inLineMissed(int num, int missedLine);

    /**
     * just when user fail to match a cell!
     *
     * @param level
     * @param row
     * @param column
     * @param num
     */
    void numberMissed(int level, int row, int column, int num);

    void numberSigned(int num);

    Cell getCell(int[] cellId);

}
