/*
 * Reports a click on a number at a card, row and column.
 */
package guy.lottogame.Interface;

public interface CallBack_NumberClicked
{

    void numberClickedOnCard(int card, int row, int column, int num);
}
