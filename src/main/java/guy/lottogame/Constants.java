/*
 * Collects app-wide settings: numeric codes for how a game ends and which mode is played, speed
 * values, default bet and prize amounts, and on/off switches for ads, auto top-up and the shop.
 */
package guy.lottogame;

public class Constants {
    //=====Screen Data=====
    public static final int END_GAME_IMAGE_NAME = R.drawable.img_papar_2;

    //=====Game Data=====
    public static final int FINISH_TYPE_PLAYER_CARD = 1;
    public static final int FINISH_TYPE_NO_FULL_CARD = 2;
    public static final int FINISH_TYPE_NUMBERS_DONE = 3;
    public static final int FINISH_TYPE_GAME_DESTROY = 4;
    public static final int GAME_TYPE_ALONE_REGULAR = 0;
    public static final int GAME_TYPE_5_PLAYERS = 1;
    /**
     * Ordered from quickest to slowest: INSANE 1500, FAST 2000, NORMAL 3000, SLOW 4000.
     */
    public static final int GAME_SPEED_FAST = 2000;
    public static final int GAME_SPEED_NORMAL = 3000;
    public static final int GAME_SPEED_SLOW  = 4000;
    public static final int GAME_SPEED_INSANE  = 1500;
    /**
     * Not final, so any code can change the bet at runtime.
     */
    public static int DEFAULT_BET_MONEY = 100;

    /**
     * Both arrays hold five entries and are public and mutable, so callers can change individual
     * prizes.
     */
    public static int[] PRIZES_MONEY = {300,150,50,0,0};
    public static int[] PRIZES_COINS = {10,5,0,0,0};
    public static int PRIZE_FOR_SINGLE_PLAYER_MONEY = 200;
    public static int PRIZE_FOR_SINGLE_PLAYER_COIN = 2;

    //=====Ads Data=====
    public static final boolean BANNER_ACTIVE_MENU_BOTTOM_AD = true;
    public final static String CURRENT_TEST_DEVICE = "YOUR_TEST_DEVICE_ID";

    //=====Others=====
    public static final boolean AUTO_ADD_MONEY_IF_TOO_LOW = true;
    public static final boolean SHOP_AVAILABLE = true;
}
