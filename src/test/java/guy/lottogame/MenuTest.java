/*
 * Starts Activity_Menu through TestHosts and checks the top bar, the five menu pages, rank locks,
 * starting a game and the help page. click advances the clock 100 ms after each click so page
 * changes settle, and page reports which of PAGES is the only one visible. The model the menu
 * hands to the game is decoded from the intent's JSON into a short string of game type, card type,
 * speed and first power. Some tests then build Activity_Game from that intent to show the bet is
 * taken when the game is created, not by the menu.
 */
package guy.lottogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import guy.lottogame.Utils.MSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher menu through Activity_Menu as the manifest starts it: the top bar, the menu pages
 * with their rank locks, starting a game, the help page and the user kept across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * In the order the menu steps through them, so page() gives the number of steps from the main
     * page, 0 to 4.
     */
    private static final int[] PAGES = {R.id.menu_LAY_menu_main, R.id.menu_LAY_menu_players,
            R.id.menu_LAY_menu_card, R.id.menu_LAY_menu_speed, R.id.menu_LAY_menu_cheat};

    private Activity_Menu menu;

    @Test
    public void savedUserSurvivesRestartAndFillsTopBar() {
        User user = Application_Lotto.getUser_2();
        user.setName("Dana");
        user.setCountry("il");
        user.setMoney(12500);
        user.setCoins(1234);
        user.setTotalScore(1200); // rank 4: 1000 < 1200 <= 1400, half way
        user.setImagesIndex(2);
        Application_Lotto.saveUser();

        // A new user object is built from the stored values, so matching fields show every one was
        // saved.
        RuntimeEnvironment.getApplication().onCreate(); // the app starts again, reading MSP
        User back = Application_Lotto.getUser_2();
        assertNotSame(user, back);
        assertEquals("Dana il 12500 1234 1200 2", back.getName() + " " + back.getCountry() + " "
                + back.getMoney() + " " + back.getCoins() + " " + back.getTotalScore() + " " + back.getImagesIndex());

        menu = TestHosts.startMenu().get();
        assertEquals("Dana", text(R.id.menu_LBL_user));
        // Money and coins are shown with thousands separators.
        assertEquals("12,500", text(R.id.menu_LBL_money));
        assertEquals("1,234", text(R.id.menu_LBL_coins));
        assertEquals("4", text(R.id.menu_LBL_rank));
        assertEquals(50, ((ProgressBar) menu.findViewById(R.id.menu_PRG_rank)).getProgress());

        // Set on the user now current in the application, then a new menu is built so it reads the
        // new score.
        back.setTotalScore(80000); // above 78,400: the top rank, its bar full
        menu = TestHosts.startMenu().get();
        assertEquals("40", text(R.id.menu_LBL_rank));
        assertEquals(100, ((ProgressBar) menu.findViewById(R.id.menu_PRG_rank)).getProgress());
    }

    @Test
    public void powerPulseStopsWhenTheMenuCloses() {
        ActivityController<Activity_Menu> controller = TestHosts.startMenu();
        View power = controller.get().findViewById(R.id.main_BTN_activateCheat1);
        // After the menu is destroyed the power button's alpha stays still over 300 ms, so its
        // pulse no longer runs.
        controller.pause().stop().destroy();
        float alpha = power.getAlpha();
        TestHosts.advance(300);
        assertEquals(alpha, power.getAlpha(), 0f);
    }

    @Test
    public void pagesStepForwardAndBackByButtonsAndDeviceBack() {
        // A first open eight days back is old enough for the banner to show.
        MSP.getInstance().putLong("SP_FIRST_OPEN", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L); // the banner shows
        menu = TestHosts.startMenu().get();
        // The ad container is 50 dp high, converted to pixels by the screen density.
        assertEquals(Math.round(50 * menu.getResources().getDisplayMetrics().density), menu.findViewById(R.id.adContainer).getHeight());
        assertTrue(menu.findViewById(R.id.menu_LAY_menu_main).getHeight() > 0);
        int[] forward = {R.id.menu_LAY_startGame, R.id.menu_LAY_player_1, R.id.menu_LAY_card_normal, R.id.menu_LAY_speed_1};
        int[] backs = {R.id.main_BTN_back1, R.id.main_BTN_back2, R.id.main_BTN_back3, R.id.main_BTN_back4};
        // Each pass goes forward, back, then forward again, so it ends one page further on and the
        // loop leaves the menu on page 4.
        for (int i = 0; i < 4; i++) {
            click(forward[i]);
            assertEquals(i + 1, page());
            click(backs[i]);
            assertEquals(i, page());
            click(forward[i]);
        }
        // The device back key steps down one page at a time, 4 to 0.
        for (int i = 4; i > 0; i--) {
            assertEquals(i, page());
            menu.onBackPressed();
        }
        assertEquals(0, page());
    }

    @Test
    public void rankLocksHardCardsAndFastSpeeds() {
        assertEquals("hard locked, speed3 locked, speed4 locked", locks(0));      // rank 1
        assertEquals("hard open, speed3 open, speed4 locked", locks(1200));      // rank 4
        assertEquals("hard open, speed3 open, speed4 open", locks(10000));       // rank 14
    }

    @Test
    public void fivePlayersRefusedWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        menu = TestHosts.startMenu().get();
        click(R.id.menu_LAY_startGame);
        // Without a network the five-player choice shows the toast and the menu stays on the
        // players page.
        click(R.id.menu_LAY_player_5);
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page());
    }

    @Test
    public void startGameHandsChosenModelWithVideoPowerAndGameTakesBet() {
        User user = Application_Lotto.getUser_2();
        user.setTotalScore(10000);
        menu = TestHosts.startMenu().get();
        walk(R.id.menu_LAY_player_5, R.id.menu_LAY_card_hard, R.id.menu_LAY_speed_4);
        // Shows a toast, then hides the button so the power cannot be added twice.
        click(R.id.main_BTN_activateCheat1); // the ad stand-in plays the video through at once
        assertEquals("Power added", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.main_BTN_activateCheat1).getVisibility());

        click(R.id.main_BTN_startGame);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Five players (1), hard card (2), a 1500 ms speed and the first power set.
        assertEquals("1 2 1500 1", model(intent));
        // 500 covers the bet, so the menu leaves the balance as it is.
        assertEquals(500, user.getMoney()); // enough money: no top-up

        // 400 ms after the start the menu has returned to page 0 and shows the power button again.
        TestHosts.advance(400); // the menu rewinds for the next round
        assertEquals(0, page());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.main_BTN_activateCheat1).getVisibility());

        Robolectric.buildActivity(Activity_Game.class, intent).create();
        // Creating the game takes the bet of 100, so 500 becomes 400.
        assertEquals(400, user.getMoney());
    }

    @Test
    public void startGameTopsUpShortMoneyToTheBet() {
        User user = Application_Lotto.getUser_2();
        user.setMoney(30);
        menu = TestHosts.startMenu().get();
        walk(R.id.menu_LAY_player_1, R.id.menu_LAY_card_normal, R.id.menu_LAY_speed_1);
        click(R.id.main_BTN_startGame);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Single player (0), normal card (1), a 4000 ms speed and no power.
        assertEquals("0 1 4000 0", model(intent)); // no video, no power
        // 30 is short of the bet, so the menu raises the balance to exactly DEFAULT_BET_MONEY, and
        // creating the game then takes it all, leaving 0.
        assertEquals(Constants.DEFAULT_BET_MONEY, user.getMoney());

        Robolectric.buildActivity(Activity_Game.class, intent).create();
        assertEquals(0, user.getMoney());
    }

    @Test
    public void helpOpensHelpPage() {
        menu = TestHosts.startMenu().get();
        click(R.id.menu_LAY_help);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Activity_Help.class.getName(), intent.getComponent().getClassName());
        // Only checks that the help page can be built and shown without throwing.
        Robolectric.buildActivity(Activity_Help.class, intent).setup();
    }

    // Starts a menu for a user with this total score and reads the locks on the card and speed pages.
    private String locks(long totalScore) {
        Application_Lotto.getUser_2().setTotalScore(totalScore);
        menu = TestHosts.startMenu().get();
        click(R.id.menu_LAY_startGame);
        // A single round is chosen to reach the card page, where the hard lock is read before
        // normal is clicked to move on to the speeds.
        click(R.id.menu_LAY_player_1);
        String card = lock("hard", R.id.menu_LAY_card_hard, R.id.menu_LAY_card_hard_out);
        click(R.id.menu_LAY_card_normal);
        return card + ", " + lock("speed3", R.id.menu_LAY_speed_3, R.id.menu_LAY_speed_3_out)
                + ", " + lock("speed4", R.id.menu_LAY_speed_4, R.id.menu_LAY_speed_4_out);
    }

    // performClick ignores setClickable(false), so a lock is read from the view and its overlay.
    private String lock(String name, int option, int overlay) {
        boolean clickable = menu.findViewById(option).isClickable();
        int shown = menu.findViewById(overlay).getVisibility();
        // A matching pair names the state; any mixed pair is spelled out so a failed assert shows
        // both values.
        if (clickable && shown == View.GONE) return name + " open";
        if (!clickable && shown == View.VISIBLE) return name + " locked";
        return name + " clickable=" + clickable + " overlay=" + shown;
    }

    private void walk(int players, int card, int speed) {
        click(R.id.menu_LAY_startGame);
        click(players);
        click(card);
        click(speed);
        // Page 4 is the powers page, the last one before starting.
        assertEquals(4, page());
    }

    private String model(Intent intent) {
        assertEquals(Activity_Game.class.getName(), intent.getComponent().getClassName());
        GameModel m = new Gson().fromJson(intent.getStringExtra(Activity_Game.EXTRA_ACTIVITY_KEY_GAME_MODEL), GameModel.class);
        return m.gameType + " " + m.cardType + " " + m.gameSpeed + " " + m.powers[0];
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
        // The 100 ms give each page change time to finish.
        TestHosts.advance(100);
    }

    // The one visible page of the five, or -1.
    private int page() {
        int visible = -1;
        for (int i = 0; i < PAGES.length; i++) {
            if (menu.findViewById(PAGES[i]).getVisibility() == View.VISIBLE) {
                // Two visible pages also count as -1, so a half-finished change cannot pass as a
                // page.
                if (visible != -1) return -1;
                visible = i;
            }
        }
        return visible;
    }

    private String text(int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }
}
