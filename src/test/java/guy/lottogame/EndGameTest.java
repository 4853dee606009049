/*
 * Drives the end-of-round screen the way a finished game hands it over: a GameData is built,
 * scored and given a finish type, then stored in Application_Lotto, while the GameModel travels as
 * JSON in the intent extra. Each test starts Activity_EndGame through Robolectric, then checks
 * labels, visibilities, the user's money and coins, the latest dialog or toast and the next
 * started activity. The intent carries only the model, so the players, scores and finish type must
 * be in the application before the activity is built. Steps that wait on the clock, such as the
 * reward dialog closing itself, are driven with TestHosts.advance.
 */
package guy.lottogame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the end screen as Activity_Game.gameIsFinish hands a finished round over. */
@RunWith(RobolectricTestRunner.class)
public class EndGameTest {

    /**
     * JUnit builds a new instance for each test method, so this reference is taken before that
     * test builds any screen; the later asserts on user expect the screen to credit this same
     * object.
     */
    private final User user = Application_Lotto.getUser_2();   // fresh: 500 money, 10 coins

    /** The GameData Activity_Game builds from the model, scored, finished and handed over. */
    private static Activity_EndGame end(GameModel model, int finishType, int... scores) {
        // The number of scores sets the number of players, so one score makes a single-player
        // round and five scores fill five rows; player 0 is made the user by taking the user's
        // name and the master flag.
        GameData data = new GameData(scores.length, model.betRatio, model.winRatio,
                model.gameType, model.cardType);
        data.allPlayers.get(0).setName(Application_Lotto.getUser_2().getName());
        data.allPlayers.get(0).setMaster(true);
        // Score i goes to player i, so the first value is the user's and the order of the rest
        // decides places, e.g. 80, 90, 70, 60, 50 puts the user second.
        for (int i = 0; i < scores.length; i++)
            data.allPlayers.get(i).setScore(scores[i]);
        data.setFinishType(finishType);
        // Stored before the activity is built, so it is already in place when setup() runs
        // onCreate.
        Application_Lotto.setCurrentGameData(data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_EndGame.class)
                .putExtra(Activity_Game.EXTRA_ACTIVITY_KEY_GAME_MODEL, new Gson().toJson(model));
        // setup() takes the activity through create, start and resume and makes it visible, so
        // prizes are already credited when it returns, and the tests read money straight after.
        return Robolectric.buildActivity(Activity_EndGame.class, intent).setup().get();
    }

    private static String text(Activity_EndGame a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(Activity_EndGame a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void singleWinCreditsPrizeAndBackShowsRewardBeforeLeaving() {
        // 145 is the lowest winning score, since the loss test shows 144 losing with the same
        // model.
        Activity_EndGame a = end(new GameModel(), Constants.FINISH_TYPE_PLAYER_CARD, 145);
        int money = Constants.PRIZE_FOR_SINGLE_PLAYER_MONEY, coins = Constants.PRIZE_FOR_SINGLE_PLAYER_COIN;
        assertEquals(500 + money, user.getMoney());
        assertEquals(10 + coins, user.getCoins());
        // Rerunning the application's onCreate builds a fresh user from what was saved, so a
        // matching balance on the new getUser_2 shows the prize was stored, not only held in
        // memory.
        RuntimeEnvironment.getApplication().onCreate();            // the prize survives a restart
        assertEquals(500 + money, Application_Lotto.getUser_2().getMoney());
        assertEquals("+" + money, text(a, R.id.endGame_LBL_1playerMoney));
        assertEquals("+" + coins, text(a, R.id.endGame_LBL_1playerCoin));
        assertEquals(View.VISIBLE, shown(a, R.id.endGame_LAY_double));

        // With a prize to show, back does not leave at once: the reward dialog opens first and the
        // activity stays open until the dialog goes.
        a.findViewById(R.id.endGame_BTN_back).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof Dialog_Reward && reward.isShowing());
        assertEquals("" + money, ((TextView) reward.findViewById(R.id.reward_LBL_money)).getText().toString());
        assertEquals("" + coins, ((TextView) reward.findViewById(R.id.reward_LBL_coins)).getText().toString());
        assertFalse(a.isFinishing());
        // 1400 ms covers both the dialog dismissing itself and the activity finishing after it.
        TestHosts.advance(1400);                    // the dialog closes itself, then the screen goes
        assertFalse(reward.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void lossAndStoppedGameCreditNothingAndShowTheBetLost() {
        // 144 is one short of a win; a stopped game (type 4) loses whatever the score
        Activity_EndGame lost = end(new GameModel(), Constants.FINISH_TYPE_NUMBERS_DONE, 144);
        // 200 is well past a winning score, yet FINISH_TYPE_GAME_DESTROY still counts as a loss.
        Activity_EndGame stopped = end(new GameModel(), Constants.FINISH_TYPE_GAME_DESTROY, 200);
        for (Activity_EndGame a : new Activity_EndGame[]{lost, stopped}) {
            // Both screens show the default model's bet of 100 as lost, with neither the coin
            // label nor the double offer.
            assertEquals("-100", text(a, R.id.endGame_LBL_1playerMoney));
            assertEquals(View.INVISIBLE, shown(a, R.id.endGame_LBL_1playerCoin));
            assertEquals(View.INVISIBLE, shown(a, R.id.endGame_LAY_double));
        }
        assertTrue(text(stopped, R.id.endGame_LBL_1playerMessage).contains("stopped"));
        // Two losing screens were built and the balance is still at its starting values, so the
        // end screen neither credits nor takes anything on a loss.
        assertEquals(500, user.getMoney());
        assertEquals(10, user.getCoins());

        lost.findViewById(R.id.endGame_BTN_back).performClick();   // no prize: leaves at once
        // Robolectric clears dialogs between tests, so null here means this click opened no
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(lost.isFinishing());
    }

    @Test
    public void fivePlayersPlaceDecidesThePrize() {
        // One model serves four rounds; each end() call builds a new GameData, but the user's
        // money and coins keep adding up across them.
        GameModel five = new GameModel();
        five.gameType = Constants.GAME_TYPE_5_PLAYERS;
        // Sorted, the scores run 90, 80, 70, 60, 50, so the user's 80 is second; place 2 reads
        // index 1 of PRIZES_MONEY and PRIZES_COINS, so the index is the place minus one.
        Activity_EndGame second = end(five, Constants.FINISH_TYPE_PLAYER_CARD, 80, 90, 70, 60, 50);
        assertEquals(View.VISIBLE, shown(second, R.id.endGame_LAY_multiPlayer));
        assertTrue(text(second, R.id.endGame_LBL_playerName_2).endsWith(" - 80"));
        assertEquals("+" + Constants.PRIZES_MONEY[1], text(second, R.id.endGame_LBL_playerMoney_2));
        assertEquals(500 + Constants.PRIZES_MONEY[1], user.getMoney());
        assertEquals(10 + Constants.PRIZES_COINS[1], user.getCoins());
        assertEquals(View.VISIBLE, shown(second, R.id.endGame_LAY_double));

        // third place: money only, so the coin part of the offer hides
        Activity_EndGame third = end(five, Constants.FINISH_TYPE_PLAYER_CARD, 70, 90, 80, 60, 50);
        // The coins stay at the second-place total, so third place adds PRIZES_MONEY[2] and no
        // coins.
        assertEquals(500 + Constants.PRIZES_MONEY[1] + Constants.PRIZES_MONEY[2], user.getMoney());
        assertEquals(10 + Constants.PRIZES_COINS[1], user.getCoins());
        assertEquals(View.INVISIBLE, shown(third, R.id.endGame_LAY_doubleCoins));

        // Balance taken before the fourth-place round, so the next assert shows that place adds
        // nothing.
        long money = user.getMoney();
        Activity_EndGame fourth = end(five, Constants.FINISH_TYPE_PLAYER_CARD, 60, 90, 80, 70, 50);
        assertEquals(money, user.getMoney());
        // With no prize there is nothing to double, so the offer is hidden.
        assertEquals(View.INVISIBLE, shown(fourth, R.id.endGame_LAY_double));

        // a round of three fills three rows
        Activity_EndGame ofThree = end(five, Constants.FINISH_TYPE_PLAYER_CARD, 90, 80, 70);
        // 90, 80, 70 makes the user first of three, so the third row holds 70 and the credit is
        // PRIZES_MONEY[0].
        assertTrue(text(ofThree, R.id.endGame_LBL_playerName_3).endsWith(" - 70"));
        assertEquals(money + Constants.PRIZES_MONEY[0], user.getMoney());
    }

    @Test
    public void watchedVideoTriplesThePrizeOnceAndHidesTheOffer() {
        // A score of 150 wins the single prize, which the totals below show is 200 money and 2
        // coins.
        Activity_EndGame a = end(new GameModel(), Constants.FINISH_TYPE_PLAYER_CARD, 150);
        a.findViewById(R.id.endGame_LAY_double).performClick();   // the stand-in plays it through
        assertEquals("You tripled your rewards", ShadowToast.getTextOfLatestToast());
        // The end totals are three times the prize in all, 500 + 600 and 10 + 6, so the base
        // credit is replaced by the triple rather than having the triple added on top.
        assertEquals(500 + 3 * 200, user.getMoney());
        assertEquals(10 + 3 * 2, user.getCoins());
        assertEquals("+600", text(a, R.id.endGame_LBL_1playerMoney));
        assertEquals("+6", text(a, R.id.endGame_LBL_1playerCoin));
        // Hiding the offer after use stops a second tripling from the same screen.
        assertEquals(View.INVISIBLE, shown(a, R.id.endGame_LAY_double));
    }

    @Test
    public void againStartsTheSameModelWithoutPowerOnlyWhenMoneyCoversTheBet() {
        GameModel model = new GameModel();
        model.gameSpeed = Constants.GAME_SPEED_FAST;
        model.cardType = GameData.CARD_TYPE_HARD;
        // Speed, card type and two powers all differ from the defaults, so the asserts below can
        // tell which fields carry into the next round.
        model.powers = new int[]{1, 0, 1, 0, 0};
        Activity_EndGame a = end(model, Constants.FINISH_TYPE_PLAYER_CARD, 145);
        // The money covers the bet, so the warning label that replaces the button stays hidden.
        assertEquals(View.INVISIBLE, shown(a, R.id.endGame_LBL_again));
        a.findViewById(R.id.endGame_BTN_again).performClick();
        // As with back, the reward dialog comes first, and nothing starts until it closes.
        assertNull(shadowOf(a).getNextStartedActivity());          // the reward dialog comes first
        TestHosts.advance(1400);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Game.class.getName(), next.getComponent().getClassName());
        // The next model is decoded from the same JSON extra the game reads; speed and card carry
        // over, while all five powers come back as zero.
        GameModel again = new Gson().fromJson(
                next.getStringExtra(Activity_Game.EXTRA_ACTIVITY_KEY_GAME_MODEL), GameModel.class);
        assertEquals(Constants.GAME_SPEED_FAST, again.gameSpeed);
        assertEquals(GameData.CARD_TYPE_HARD, again.cardType);
        assertArrayEquals(new int[5], again.powers);
        assertTrue(a.isFinishing());

        // 99 is under the bet, and a loss adds nothing, so the again button is removed (GONE, not
        // INVISIBLE) and the warning shows.
        user.setMoney(99);                                          // short of the bet of 100
        Activity_EndGame poor = end(model, Constants.FINISH_TYPE_NUMBERS_DONE, 10);
        assertEquals(View.GONE, shown(poor, R.id.endGame_BTN_again));
        assertEquals(View.VISIBLE, shown(poor, R.id.endGame_LBL_again));

        // The check uses the balance after the prize: 50 + 200 = 250, which covers the bet, so the
        // button shows.
        user.setMoney(50);                                          // the prize of 200 covers the bet
        Activity_EndGame won = end(new GameModel(), Constants.FINISH_TYPE_PLAYER_CARD, 150);
        assertEquals(View.VISIBLE, shown(won, R.id.endGame_BTN_again));
    }
}
