/*
 * Defines the menu's actions: starting a game with a given GameModel, opening each screen, a
 * one-time rate request and refreshing user details.
 */
package guy.lottogame.Interface;

import guy.lottogame.GameModel;

public interface CallBack_Menu
{
    void startGame(GameModel gameModel);

    void openSettings();

    void openHelpPage();

    void openImprovements();

    void openAbout();

    void oneTimeRate();

    void openMoreAppsPage();

    void openUserName();

    void openUserPage();

    void openShop();

    void refreshUserDetails();

}
