/*
 * Hosts the launcher screen: it places the user top bar and the main menu fragments, registers
 * itself as their callback, and answers their requests with dialogs, new activities or billing
 * calls. Actions that change the user (name, country, theme, money) edit the shared User from
 * Application_Lotto, save it with saveUser and redraw the top bar. The rate and more-apps flags
 * live in a Preferences object stored as Gson JSON in MSP; it is loaded fresh and saved whole each
 * time. Billing runs from onCreate to onDestroy, and its callbacks reach the shop dialog only
 * after openShop has created it.
 */
package guy.lottogame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import guy.lottogame.Interface.CallBack_InAppDialog;
import guy.lottogame.Interface.CallBack_Menu;
import guy.lottogame.Utils.MSP;
import guy.lottogame.Utils.MyGameUtils;
import guy.lottogame.Utils.MyMediaPlayerV3;
import guy.lottogame.Utils.MySignalV2;
import guy.lottogame.Utils.MyUtils;

/**
 * Launcher screen: the user's top bar above the main menu, and the menu's actions.
 */
public class Activity_Menu extends AppCompatActivity implements CallBack_Menu, CallBack_InAppDialog, MyInAppBilling.CallBack_InApp {

    /**
     * MSP key under which loadPreferences and savePreferences keep the Preferences JSON.
     */
    private static final String SP_PREFERENCES = "SP_PREFERENCES";

    private Fragment_UserTopView fragment_userTopView;
    private Fragment_Main_Menu fragment_main_menu;
    /**
     * Stays null until openShop runs, so the billing callbacks below check it before forwarding.
     */
    private Dialog_Shop dialog_shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        fragment_userTopView = Fragment_UserTopView.newInstance("Top");
        // Each callback is set before commitNow, which attaches the fragments at once, so they can
        // call back as soon as they start.
        fragment_userTopView.setCallBack(this);
        fragment_main_menu = Fragment_Main_Menu.newInstance();
        fragment_main_menu.setCallBack(this);
        // replace, so fragments restored after a recreation do not stay beside the new ones
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_LAY_topContainer, fragment_userTopView)
                .replace(R.id.menu_LAY_menuContainer, fragment_main_menu)
                .commitNow();

        // Billing is started here and stopped in onDestroy, before super.onDestroy.
        MyInAppBilling.getInstance().start(this);

        if (Constants.BANNER_ACTIVE_MENU_BOTTOM_AD) {
            initAds();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every return to this screen, so changes made in a game or another activity
        // appear.
        fragment_userTopView.displayUserDetails(false);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the menu's previous page first, then shows the rate prompt once, and only
        // then finishes the activity.
        if (fragment_main_menu.tryToPrev()) {
            return;
        }
        // Once either rate button has set rateClicked, back falls through to the default
        // behaviour; closing the dialog any other way leaves the flag false, so it returns on the
        // next back press.
        if (!loadPreferences().isRateClicked()) {
            oneTimeRate();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        MyInAppBilling.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * Same banner as Activity_Game.initAds, with its first-week rule.
     */
    private void initAds() {
        // The first time this runs, the current time is stored as the first open time and then
        // read back; apply updates the in-memory preferences at once, so the read sees the new
        // value.
        long firstOpenTime = MSP.getInstance().getLong("SP_FIRST_OPEN", 0);
        if (firstOpenTime == 0) {
            MSP.getInstance().putLong("SP_FIRST_OPEN", System.currentTimeMillis());
            firstOpenTime = MSP.getInstance().getLong("SP_FIRST_OPEN", 0);
        }

        // no ads during the first week
        if (firstOpenTime + 7 * 24 * 60 * 60 * 1000 > System.currentTimeMillis()) {
            return;
        }

        RelativeLayout adContainer = findViewById(R.id.adContainer);
        AdView adView = new AdView(Activity_Menu.this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void startGame(GameModel model) {
        // The cast truncates: a base bet of 1,000 with a ratio of 1.5 gives 1,500, and with a
        // ratio of 0.333 gives 333.
        long bet = (long) (Constants.DEFAULT_BET_MONEY * model.betRatio);
        User user = Application_Lotto.getUser_2();
        if (user.getMoney() < bet) {
            if (Constants.AUTO_ADD_MONEY_IF_TOO_LOW) {
                // Adds just the shortfall, so money equals the bet: with 400 and a bet of 1,500,
                // 1,100 is added.
                user.addMoney(bet - user.getMoney());
                Application_Lotto.saveUser();
            } else {
                MySignalV2.getInstance().showToast("Not enough money");
                return;
            }
        }
        // Serialised now: Fragment_Main_Menu resets this same model 300 ms later.
        Intent intent = new Intent(this, Activity_Game.class);
        intent.putExtra(Activity_Game.EXTRA_ACTIVITY_KEY_GAME_MODEL, new Gson().toJson(model));
        startActivity(intent);
    }

    @Override
    public void openHelpPage() {
        startActivity(new Intent(this, Activity_Help.class));
    }

    @Override
    public void refreshUserDetails() {
        fragment_userTopView.displayUserDetails(true);
    }

    @Override
    public void openUserName() {
        // Prefilled with the current name so the user can edit it.
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setText(Application_Lotto.getUser_2().getName());
        new AlertDialog.Builder(this)
                .setTitle("Your name")
                .setView(editText)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editText.getText().toString().trim();
                        // A name that is blank after trimming is not saved; the dialog still
                        // closes, because its buttons dismiss it.
                        if (name.isEmpty()) {
                            MySignalV2.getInstance().showToast("The name can't be empty");
                            return;
                        }
                        Application_Lotto.getUser_2().setName(name);
                        Application_Lotto.saveUser();
                        fragment_userTopView.displayUserDetails(false);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void openUserPage() {
        new AlertDialog.Builder(this)
                .setTitle("Country")
                .setItems(MyGameUtils.COUNTRIES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index matches the array shown in the list, so the chosen code is
                        // stored as the country.
                        Application_Lotto.getUser_2().setCountry(MyGameUtils.COUNTRIES[which]);
                        Application_Lotto.saveUser();
                        fragment_userTopView.displayUserDetails(false);
                    }
                })
                .show();
    }

    @Override
    public void openImprovements() {
        String[] rows = new String[User.THEMES.length];
        for (int i = 0; i < rows.length; i++) {
            // Each row shows the rank from that theme's THEME_LEVEL entry, as text.
            rows[i] = "Theme " + (i + 1) + " - rank " + User.THEMES[i][User.THEME_LEVEL];
        }
        new AlertDialog.Builder(this)
                .setTitle("Themes")
                .setItems(rows, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User user = Application_Lotto.getUser_2();
                        int level = Integer.parseInt(User.THEMES[which][User.THEME_LEVEL]);
                        // Locked themes are refused: at rank 3, a theme whose level is "5" shows
                        // "Reach rank 5 to unlock this theme" and changes nothing.
                        if (level > user.getRank()) {
                            MySignalV2.getInstance().showToast("Reach rank " + level + " to unlock this theme");
                            return;
                        }
                        // The row index is stored as the images index, so row order must match
                        // User.THEMES.
                        user.setImagesIndex(which);
                        Application_Lotto.saveUser();
                        MySignalV2.getInstance().showToast("Theme " + (which + 1) + " selected");
                    }
                })
                .show();
    }

    @Override
    public void openSettings() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted for this screen, e.g. 32 px at density 2.
        int padding = MyUtils.dpToPx(this, 16);
        layout.setPadding(padding, padding, padding, padding);
        addSwitch(layout, "Sound", MyMediaPlayerV3.SP_SOUND, true);
        addSwitch(layout, "Vibration", MySignalV2.SP_VIBRATION, true);
        // Debuggable builds get a third switch; other builds show only Sound and Vibration.
        if (MyUtils.isDebugMode()) {
            addSwitch(layout, "SP_GUY_MODE", "SP_GUY_MODE", false);
        }
        new AlertDialog.Builder(this)
                .setTitle("Settings")
                .setView(layout)
                .setPositiveButton("OK", null)
                .show();
    }

    private void addSwitch(LinearLayout layout, String title, final String key, boolean defaultValue) {
        SwitchCompat switchCompat = new SwitchCompat(this);
        switchCompat.setText(title);
        // The switch shows the stored value, or the default when nothing is stored. The listener
        // is attached afterwards, so this initial setChecked writes nothing.
        switchCompat.setChecked(MSP.getInstance().getBoolean(key, defaultValue));
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once; the dialog's OK only closes it.
                MSP.getInstance().putBoolean(key, isChecked);
            }
        });
        layout.addView(switchCompat);
    }

    @Override
    public void openAbout() {
        String versionName = "";
        try {
            // If the package is not found, the message reads just "Version ".
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Version " + versionName)
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public void oneTimeRate() {
        // Loaded when the dialog opens and captured by both buttons, which change and save this
        // same object.
        final Preferences preferences = loadPreferences();
        if (preferences.isRateClicked()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Rate")
                .setMessage("Enjoying the game? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rate marks the prompt as handled and the user as rated before opening
                        // the store.
                        preferences.setRateClicked(true);
                        preferences.setUserRated(true);
                        savePreferences(preferences);
                        try {
                            // Opens this package's page through the market: URI; with no app to
                            // handle it, a toast is shown instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            MySignalV2.getInstance().showToast("No store app found");
                        }
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later also sets rateClicked, so the prompt is not shown again.
                        preferences.setRateClicked(true);
                        savePreferences(preferences);
                    }
                })
                .show();
    }

    private Preferences loadPreferences() {
        // Gson returns null for a null string, so nothing stored yet gives a fresh Preferences.
        Preferences preferences = new Gson().fromJson(MSP.getInstance().getString(SP_PREFERENCES, null), Preferences.class);
        return preferences != null ? preferences : new Preferences();
    }

    private void savePreferences(Preferences preferences) {
        MSP.getInstance().putString(SP_PREFERENCES, new Gson().toJson(preferences));
    }

    @Override
    public void openMoreAppsPage() {
        Preferences preferences = loadPreferences();
        // The flag is saved before the page opens.
        preferences.setMoreAppsClicked(true);
        savePreferences(preferences);
        startActivity(new Intent(this, Activity_MoreApps.class));
    }

    @Override
    public void openShop() {
        if (Constants.SHOP_AVAILABLE) {
            dialog_shop = new Dialog_Shop(this, this, this, this);
            dialog_shop.show();
        }
    }

    // CallBack_InAppDialog

    @Override
    public SkuDetails getDetailsForPurchase(String productId) {
        // These three methods let the shop dialog reach MyInAppBilling through this activity.
        return MyInAppBilling.getInstance().getDetailsForPurchase(productId);
    }

    @Override
    public TransactionDetails getTransactionDetailsForPurchase(String productId) {
        return MyInAppBilling.getInstance().getTransactionDetailsForPurchase(productId);
    }

    @Override
    public void purchase(Activity activity, String productId) {
        MyInAppBilling.getInstance().purchase(activity, productId);
    }

    // MyInAppBilling.CallBack_InApp

    @Override
    public void availability(boolean isAvailable) {
        if (dialog_shop != null) {
            dialog_shop.availability(isAvailable);
        }
    }

    @Override
    public void bpInitialized() {
        if (dialog_shop != null) {
            dialog_shop.bpInitialized();
        }
    }

    @Override
    public void productPurchased(String productId) {
        if (dialog_shop != null) {
            // The dialog receives the product id together with its transaction details, looked up
            // now.
            dialog_shop.productPurchased(productId, MyInAppBilling.getInstance().getTransactionDetailsForPurchase(productId));
        }
        // Runs even if the shop was never opened, so the top bar reflects the purchase.
        refreshUserDetails();
    }
}
