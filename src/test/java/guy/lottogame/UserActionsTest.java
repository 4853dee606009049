/*
 * Tests the menu's user actions, each started from its own view in Activity_Menu: renaming,
 * choosing a country flag, choosing a theme, turning sound off, the rate prompt on back, the about
 * box and the more-apps page. Each test starts a fresh menu and drives the dialogs through a few
 * helpers. open clicks a view and returns the newest AlertDialog, and press and pick click a
 * button or a list row. After each click these helpers advance the main looper. saved() reads the
 * user back from preferences, which shows what was persisted and not only what is held in memory.
 * find searches a view tree for the first view of a type.
 */
package guy.lottogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textview.MaterialTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.gson.Gson;

import guy.lottogame.Utils.MSP;
import guy.lottogame.Utils.MyGameUtils;
import guy.lottogame.Utils.MyMediaPlayerV3;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The menu's user actions (jobs 12-18), each opened from its own entry in Activity_Menu.
 */
@RunWith(RobolectricTestRunner.class)
public class UserActionsTest {

    private Activity_Menu menu;

    @Before
    public void setUp() {
        menu = TestHosts.startMenu().get();
    }

    @Test
    public void newNameIsSavedAndShownEmptyNameIsRefused() {
        TextView top = menu.findViewById(R.id.menu_LBL_user);
        AlertDialog dialog = open(R.id.menu_LBL_user);
        // The dialog's only text field is found by searching its decor view depth-first.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Dana");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Dana", top.getText().toString());
        assertEquals("Dana", saved().getName());

        dialog = open(R.id.menu_LBL_user);
        // A name of only spaces is refused as empty, so the name must be trimmed before it is
        // checked.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("  ");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("The name can't be empty", ShadowToast.getTextOfLatestToast());
        assertEquals("Dana", top.getText().toString());
        assertEquals("Dana", saved().getName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenCountryIsSavedAndItsFlagShown() throws Exception {
        // The dialog lists the countries in MyGameUtils.COUNTRIES order, so the row of "fr" is its
        // index in that array.
        pick(open(R.id.menu_IMG_user), Arrays.asList(MyGameUtils.COUNTRIES).indexOf("fr"));
        assertEquals("fr", saved().getCountry());
        // The expected colour is the centre pixel of the flag resource decoded directly; NATIVE
        // graphics mode gives real pixels for this comparison.
        int flagColour = centre(BitmapFactory.decodeResource(menu.getResources(), R.drawable.flag_fr));
        ImageView flag = menu.findViewById(R.id.menu_IMG_user);
        // The image view can get its drawable later. centre returns 0 until it holds a
        // BitmapDrawable, so this polls at most 50 rounds, each 20 ms of real time plus 20 ms of
        // looper time, before the final check.
        for (int i = 0; i < 50 && centre(flag) != flagColour; i++) {
            Thread.sleep(20);
            TestHosts.advance(20);
        }
        assertEquals(flagColour, centre(flag));
    }

    @Test
    public void lockedThemeIsRefusedUnlockedThemeIsSavedAndUsedByTheNextGame() {
        // Row 1 is locked for a new user, so the pick is refused and the index stays 0.
        pick(open(R.id.menu_LAY_improve), 1);
        assertEquals("Reach rank 3 to unlock this theme", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Application_Lotto.getUser_2().getImagesIndex());

        // One point past SCORE_RANKS[2] is enough to unlock the same row, so the second pick is
        // saved.
        Application_Lotto.getUser_2().setTotalScore(User.SCORE_RANKS[2] + 1);
        pick(open(R.id.menu_LAY_improve), 1);
        assertEquals(1, saved().getImagesIndex());

        // A default model handed over as JSON, the way the menu starts a game.
        Activity_Game game = TestHosts.startGame(new GameModel()).get();
        // Gives the game screen time to build its cards before one is read.
        TestHosts.advance(700);
        MaterialTextView cell = find(game.findViewById(R.id.game_LAY_cards), MaterialTextView.class);
        // The first text cell on the board must use the text colour of theme 1.
        assertEquals(Color.parseColor(User.THEMES[1][User.THEME_TEXT_COLOR]), cell.getCurrentTextColor());
    }

    @Test
    public void soundOffInSettingsKeepsThePlayerSilent() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every sound reports a 200 ms length and no preparation delay, so playback starts at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Each created player is recorded, so the count shows whether a sound was played at all.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MyMediaPlayerV3.getInstance().playRawSound("sound_put");
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        AlertDialog settings = open(R.id.menu_LAY_settings);
        // Toggles the dialog's first switch, which turns the sound off because it was on before.
        find(settings.getWindow().getDecorView(), SwitchCompat.class).performClick();
        press(settings, DialogInterface.BUTTON_POSITIVE);
        MyMediaPlayerV3.getInstance().playRawSound("sound_put");
        // With sound off, playRawSound creates no new player.
        assertEquals(1, players.size());
    }

    @Test
    public void ratePromptComesOnceAndRateOpensTheStore() {
        // The first back press shows the rate prompt and does not leave.
        menu.onBackPressed();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=guy.lottogame", store.getDataString());
        // The prompt has been answered, so the activity is still open, and the next back press
        // finishes it.
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void laterAlsoEndsTheRatePrompt() {
        menu.onBackPressed();
        // Answering "later" also uses up the prompt, so the second back press finishes the
        // activity.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AlertDialog about = open(R.id.menu_IMG_logo);
        assertEquals("Lotto", ((TextView) about.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void moreAppsShowsEveryAppAndItsStoreButtonOpensTheStore() {
        // The more-apps images have remote addresses. This loader handles no URL, so their loads
        // fail without touching the network.
        Glide.get(menu).getRegistry().replace(GlideUrl.class, InputStream.class, new NoNetwork());
        TestHosts.advance(600);
        // Robolectric only records the started intent, so the page is built from that intent here.
        menu.findViewById(R.id.menu_LAY_apps).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        Activity_MoreApps page = Robolectric.buildActivity(Activity_MoreApps.class, intent).setup().get();
        List<MyApp> apps = MyApp.buildAppsArray();
        List<Fragment> shown = page.getSupportFragmentManager().getFragments();
        // There is one fragment per app from buildAppsArray, in the same order, which lets rows be
        // matched by index.
        assertEquals(apps.size(), shown.size());
        for (int i = 0; i < apps.size(); i++) {
            View view = shown.get(i).getView();
            assertEquals(apps.get(i).getTitle(), ((TextView) view.findViewById(R.id.app_LBL_title)).getText().toString());
        }
        // The store button of a row opens the market page for that app's package id.
        shown.get(2).getView().findViewById(R.id.app_BTN_store).performClick();
        assertEquals("market://details?id=" + apps.get(2).getPackageId(), shadowOf(page).getNextStartedActivity().getDataString());
        shown.get(apps.size() - 1).getView().findViewById(R.id.app_BTN_store).performClick();  // the Spanish version
        assertEquals("market://details?id=songstudio.songwriter_es", shadowOf(page).getNextStartedActivity().getDataString());
    }

    private AlertDialog open(int id) {
        // The clock moves 600 ms before the click and 100 ms after it, so the dialog is showing
        // when it is read.
        TestHosts.advance(600);
        menu.findViewById(id).performClick();
        TestHosts.advance(100);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        TestHosts.advance(100);
    }

    private static void pick(AlertDialog dialog, int row) {
        // The position and the id are both passed as the row; getChildAt needs that row to be laid
        // out.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(row), row, row);
        TestHosts.advance(100);
    }

    private static int centre(ImageView view) {
        // Gives 0 when the drawable is missing or not a BitmapDrawable, which the polling loop
        // treats as not loaded yet.
        return view.getDrawable() instanceof BitmapDrawable ? centre(((BitmapDrawable) view.getDrawable()).getBitmap()) : 0;
    }

    private static int centre(Bitmap bitmap) {
        // Integer division picks the middle pixel; for a bitmap 5 wide the column is 2.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Keeps Glide off the network: the more-apps images are remote addresses. */
    private static class NoNetwork implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            return new ModelLoader<GlideUrl, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                    // No load data is ever returned, because handles() rejects every URL first.
                    return null;
                }

                @Override
                public boolean handles(GlideUrl url) {
                    // Rejecting every URL means Glide never uses this loader for a load, so each
                    // remote image fails.
                    return false;
                }
            };
        }

        @Override
        public void teardown() {
        }
    }

    private static User saved() {
        // The user is stored as JSON under "SP_USER"; decoding it shows the values that were
        // saved.
        return new Gson().fromJson(MSP.getInstance().getString("SP_USER", null), User.class);
    }

    /**
     * Searches depth-first in pre-order: the view itself first, then each child subtree in order,
     * returning the first match or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The ViewGroup check runs in the loop condition, so a leaf view ends the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
