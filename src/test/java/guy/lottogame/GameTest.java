/*
 * Plays the game screen under Robolectric with the Choreographer paused, so the clock moves only
 * through TestHosts.advance. start launches Activity_Game with a model through TestHosts.startGame
 * and skips the loading phase; each draw then advances one period and records the number in the
 * ball label. The cell helpers walk the card views and recognise cells by their "##" tags. Cells
 * are marked by clicking the cell's parent, and the tests check text, images, score and coin
 * labels, the progress strips and how the round ends. Two static flags on Activity_Game are reset
 * by reflection around every test, because they outlive each test's activity.
 */
package guy.lottogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;

import guy.lottogame.Utils.MSP;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game screen (jobs 4-8): Activity_Game started with a model as JSON, the clock moved. Start
 * timeline: cards built at 500 ms, the draw ticker starts 4700 ms (single) or 11700 ms (five
 * players) in, and the first number comes one period later.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Used as both the model's gameSpeed and the time each draw() moves the clock, so every draw()
     * lands on exactly one new number.
     */
    private static final int SPEED = 200;
    private ActivityController<Activity_Game> controller;
    private Activity_Game game;
    /**
     * Every number read by draw() in order, across the whole test, including after a second
     * start().
     */
    private final List<Integer> drawn = new ArrayList<>();

    /** GUY_MODE and TICK_MODE are static; the Choreographer must not move the clock by itself. */
    @Before
    @After
    public void resetStatics() throws Exception {
        // Paused, so animation frames cannot move the main looper's clock on their own between
        // advances.
        ShadowChoreographer.setPaused(true);
        for (String name : new String[]{"GUY_MODE", "TICK_MODE"}) {
            Field f = Activity_Game.class.getDeclaredField(name);
            f.setAccessible(true);
            // The fields are read by reflection and made accessible, then GUY_MODE is set false
            // and TICK_MODE true, so numbers are drawn on the timer and nothing is marked
            // automatically unless a test turns it on.
            f.setBoolean(null, name.equals("TICK_MODE"));
        }
    }

    /**
     * powers[0] = 1 turns on the first power, the hint the single-player test expects to point at
     * the newest number. gameType 1 is the five-player round, so it waits 11700 ms before the
     * ticker starts and a single round waits 4700 ms, leaving the first number one draw() away.
     */
    private void start(int gameType, int speed) {
        GameModel model = new GameModel();
        model.gameType = gameType;
        model.gameSpeed = speed;
        model.powers[0] = 1;
        controller = TestHosts.startGame(model);
        game = controller.get();
        TestHosts.advance(gameType == 1 ? 11700 : 4700);
    }

    /** Moves to the next draw and returns the number shown. */
    private int draw() {
        // The first call after start() lands on the first number, which comes one period after the
        // ticker starts.
        TestHosts.advance(SPEED);
        // Trimmed because the ball label's text is compared elsewhere without its padding.
        drawn.add(Integer.parseInt(text(R.id.num).trim()));
        return drawn.get(drawn.size() - 1);
    }

    /** Draws until a number on the card comes and returns its first cell. */
    private TextView drawUntilOnCard() {
        // 90 draws is the limit used across these tests for a whole round.
        for (int d = 0; d < 90; d++) {
            List<TextView> on = cellsOf(draw());
            if (!on.isEmpty()) return on.get(0);
        }
        throw new AssertionError("no card number drawn");
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private List<TextView> cells() {
        List<TextView> out = new ArrayList<>();
        collect(game.findViewById(R.id.game_LAY_cards), out);
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        // Only MaterialTextViews whose tag contains "##" count as cells, and the recursion reaches
        // cells nested at any depth under the cards layout.
        if (v instanceof MaterialTextView && String.valueOf(v.getTag()).contains("##")) out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static int[] tag(TextView cell) {
        // Fields 0 and 1 are the card and the line, giving strip segment 3 * card + line, and
        // field 3 is the cell's number, with -1 for an empty cell; field 2 is not read by these
        // tests.
        String[] p = cell.getTag().toString().split("##");
        return new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3])};
    }

    private List<TextView> cellsOf(int n) {
        List<TextView> out = new ArrayList<>();
        for (TextView c : cells()) if (tag(c)[3] == n) out.add(c);
        return out;
    }

    private static void tap(TextView cell) {
        ((View) cell.getParent()).performClick();
    }

    private static ImageView image(TextView cell) {
        // The image is the parent's second child, beside the number text.
        return (ImageView) ((ViewGroup) cell.getParent()).getChildAt(1);
    }

    private static int imageRes(TextView cell) {
        // Reads the resource id the shown drawable was made from, so it can be compared with
        // R.drawable ids.
        return shadowOf(image(cell).getDrawable()).getCreatedFromResId();
    }

    private int marked() {
        int n = 0;
        // A marked cell shows "---" in place of its number.
        for (TextView c : cells()) if (c.getText().toString().equals("---")) n++;
        return n;
    }

    /** Colour of segment (3 * card + line) of player strip; the main strip is the user's. */
    private int strip(int layId, int player, int segment) {
        // The layout's child at player holds the strip as its first child; only every second child
        // of the strip is a segment, so segment s sits at child 2 * s.
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) game.findViewById(layId)).getChildAt(player)).getChildAt(0);
        return ((ColorDrawable) strip.getChildAt(2 * segment).getBackground()).getColor();
    }

    private int color(int id) {
        return game.getResources().getColor(id);
    }

    private void assertEndScreen(int finishType) {
        // A finished round must close the game, store its finish type in the current game data and
        // start the end screen with the model extra.
        assertTrue(game.isFinishing());
        assertEquals(finishType, Application_Lotto.getCurrentGameData().getFinishType());
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(Activity_EndGame.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra(Activity_Game.EXTRA_ACTIVITY_KEY_GAME_MODEL));
    }

    @Test
    public void singlePlayerDrawsAndTapMarksOnlyDrawnNumbers() {
        // The extra draw() leaves at least two numbers drawn, so drawn.get(size - 2) exists for
        // the previous-number label.
        start(0, SPEED);
        draw();
        TextView cell = drawUntilOnCard();
        assertEquals(drawn.get(drawn.size() - 2).toString(), text(R.id.game_LBL_previousNum_1).trim());
        assertEquals("hint power points at the new number", R.drawable.ic_finger_pointer_s, imageRes(cell));

        for (TextView other : cells()) {
            // A cell whose number has not come yet must not mark when tapped.
            if (tag(other)[3] != -1 && !drawn.contains(tag(other)[3])) {
                tap(other);
                assertNotEquals("---", other.getText().toString());
                break;
            }
        }
        assertEquals("0", text(R.id.game_LBL_score));
        tap(cell);
        assertEquals("---", cell.getText().toString());
        assertEquals(R.drawable.ic_success_v_full_1, imageRes(cell));
        assertEquals(View.VISIBLE, image(cell).getVisibility());
        assertEquals("1", text(R.id.game_LBL_score));
        // The second tap on the same cell leaves the score at 1.
        tap(cell);
        assertEquals("a marked cell scores once", "1", text(R.id.game_LBL_score));
    }

    @Test
    public void numberLeavingTheSixNumberWindowUnmarkedIsMissed() {
        start(0, SPEED);
        TextView cell = drawUntilOnCard();
        int[] at = tag(cell);
        // After five more draws the number is the sixth most recent, still inside the window, so
        // the cell has no image and its segment is still incomplete.
        for (int d = 0; d < 5; d++) draw();
        assertEquals(View.INVISIBLE, image(cell).getVisibility());
        assertEquals(color(R.color.skv_progress_incomplete), strip(R.id.game_LAY_mainProgress, 0, 3 * at[0] + at[1]));

        // The sixth draw pushes it to seventh, outside the window: the miss icon and missed colour
        // appear, and a late tap no longer marks or scores.
        draw();
        assertEquals(View.VISIBLE, image(cell).getVisibility());
        assertEquals(R.drawable.ic_error_x_semifull, imageRes(cell));
        assertEquals(color(R.color.skv_progress_missed), strip(R.id.game_LAY_mainProgress, 0, 3 * at[0] + at[1]));
        tap(cell);
        assertNotEquals("---", cell.getText().toString());
        assertEquals("0", text(R.id.game_LBL_score));
    }

    @Test
    public void fullCardEndsTheRoundOnTheEndScreen() {
        start(0, SPEED);
        // Taps every cell of each drawn number until the round ends; the inner guard stops tapping
        // once a tap has finished the game.
        while (!game.isFinishing() && drawn.size() < 90) {
            for (TextView cell : cellsOf(draw())) {
                if (!game.isFinishing()) tap(cell);
            }
        }
        // A line counts as full when every non-empty cell on it is marked, checked over all nine
        // segments.
        int lines = 0;
        for (int line = 0; line < 9; line++) {
            boolean full = true;
            for (TextView c : cells()) {
                int[] at = tag(c);
                if (3 * at[0] + at[1] == line && at[3] != -1 && !c.getText().toString().equals("---")) full = false;
            }
            if (full) lines++;
        }
        // Round score: one point per marked cell, 10 per full line and 100 for the full card, e.g.
        // 20 marks and 4 lines give 20 + 40 + 100 = 160.
        int score = marked() + 10 * lines + 100;
        assertEquals(String.valueOf(score), text(R.id.game_LBL_score));
        // The user's total also equals this round's score, so the round added its score to a total
        // that started at zero.
        assertEquals(score, Application_Lotto.getUser_2().getTotalScore());
        assertEndScreen(1);
    }

    @Test
    public void fivePlayerRoundBuildsOpponentsAndTheirStrips() {
        GameModel model = new GameModel();
        model.gameType = 1;
        // Built without start() so the loading phase can be inspected at 600 ms, just after the
        // cards are built at 500.
        controller = TestHosts.startGame(model);
        game = controller.get();
        TestHosts.advance(600);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_LAY_loadingPlayers).getVisibility());
        // At 600 ms the last loading image is still fully transparent.
        assertEquals(0f, game.findViewById(R.id.game_IMG_loadingPlayer_4).getAlpha(), 0);  // fades in last
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_LAY_otherPlayers).getVisibility());
        int[] names = {R.id.game_LBL_p1, R.id.game_LBL_p2, R.id.game_LBL_p3, R.id.game_LBL_p4};
        int[] countries = {R.id.game_LBL_pc1, R.id.game_LBL_pc2, R.id.game_LBL_pc3, R.id.game_LBL_pc4};
        for (int p = 0; p < 4; p++) {
            assertFalse(text(names[p]).isEmpty());
            assertFalse(text(countries[p]).isEmpty());
            // Each country text names a drawable "flag_" + code, looked up as MyViewUtils.getImage
            // does, and an id of 0 would mean no such flag.
            assertNotEquals(0, game.getResources().getIdentifier("flag_" + text(countries[p]), "drawable", game.getPackageName()));
        }
        // The main strip holds only the user's row and the other layout holds the four opponents;
        // segment 8 is the last of nine, still incomplete for the fourth opponent.
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.game_LAY_mainProgress)).getChildCount());
        assertEquals(4, ((ViewGroup) game.findViewById(R.id.game_LAY_progresses)).getChildCount());
        assertEquals(color(R.color.skv_progress_incomplete), strip(R.id.game_LAY_progresses, 3, 8));

        // 600 + 11100 brings the clock to 11700 ms, when the ticker starts.
        TestHosts.advance(11100 + 3000);    // draws from 11.7 s, the first number 3 s later
        assertEquals(1f, game.findViewById(R.id.game_IMG_loadingPlayer_4).getAlpha(), 0);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.game_LAY_loadingPlayers).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_LAY_game).getVisibility());
        assertFalse(text(R.id.num).isEmpty());
    }

    /** Takes the network away just after a check; the third failed check, 6 s on, shows the dialog. */
    private Dialog loseNetwork(ShadowConnectivityManager net) {
        // Kept so the first assert can show no new dialog has opened yet.
        Dialog before = ShadowDialog.getLatestDialog();
        net.setActiveNetworkInfo(null);
        TestHosts.advance(5900);
        assertTrue(ShadowDialog.getLatestDialog() == before);
        // The failure that shows the dialog comes exactly 6000 ms after the network went; at 5900
        // ms nothing had changed.
        TestHosts.advance(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Dialog_Internet && dialog.isShowing());
        return dialog;
    }

    @Test
    public void lostNetworkShowsDialogAndEndsRoundUnlessItReturns() {
        // A 3000 ms period keeps draws slow, so the shown number can be compared before and after.
        start(1, 3000);
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);

        Dialog dialog = loseNetwork(net);
        String shown = text(R.id.num);
        net.setActiveNetworkInfo(online);
        // Two seconds after the network comes back the dialog has closed itself.
        TestHosts.advance(2000);
        assertFalse(dialog.isShowing());
        // 14 s later the round is still going and the ball shows a different number.
        TestHosts.advance(14000);
        assertFalse(game.isFinishing());
        assertNotEquals("draws go on", shown, text(R.id.num));

        loseNetwork(net);
        // With the network still gone the round ends 13 s after the dialog opens, 19 s after the
        // loss, with finish type 4.
        TestHosts.advance(12900);
        assertFalse(game.isFinishing());
        TestHosts.advance(100);
        assertEndScreen(4);
    }

    private void assertRefused(int bonusId, long coins) {
        // Cleared so the latest toast can only come from this click.
        ShadowToast.reset();
        game.findViewById(bonusId).performClick();
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals(coins, Application_Lotto.getUser_2().getCoins());
    }

    @Test
    public void searchAndDestroyMarksADrawnNumberForOneCoin() {
        Application_Lotto.getUser_2().setCoins(1);
        start(0, SPEED);
        game.findViewById(R.id.game_LAY_bonus_1).performClick();
        // Before any number is drawn the power finds nothing to mark and keeps the coin.
        assertEquals("nothing to mark, nothing spent", 1, Application_Lotto.getUser_2().getCoins());

        drawUntilOnCard();
        // Now a drawn number is on a card: one cell is marked, the score goes to 1 and the single
        // coin is spent.
        game.findViewById(R.id.game_LAY_bonus_1).performClick();
        assertEquals(1, marked());
        assertEquals("1", text(R.id.game_LBL_score));
        assertEquals("0", text(R.id.game_LBL_coins));
        assertRefused(R.id.game_LAY_bonus_1, 0);
    }

    @Test
    public void pathfinderMarksFiveDrawnNumbersForThreeCoins() {
        Application_Lotto.getUser_2().setCoins(5);
        start(0, SPEED);
        // Costs 3 of the 5 coins and starts a counter of five automatic marks.
        game.findViewById(R.id.game_LAY_bonus_2).performClick();
        assertEquals("2", text(R.id.game_LBL_coins));
        assertEquals("+5", text(R.id.game_LBL_pathfinderCounter));
        View counter = game.findViewById(R.id.game_LBL_pathfinderCounter);
        // Draws until the counter hides, meaning its five marks are used up.
        for (int d = 0; d < 90 && counter.getVisibility() == View.VISIBLE; d++) draw();
        assertEquals(View.INVISIBLE, counter.getVisibility());
        int auto = marked();
        assertTrue(auto >= 5 && auto <= 7);   // a number on several cards is marked on each
        // Ten more draws add no marks, so the power is spent.
        for (int d = 0; d < 10; d++) draw();
        assertEquals(auto, marked());
        // The 2 coins left are short of its price, so the second use is refused.
        assertRefused(R.id.game_LAY_bonus_2, 2);
    }

    @Test
    public void deleteMissNeedsSixCoinsAndChargesFive() {
        Application_Lotto.getUser_2().setCoins(5);
        start(0, SPEED);
        TextView cell = drawUntilOnCard();
        // After six more draws the number has left the window and the cell is missed.
        for (int d = 0; d < 6; d++) draw();
        assertEquals(R.drawable.ic_error_x_semifull, imageRes(cell));
        // Five coins are refused, though the test title says the charge is five.
        assertRefused(R.id.game_LAY_bonus_3, 5);

        Application_Lotto.getUser_2().setCoins(6);
        game.findViewById(R.id.game_LAY_bonus_3).performClick();
        // After 3000 ms the window closes, and a tap on the missed cell no longer brings it back.
        TestHosts.advance(3000);            // the window closes
        tap(cell);
        assertEquals(R.drawable.ic_error_x_semifull, imageRes(cell));
        // Both clicks happen with six coins and the end balance is 1, so only one charge of 5 is
        // taken and the window that closed unused leaves the balance unchanged.
        game.findViewById(R.id.game_LAY_bonus_3).performClick();
        tap(cell);
        assertEquals(R.drawable.ic_success_v_full_1, imageRes(cell));
        assertEquals("1", text(R.id.game_LBL_score));
        assertEquals("1", text(R.id.game_LBL_coins));
    }

    @Test
    public void developerModeShowsTheGuyControls() {
        start(0, SPEED);
        assertEquals(View.GONE, game.findViewById(R.id.game_LAY_guy).getVisibility());

        // The saved flag is read when a game starts, so the second start() builds a new activity
        // with the controls shown.
        MSP.getInstance().putBoolean("SP_GUY_MODE", true);
        start(0, SPEED);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_LAY_guy).getVisibility());
        game.findViewById(R.id.game_TOG_guy).performClick();
        drawUntilOnCard();
        assertTrue("guy mode marks by itself", marked() > 0);

        // With the tick off, a second of clock moves nothing and a click on the ball draws the
        // next number.
        game.findViewById(R.id.game_TOG_tick).performClick();     // tick off: a tap on the ball draws
        String shown = text(R.id.num);
        TestHosts.advance(1000);
        assertEquals(shown, text(R.id.num));
        game.findViewById(R.id.unit).performClick();
        assertNotEquals(shown, text(R.id.num));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        start(0, 3000);
        // The first back press only shows the toast and keeps the game open.
        game.onBackPressed();
        assertEquals(game.getString(R.string.please_click_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        // After 2000 ms the press has expired, so the next press counts as a first press again and
        // only the third, straight after, leaves.
        TestHosts.advance(2000);
        game.onBackPressed();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void singlePlayerPausesInTheBackground() {
        start(0, SPEED);
        int shown = draw();
        // While paused, 2000 ms of clock draws nothing, and after resume the next draw gives a new
        // number.
        controller.pause();
        TestHosts.advance(2000);
        assertEquals(String.valueOf(shown), text(R.id.num).trim());
        controller.resume();
        assertNotEquals(shown, draw());
    }

    /** Paused in the loading seconds, or as the ticker starts: nothing drawn away, drawing after. */
    @Test
    public void singlePlayerPausedBeforeItsFirstDrawDrawsAfterResume() {
        // 3000 ms falls in the loading seconds, and 4700 ms is the moment the ticker is due to
        // start.
        for (long pauseAt : new long[]{3000, 4700}) {
            GameModel model = new GameModel();
            model.gameSpeed = SPEED;
            controller = TestHosts.startGame(model);
            game = controller.get();
            // Advancing to 100 ms before the pause moment makes the posted pause fall due at
            // exactly pauseAt.
            TestHosts.advance(pauseAt - 100);
            new Handler(Looper.getMainLooper()).postDelayed(controller::pause, 100); // behind a startTimer due then
            // Five seconds paused leave the ball empty: no number was drawn while the game was in
            // the background.
            TestHosts.advance(5000);
            assertEquals("", text(R.id.num));
            controller.resume();
            // Two periods after resume are enough for the first number.
            TestHosts.advance(2 * SPEED);
            assertNotEquals("", text(R.id.num));
            // Each pass tears its activity down, so its timers cannot run into the next pass.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void missingModelExtraPlaysTheDefaultSingleGame() {
        // Built with no intent, so the game has no model extra and must fall back to the default
        // model.
        controller = Robolectric.buildActivity(Activity_Game.class).setup();
        game = controller.get();
        TestHosts.advance(4700 + 3000);
        // The opponents' layout stays hidden, showing the default is a single round.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.game_LAY_otherPlayers).getVisibility());
        assertNotEquals("", text(R.id.num));
    }
}
