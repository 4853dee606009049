package guy.lottogame;

import android.app.Application;

import com.google.gson.Gson;

import guy.lottogame.Utils.MSP;
import guy.lottogame.Utils.MyClockTickerV4;
import guy.lottogame.Utils.MyMediaPlayerV3;
import guy.lottogame.Utils.MySignalV2;
import guy.lottogame.Utils.MyUtils;

/**
 * Sets up the helpers and holds the user (kept as Gson JSON in MSP under "SP_USER") and the data
 * of the last game.
 */
public class Application_Lotto extends Application {

    // placeholders: put the real ids here
    public static final String VIDEO_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String LICENSE_KEY = "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";

    private static final String SP_USER = "SP_USER";

    private static User user;
    private static GameData currentGameData;

    @Override
    public void onCreate() {
        super.onCreate();

        MSP.initHelper(this);
        MySignalV2.initHelper(this);
        MyUtils.initHelper(this);
        MyClockTickerV4.initHelper();
        MyMediaPlayerV3.initHelper(this);
        MyAdMobVideoAd.initHelper(this, MyUtils.isDebugMode(), VIDEO_ID, Constants.CURRENT_TEST_DEVICE);
        MyInAppBilling.initHelper(this, LICENSE_KEY);

        // A new User the first time, when nothing is saved yet.
        user = new Gson().fromJson(MSP.getInstance().getString(SP_USER, null), User.class);
        if (user == null) {
            user = new User();
        }
    }

    public static User getUser_2() {
        return user;
    }

    public static void saveUser() {
        MSP.getInstance().putString(SP_USER, new Gson().toJson(user));
    }

    public static GameData getCurrentGameData() {
        return currentGameData;
    }

    public static void setCurrentGameData(GameData gameData) {
        currentGameData = gameData;
    }
}
