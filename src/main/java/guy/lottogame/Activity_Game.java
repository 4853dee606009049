/*
 * Runs one lotto round on screen. It reads the game settings passed in as JSON, charges the bet,
 * builds the players, progress rows and cards, and then draws numbers on a repeating
 * MyClockTickerV4 ticker. The round ends when the numbers run out, a card is completed, GameData
 * reports all cards done, or a multiplayer game loses its connection. Each draw goes through
 * newCycle; taps and automatic marks go through numberClicked, which updates the cells grid and
 * the per-line counters held in GameData. GameData reports back through the CallBack_Activity
 * methods, which update scores and progress colours and may call gameIsFinish. Startup is a timed
 * chain of startBuild, startAfterDelay and startTimer, and the lifecycle callbacks pause, resume
 * or defer the finish depending on foreground state and game type.
 */
package guy.lottogame;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import guy.lottogame.Interface.CallBack_Activity;
import guy.lottogame.Interface.CallBack_CardBuilder;
import guy.lottogame.Interface.CallBack_NumberClicked;
import guy.lottogame.Interface.CallBack_ProgressBuilder;
import guy.lottogame.Utils.MSP;
import guy.lottogame.Utils.MyClockTickerV4;
import guy.lottogame.Utils.MyMediaPlayerV3;
import guy.lottogame.Utils.MyScreenUtils;
import guy.lottogame.Utils.MySignalV2;
import guy.lottogame.Utils.MyTextUtils;
import guy.lottogame.Utils.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Activity_Game extends AppCompatActivity implements CallBack_Activity {

    /**
     * Intent extra key for the GameModel JSON, used both to read the settings here and to pass the
     * same model on to Activity_EndGame.
     */
    public static final String EXTRA_ACTIVITY_KEY_GAME_MODEL = "EXTRA_ACTIVITY_KEY_GAME_MODEL";

    /**
     * Static, so it outlives this activity and carries over to the next game; onCreate forces it
     * off whenever MyUtils reports a non-debug build, and while on, every drawn number is marked
     * automatically.
     */
    private static boolean GUY_MODE;

    /**
     * Static and true by default: the ticker draws numbers on its own. When false, draws happen
     * only when the unit view is tapped.
     */
    private static boolean TICK_MODE = true;
    public static int INTERNET_CONNECTION_CHECK_PERIOD_TIME_MS = 2000;
    public static final boolean SHOW_DEBUG_TOAST = false;

    /**
     * True during the window opened by shakeErrorImages, in which tapping a missed cell clears it
     * for coins; deleteShakeCancel or a successful clear resets it.
     */
    private boolean isShakeForDeleteActive = false;

    private boolean isSearchAndDestroyActive = false;

    /**
     * Number of automatic marks left from the second bonus; newCycle auto-marks while this is
     * above zero and decrements it once per cell actually signed.
     */
    private int pathfinderModeCounter = 0;


    /**
     * Fired by numberClicked only when a click really signs a cell, so callers can charge coins or
     * count down a bonus only on success.
     */
    public interface CallBack_NumberExisting {
        void numberExisting();
    }

    /**
     * Indexed [card][line][cell] in the same shape as gameData.numbers; it is filled by the card
     * builder callback in startBuild and stays null until then.
     */
    private Cell[][][] cells;

    private Dialog_Internet dialog_internet;

    /**
     * Set by the first cycleTicker tick, so the first tick after startTimer draws nothing and the
     * first number appears one period later.
     */
    private boolean isGameStarted = false;
    private boolean isTimerStarted = false;
    /**
     * Gates sounds, MySignalV2 touches and whether gameIsFinish can leave the screen now or must
     * wait for onResume.
     */
    private boolean isGameForeground = true;
    private MaterialTextView[] game_LBL_pcs;


    private View game_LAY_loadingPlayers;
    private ImageView[] game_IMG_loadingPlayers;

    private View game_LAY_otherPlayers_0;
    private View game_LAY_otherPlayers;
    private ImageView game_IMG_back;
    private MaterialTextView[] game_LBL_previousNums;

    private MaterialTextView[] game_LBL_ps;

    /**
     * Guards gameIsFinish so the end screen is started once, even when several finish paths fire.
     */
    boolean isFinish = false;
    /**
     * Finish type saved while the game ends in the background; -1 means none was recorded, and
     * onResume then treats it as a destroyed game.
     */
    int lastFinishType = -1;

    /**
     * The period actually used for the draw ticker and the unit animation; it starts at the normal
     * speed and changes only when the requested speed is in range or the time toggle is used.
     */
    private int LOTTO_UNIT_SHOW_PERIOD_TIME_MS = Constants.GAME_SPEED_NORMAL;

    /**
     * The raw speed requested by the GameModel, kept so the time toggle can return to it after
     * switching to the fast period.
     */
    private int unitShowPeriodTimeMs = LOTTO_UNIT_SHOW_PERIOD_TIME_MS;

    /**
     * Set when a finish happens while the activity is not in the foreground; onResume then
     * completes the finish.
     */
    private boolean isGameFinishedButBackground = false;

    private GameModel gameModel;

    private View unit;

    private View game_LAY_bonus_1;
    private View game_LAY_bonus_2;
    private View game_LAY_bonus_3;
    private View game_LAY_guy;
    private ToggleButton game_TOG_guy;
    private ToggleButton game_TOG_time;
    private LinearLayout game_LAY_mainProgress;
    private LinearLayout game_LAY_progresses;
    private LinearLayout game_LAY_cards;
    private MaterialTextView game_LBL_pathfinderCounter;
    private MaterialTextView game_LBL_money;
    private MaterialTextView game_LBL_coins;
    private MaterialTextView game_LBL_score;
    private ToggleButton game_TOG_tick;
    private MaterialTextView num;
    private ProgressBar game_PRG_start;
    private View game_LAY_game;
    private ImageView[] game_LBL_previousNumsP;
    private ImageView[] game_IMG_ps;

    /**
     * Animations started by shakeErrorImages, kept so a successful clear can cancel all of them at
     * once.
     */
    ArrayList<Animation> shakeAnims;


    private View[] cardsLays;

    private GameData gameData;


    /**
     * Progress views indexed [player][card * NUM_OF_LINES_IN_CARD + line], returned by the
     * progress builder in startBuild.
     */
    private View[][] cardsProgress;


    /**
     * Draw ticker. Its first call only marks the game as started; each later call draws a number
     * when TICK_MODE is on.
     */
    MyClockTickerV4.CycleTicker cycleTicker = new MyClockTickerV4.CycleTicker() {
        @Override
        public void secondly(int second) {
            // Once started, a tick with TICK_MODE off does nothing, so play advances only through
            // taps on the unit view.
            if (isGameStarted) {
                if (TICK_MODE) newCycle();
            } else {
                isGameStarted = true;
            }
        }

        @Override
        public void done() {

        }

    };

    /**
     * Finger-pointer animations from the previous draw, cancelled at the start of the next draw so
     * only the newest number's cells move.
     */
    ArrayList<Animation> fingerAnims = new ArrayList<>();


    /**
     * Closes the clear-a-miss window that shakeErrorImages opens for 3000 ms.
     */
    private MyClockTickerV4.OneTimeTicker deleteShakeCancel = new MyClockTickerV4.OneTimeTicker() {
        @Override
        public void done() {
            isShakeForDeleteActive = false;
        }
    };

    /**
     * Runs checkInternet every INTERNET_CONNECTION_CHECK_PERIOD_TIME_MS once startTimer has
     * registered it.
     */
    MyClockTickerV4.CycleTicker internetConnectionCheckTicker = new MyClockTickerV4.CycleTicker() {
        @Override
        public void secondly(int second) {
            // The check and any dialog or ticker changes it causes are wrapped in runOnUiThread,
            // so they run on the main thread whatever thread the ticker calls from.
            Activity_Game.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkInternet();
                }
            });

        }

        @Override
        public void done() {

        }
    };

    /**
     * Scheduled by checkInternet after three failed checks in a row and removed again if the
     * connection returns before it fires.
     */
    MyClockTickerV4.OneTimeTicker stopGameDueLackOfInternetConnection = new MyClockTickerV4.OneTimeTicker() {

        @Override
        public void done() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("ptttC", "FINISH_TYPE_GAME_DESTROY");
                    // finish type: game destroyed
                    gameIsFinish(Constants.FINISH_TYPE_GAME_DESTROY);
                }
            });
        }
    };
    /**
     * Result of the previous check; a change from false to true is what resumes drawing and
     * dismisses the dialog.
     */
    private boolean lastConnectionStatus = true;
    /**
     * Consecutive failed checks; reset to zero by any successful check.
     */
    int unConnectedCounter = 0;

    /**
     * Armed by the first back press and cleared 2000 ms later, so only a second press within that
     * time leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Startup order matters: views must be found and set up before the theme image and player
        // data use them, and the bet is charged here before any number is drawn.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        MyScreenUtils.hideSystemUI(Activity_Game.this);

        // Only ever turns the static flag off; in debug builds the value left from an earlier game
        // or the toggle is kept.
        if (!MyUtils.isDebugMode()) GUY_MODE = false;


        gameModel = new GameModel();

        String jsonGameModel = null;

        // If the extra is missing or empty, or reading or parsing it throws, the default GameModel
        // created above stays in use.
        try {
            jsonGameModel = getIntent().getStringExtra(EXTRA_ACTIVITY_KEY_GAME_MODEL);
            gameModel = new Gson().fromJson(jsonGameModel, GameModel.class);
        } catch (Exception e) {

        }
        // Gson returns null for a null or empty string instead of throwing, so this line covers a
        // missing extra.
        if (gameModel == null) gameModel = new GameModel();

        int NUMBER_OF_PLAYERS;

        // game type 1 is the multiplayer game
        if (gameModel.gameType == Constants.GAME_TYPE_5_PLAYERS) {
            NUMBER_OF_PLAYERS = 5;
        } else {
            NUMBER_OF_PLAYERS = 1;
        }


        // Only speeds strictly between 100 and 10000 ms replace the default period; for example 5
        // or 20000 leave the normal speed, while 800 is used as is.
        unitShowPeriodTimeMs = gameModel.gameSpeed;

        if (unitShowPeriodTimeMs > 100 && unitShowPeriodTimeMs < 10000) {
            LOTTO_UNIT_SHOW_PERIOD_TIME_MS = unitShowPeriodTimeMs;
        }


        findViews();

        initViews();


        if (NUMBER_OF_PLAYERS == 1) {
            game_LAY_otherPlayers_0.setVisibility(View.INVISIBLE);
        }

        // Loads the background from the app's assets folder, choosing the file from the user's
        // theme index in User.THEMES.
        Glide.with(Activity_Game.this).load(Uri.parse("file:///android_asset/images/" + User.THEMES[Application_Lotto.getUser_2().getImagesIndex()][User.THEME_BACK])).into(game_IMG_back);

        // Player 0 is always the local user; the lines below copy the profile's name, country and
        // money into it and make it the master.
        gameData = new GameData(NUMBER_OF_PLAYERS, gameModel.betRatio, gameModel.winRatio, gameModel.gameType, gameModel.cardType);

        gameData.allPlayers.get(0).setName(Application_Lotto.getUser_2().getName());
        gameData.allPlayers.get(0).setCountry(Application_Lotto.getUser_2().getCountry());
        gameData.allPlayers.get(0).setMoney(Application_Lotto.getUser_2().getMoney());


        gameData.allPlayers.get(0).setMaster(true);

        gameData.setCallBack_activity(Activity_Game.this);


        // Defers building the cards and progress views by 500 ms on the shared ticker, which then
        // continues the startup chain.
        MyClockTickerV4.getInstance().addSingleCallback(new MyClockTickerV4.OneTimeTicker() {
            @Override
            public void done() {
                startBuild();
            }
        }, 500);


        // Charges the bet up front by adding its negative, betRatio times DEFAULT_BET_MONEY, and
        // saves at once; nothing in this file refunds it if the game ends early.
        Application_Lotto.getUser_2().addMoney((long) ((-1) * gameData.getBetRatio() * Constants.DEFAULT_BET_MONEY));
        Application_Lotto.saveUser();

        refreshUserData();


        game_LAY_guy.setVisibility(View.GONE);

        // The debug panel also shows when the SP_GUY_MODE preference is set, even in builds where
        // GUY_MODE itself has been forced off.
        if (GUY_MODE || MSP.getInstance().getBoolean("SP_GUY_MODE", false)) {
            game_LAY_guy.setVisibility(View.VISIBLE);
        }


        // Seeds lastConnectionStatus and, in multiplayer, the failure counter before the periodic
        // checks begin.
        checkInternet();


        initAds();

    }

    /**
     * Shows a banner ad only once a week has passed since the first recorded open.
     */
    private void initAds() {

        long firstOpenTime = MSP.getInstance().getLong("SP_FIRST_OPEN", 0);


        // On the very first open the current time is stored and read back, so the one-week check
        // below then always returns early.
        if (firstOpenTime == 0) {
            MSP.getInstance().putLong("SP_FIRST_OPEN", System.currentTimeMillis());
            firstOpenTime = MSP.getInstance().getLong("SP_FIRST_OPEN", 0);
        }


        // no ads during the first week
        if (firstOpenTime + 7 * 24 * 60 * 60 * 1000 > System.currentTimeMillis()) {
            return;
        }


        // The banner is created in code and added to the adContainer layout, then a default
        // AdRequest is loaded.
        RelativeLayout adContainer = findViewById(R.id.adContainer);

        AdView adView = new AdView(Activity_Game.this);

        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Fades in the four waiting-player images one after another: each takes 2000 ms, and the start
     * delays run 0, 2000, 4000 and 6000 ms, so the last image is fully shown at 8000 ms, which
     * matches the multiplayer delayToStart in startBuild.
     */
    private void startLoadingPlayersAnimation() {
        game_LAY_loadingPlayers.setVisibility(View.VISIBLE);

        int delay = 0;

        for (int i = 0; i < game_IMG_loadingPlayers.length; i++) {
            game_IMG_loadingPlayers[i].setAlpha(0f);
            game_IMG_loadingPlayers[i].animate().alpha(1).setDuration(2000).setStartDelay(delay).setInterpolator(new LinearInterpolator());
            delay += 2000;
        }


    }

    /**
     * Reads money and coins from the saved user, so it must be called after every coin or money
     * change to keep the labels current.
     */
    private void refreshUserData() {
        game_LBL_money.setText(MyTextUtils.getNumberString(Application_Lotto.getUser_2().getMoney()));
        game_LBL_coins.setText(MyTextUtils.getNumberString(Application_Lotto.getUser_2().getCoins()));


    }


    /**
     * Two UI-thread steps: first build the views and the cells grid, then schedule the next stage
     * of startup.
     */
    private void startBuild() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // With only the local player, the other-players area is hidden.
                if (gameData.allPlayers.size() == 1) {
                    game_LAY_otherPlayers.setVisibility(View.INVISIBLE);
                }

                GameViewsBuilder.buildPlayersDetails(Activity_Game.this,
                        gameData.allPlayers,
                        game_IMG_ps,
                        game_LBL_ps,
                        game_LBL_pcs);
                // One progress row set per player, the local player plus one for each entry in
                // otherPlayersNumbers; the returned view grid is kept in cardsProgress.
                GameViewsBuilder.
                        buildGameProgress(Activity_Game.this,
                                game_LAY_mainProgress,
                                game_LAY_progresses,
                                gameData.otherPlayersNumbers.length + 1,
                                gameData.numbers,
                                new CallBack_ProgressBuilder() {
                                    @Override
                                    public void progressViewReturned(View[][] cardsProgress) {
                                        Activity_Game.this.cardsProgress = cardsProgress;
                                    }
                                });
                // Builds the visible cards from gameData.numbers; taps on a card are routed to
                // numberClicked with no callback.
                GameViewsBuilder.
                        buildCard(Activity_Game.this,
                                game_LAY_cards,
                                Application_Lotto.getUser_2().getImagesIndex(),
                                gameData.numbers,
                                new CallBack_CardBuilder() {
                                    @Override
                                    public void cardsReturned(MaterialTextView[][][] allTextViews,
                                                              ImageView[][][] imageViews,
                                                              View[] cardsViews) {

                                        Activity_Game.this.cardsLays = cardsViews;

                                        // The grid is sized from the first card and first line, so
                                        // every card is assumed to have the same number of lines
                                        // and cells.
                                        cells = new Cell[allTextViews.length][allTextViews[0].length][allTextViews[0][0].length];

                                        for (int i = 0; i < allTextViews.length; i++) {
                                            for (int j = 0; j < allTextViews[0].length; j++) {
                                                for (int k = 0; k < allTextViews[0][0].length; k++) {
                                                    cells[i][j][k] = new Cell(i, j, k, gameData.numbers[i][j][k], allTextViews[i][j][k], imageViews[i][j][k]);
                                                }
                                            }
                                        }
                                    }
                                },
                                new CallBack_NumberClicked() {
                                    @Override
                                    public void numberClickedOnCard(int cardIndex, int lineIndex, int rowIndex, int numberAtCell) {
                                        numberClicked(cardIndex, lineIndex, rowIndex, numberAtCell);
                                    }
                                });
            }
        });


        // Single player waits 1000 ms and multiplayer 8000 ms while the loading animation plays;
        // adding the 1000 ms below gives 2000 or 9000 ms before startAfterDelay.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int delayToStart = 1000;

                if (gameModel.gameType == Constants.GAME_TYPE_5_PLAYERS) {
                    delayToStart = 8000;
                    startLoadingPlayersAnimation();
                }
                MyClockTickerV4.getInstance().addSingleCallback(new MyClockTickerV4.OneTimeTicker() {
                    @Override
                    public void done() {
                        startAfterDelay();
                    }
                }, delayToStart + 1000);

            }
        });


    }

    /**
     * Reveals the game layout, runs the card entry animation, and starts the draw and connection
     * timers 2200 ms later.
     */
    private void startAfterDelay() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                game_PRG_start.setVisibility(View.INVISIBLE);
                game_LAY_loadingPlayers.setVisibility(View.INVISIBLE);
                game_LAY_game.setVisibility(View.VISIBLE);

                GameViewsBuilder.animateCards(cardsLays);



            }
        });


        MyClockTickerV4.getInstance().addSingleCallback(new MyClockTickerV4.OneTimeTicker() {
            @Override
            public void done() {
                startTimer();

            }
        }, 2200);
    }


    /**
     * The system bars are hidden again each time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            MyScreenUtils.hideSystemUI(Activity_Game.this);
        }
    }

    /**
     * Sets the start state: the loading and game layouts hidden, the unit view shrunk, turned and
     * transparent, and the previous-number slots empty.
     */
    private void initViews() {
        game_PRG_start.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        game_LAY_loadingPlayers.setVisibility(View.INVISIBLE);
        game_LAY_game.setVisibility(View.INVISIBLE);
        game_LBL_pathfinderCounter.setVisibility(View.INVISIBLE);


        // A tap on the unit view draws a number only in manual mode; with TICK_MODE on the ticker
        // does the drawing.
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TICK_MODE) {
                    newCycle();
                }
            }
        });

        unit.setAlpha(0);
        unit.setScaleX(0.4f);
        unit.setScaleY(0.4f);
        unit.setRotation(180);


        // The debug toggles write straight into the static flags, so newCycle and cycleTicker see
        // the change on their next run.
        game_TOG_guy.setChecked(GUY_MODE);
        game_TOG_guy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GUY_MODE = game_TOG_guy.isChecked();
            }
        });


        game_TOG_tick.setChecked(TICK_MODE);
        game_TOG_tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TICK_MODE = game_TOG_tick.isChecked();
            }
        });


        // Switches between the fast and the configured draw period and re-registers cycleTicker so
        // the new period takes effect at once.
        game_TOG_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked means fast mode at 300 ms; an out-of-range requested speed also falls
                // back to 300 ms when unchecked. For example, a requested 1500 ms is restored when
                // unchecked, while a requested 50 ms stays at 300 ms.
                if (game_TOG_time.isChecked() || unitShowPeriodTimeMs <= 100 || unitShowPeriodTimeMs >= 10000)
                    LOTTO_UNIT_SHOW_PERIOD_TIME_MS = 300;
                else LOTTO_UNIT_SHOW_PERIOD_TIME_MS = unitShowPeriodTimeMs;

                MyClockTickerV4.getInstance().removeCallback(cycleTicker);
                MyClockTickerV4.getInstance().
                        addCallback(cycleTicker,
                                MyClockTickerV4.ENDLESS,
                                LOTTO_UNIT_SHOW_PERIOD_TIME_MS);

            }
        });


        game_LAY_bonus_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchAndDestroyNumber();
            }
        });


        // The second bonus buys five automatic marks for 3 coins; while a previous purchase still
        // has marks left, taps are ignored.
        game_LAY_bonus_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pathfinderModeCounter > 0) return;

                if (Application_Lotto.getUser_2().getCoins() >= 3) {
                    pathfinderModeCounter = 5;
                    Application_Lotto.getUser_2().addCoins(-3);
                    refreshUserData();
                    game_LBL_pathfinderCounter.setVisibility(View.VISIBLE);
                    game_LBL_pathfinderCounter.setText("+" + pathfinderModeCounter);

                } else {
                    MySignalV2.getInstance().showToast("Not enough coins");
                }
            }
        });


        // The third bonus opens the clear-a-miss window; its cost is taken later, in
        // numberClicked, only when a missed cell is actually cleared.
        game_LAY_bonus_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shakeErrorImages();
            }
        });


        // Slot 0 of the history labels is never written by newCycle, whose loop starts at 1, so
        // the empty text set here stays.
        for (int i = 0; i < game_LBL_previousNums.length; i++) {
            game_LBL_previousNums[i].setText("");
        }

        for (int i = 0; i < game_LBL_previousNumsP.length; i++) {
            game_LBL_previousNumsP[i].setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Auto-marks the most recently drawn number that can still be signed on a card, for one coin
     * charged only if a cell is signed.
     */
    private void searchAndDestroyNumber() {
        if (Application_Lotto.getUser_2().getCoins() >= 1) {
            isSearchAndDestroyActive = true;


            // Walks the drawn numbers from the newest to the oldest, taking index length - i - 1,
            // and checks each against every card cell.
            for (int i = 0; i < gameData.currentNumbers.length; i++) {
                for (int j = 0; j < gameData.numbers.length; j++) {
                    for (int k = 0; k < gameData.numbers[0].length; k++) {
                        for (int h = 0; h < gameData.numbers[0][0].length; h++) {
                            if (gameData.numbers[j][k][h] != gameData.currentNumbers[gameData.currentNumbers.length - i - 1]) {
                                continue;
                            } else {
                                // Once one cell has been signed, the callback clears the flag, so
                                // later matches are skipped and at most one coin is charged; if
                                // nothing can be signed, no coin is taken.
                                if (isSearchAndDestroyActive) {
                                    numberClicked(j, k, h, gameData.currentNumbers[gameData.currentNumbers.length - i - 1], new CallBack_NumberExisting() {
                                        @Override
                                        public void numberExisting() {
                                            isSearchAndDestroyActive = false;
                                            Application_Lotto.getUser_2().addCoins(-1);
                                            refreshUserData();
                                            Application_Lotto.saveUser();
                                        }
                                    });

                                }
                            }
                        }
                    }
                }
            }


        } else {
            MySignalV2.getInstance().showToast("Not enough coins");
        }


    }

    /**
     * The arrays below fix the sizes used elsewhere: six history slots and four slots for other
     * players and waiting images.
     */
    private void findViews() {
        game_LAY_guy = findViewById(R.id.game_LAY_guy);
        game_TOG_guy = findViewById(R.id.game_TOG_guy);
        game_TOG_time = findViewById(R.id.game_TOG_time);
        game_LBL_score = findViewById(R.id.game_LBL_score);
        game_TOG_tick = findViewById(R.id.game_TOG_tick);
        game_LAY_mainProgress = findViewById(R.id.game_LAY_mainProgress);
        game_LAY_progresses = findViewById(R.id.game_LAY_progresses);
        game_LAY_cards = findViewById(R.id.game_LAY_cards);
        game_LBL_pathfinderCounter = findViewById(R.id.game_LBL_pathfinderCounter);
        game_LBL_money = findViewById(R.id.game_LBL_money);
        game_LBL_coins = findViewById(R.id.game_LBL_coins);
        num = findViewById(R.id.num);
        game_PRG_start = findViewById(R.id.game_PRG_start);
        game_LAY_game = findViewById(R.id.game_LAY_game);
        game_LAY_loadingPlayers = findViewById(R.id.game_LAY_loadingPlayers);
        game_LAY_otherPlayers_0 = findViewById(R.id.game_LAY_otherPlayers_0);
        game_LAY_otherPlayers = findViewById(R.id.game_LAY_otherPlayers);
        game_LAY_bonus_1 = findViewById(R.id.game_LAY_bonus_1);
        game_LAY_bonus_2 = findViewById(R.id.game_LAY_bonus_2);
        game_LAY_bonus_3 = findViewById(R.id.game_LAY_bonus_3);
        unit = findViewById(R.id.unit);
        game_IMG_back = findViewById(R.id.game_IMG_back);


        game_LBL_previousNums = new MaterialTextView[]{
                findViewById(R.id.game_LBL_previousNum_0),
                findViewById(R.id.game_LBL_previousNum_1),
                findViewById(R.id.game_LBL_previousNum_2),
                findViewById(R.id.game_LBL_previousNum_3),
                findViewById(R.id.game_LBL_previousNum_4),
                findViewById(R.id.game_LBL_previousNum_5),
        };
        game_LBL_previousNumsP = new ImageView[]{
                findViewById(R.id.game_LBL_previousNumP_0),
                findViewById(R.id.game_LBL_previousNumP_1),
                findViewById(R.id.game_LBL_previousNumP_2),
                findViewById(R.id.game_LBL_previousNumP_3),
                findViewById(R.id.game_LBL_previousNumP_4),
                findViewById(R.id.game_LBL_previousNumP_5)
        };
        game_IMG_ps = new ImageView[]{
                findViewById(R.id.game_IMG_p1),
                findViewById(R.id.game_IMG_p2),
                findViewById(R.id.game_IMG_p3),
                findViewById(R.id.game_IMG_p4)
        };

        game_LBL_ps = new MaterialTextView[]{
                findViewById(R.id.game_LBL_p1),
                findViewById(R.id.game_LBL_p2),
                findViewById(R.id.game_LBL_p3),
                findViewById(R.id.game_LBL_p4)
        };
        game_LBL_pcs = new MaterialTextView[]{
                findViewById(R.id.game_LBL_pc1),
                findViewById(R.id.game_LBL_pc2),
                findViewById(R.id.game_LBL_pc3),
                findViewById(R.id.game_LBL_pc4)
        };


        game_IMG_loadingPlayers = new ImageView[]{
                findViewById(R.id.game_IMG_loadingPlayer_1),
                findViewById(R.id.game_IMG_loadingPlayer_2),
                findViewById(R.id.game_IMG_loadingPlayer_3),
                findViewById(R.id.game_IMG_loadingPlayer_4)
        };

    }


    /**
     * Draws one number on the UI thread, shows it with the recent history, animates the unit view,
     * then either auto-marks matching cells or points at them.
     */
    private void newCycle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int newNumber = gameData.popNewNumber();

                // popNewNumber signals an empty pool with -1; the game then finishes with the
                // numbers-done type and both timers stop.
                if (newNumber == -1) {//no more numbers
                    Log.d("ptttT", "No more numbers");
                    numbersDone();
                    stopTimers();

                } else {

                    num.setText("" + newNumber);

                    // Single-digit numbers get two spaces on each side, for example "7" becomes "
                    // 7  ", padding them to the width of two-digit numbers.
                    if (num.getText().toString().length() < 2) {
                        num.setText("  " + num.getText().toString() + "  ");
                    }


                    // Entries equal to -1 in currentNumbers are slots not yet filled, so both the
                    // label and its picture are hidden for them.
                    for (int i = 1; i < gameData.currentNumbers.length; i++) {
                        if (gameData.currentNumbers[i] == -1) {
                            game_LBL_previousNums[i].setVisibility(View.INVISIBLE);
                            game_LBL_previousNumsP[i].setVisibility(View.INVISIBLE);
                        } else {
                            game_LBL_previousNums[i].setVisibility(View.VISIBLE);
                            game_LBL_previousNumsP[i].setVisibility(View.VISIBLE);
                            if (("" + gameData.currentNumbers[i]).length() > 1) {
                                game_LBL_previousNums[i].setText("" + gameData.currentNumbers[i]);
                            } else {
                                game_LBL_previousNums[i].setText("  " + gameData.currentNumbers[i] + "  ");
                            }
                        }

                    }

                    Log.d("ptttAnimationA", "num= " + num.getText().toString());

                    // The unit animation takes the current draw period, so it keeps pace when the
                    // time toggle changes speed.
                    GameViewsBuilder.animateLottoUnits(unit, LOTTO_UNIT_SHOW_PERIOD_TIME_MS);
                    // Automatic marking covers every cell holding the new number, across all
                    // cards, which can sign more than one cell per draw.
                    if (GUY_MODE || pathfinderModeCounter > 0) {


                        for (int i = 0; i < gameData.numbers.length; i++) {
                            for (int j = 0; j < gameData.numbers[0].length; j++) {
                                for (int k = 0; k < gameData.numbers[0][0].length; k++) {
                                    if (gameData.numbers[i][j][k] != newNumber)
                                        continue;
                                    numberClicked(i, j, k, newNumber, new CallBack_NumberExisting() {
                                        @Override
                                        public void numberExisting() {
                                            // Each signed cell uses one pathfinder mark; for
                                            // example, with 1 mark left and the number on two
                                            // cards, the first cell brings the counter to 0 and
                                            // hides the label, and the second does not decrement
                                            // it further.
                                            if (pathfinderModeCounter > 0) {
                                                pathfinderModeCounter--;
                                                game_LBL_pathfinderCounter.setText("+" + pathfinderModeCounter);

                                                if (pathfinderModeCounter == 0) {
                                                    game_LBL_pathfinderCounter.setVisibility(View.INVISIBLE);
                                                }

                                            }
                                        }
                                    });


                                }

                            }
                        }
                    } else {


                        // With the first power enabled and no auto-mark, matching cells are only
                        // pointed at with a finger animation, and the player still has to tap
                        // them.
                        if (gameModel.powers[0] == 1) {

                            if (fingerAnims != null) {
                                for (Animation anim : fingerAnims) {
                                    anim.cancel();
                                }
                                fingerAnims.clear();
                            }

                            for (int i = 0; i < gameData.numbers.length; i++) {
                                for (int j = 0; j < gameData.numbers[0].length; j++) {
                                    for (int k = 0; k < gameData.numbers[0][0].length; k++) {

                                        if (gameData.numbers[i][j][k] == newNumber) {
                                            blinkCell(i, j, k);


                                        }
                                    }

                                }
                            }
                        }


                    }
                }

            }
        });
    }

    /**
     * Replaces the cell image with a finger pointer and swings it 14 pixels each way.
     */
    private void blinkCell(int i, int j, int k) {
        cells[i][j][k].imageView.setImageResource(R.drawable.ic_finger_pointer_s);
        // 150 ms per pass, reversing, with 5 repeats gives 6 passes, about 900 ms in all.
        TranslateAnimation anim = new TranslateAnimation(-14, 14, 0, 0);
        anim.setDuration(150);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(5);
        cells[i][j][k].imageView.startAnimation(anim);

        fingerAnims.add(anim);
    }

    /**
     * Stops drawing and connection checks; a pending shake-window reset or lack-of-internet stop
     * is left registered.
     */
    private void stopTimers() {
        MyClockTickerV4.getInstance().removeCallback(cycleTicker);
        MyClockTickerV4.getInstance().removeCallback(internetConnectionCheckTicker);
    }

    /**
     * Called at the end of the startup chain and again from onResume for a single-player game that
     * was paused.
     */
    private void startTimer() {
        Log.d("ptttAnimationA", "startTimer");
        // Single player draws only in the foreground; a timer due in the background starts in
        // onResume.
        isTimerStarted = true;
        if (gameModel.gameType == Constants.GAME_TYPE_ALONE_REGULAR && !isGameForeground) return;
        MyClockTickerV4.getInstance().
                addCallback(cycleTicker,
                        MyClockTickerV4.ENDLESS,
                        LOTTO_UNIT_SHOW_PERIOD_TIME_MS);

        MyClockTickerV4.getInstance().
                addCallback(internetConnectionCheckTicker,
                        MyClockTickerV4.ENDLESS,
                        INTERNET_CONNECTION_CHECK_PERIOD_TIME_MS);
    }


    /**
     * Entry point for taps on a card; it passes no callback, so nothing extra happens on success.
     */
    private void numberClicked(int i, int j, int k, int numberAtCell) {
        numberClicked(i, j, k, numberAtCell, null);
    }

    /**
     * Handles a tap or auto-mark on cell [i][j][k]. An unsigned, unmissed, non-empty cell is
     * signed only if its number has already been drawn, and a missed cell can be cleared only
     * while the shake window is open.
     */
    private void numberClicked(int i, int j, int k, int numberAtCell, CallBack_NumberExisting callBack_numberExisting) {
        Log.d("ptttP", "" + isShakeForDeleteActive + "= " + i + ", " + j + ", " + k + ", " + numberAtCell + ":");

        /*
        sign
        cancel delete animation
        decrease money and coins
        save user
        refresh user data
         */

        if (isGameForeground) {
            MySignalV2.getInstance().touched();
        }

        // A num of -1 marks an empty cell, which can never be signed or cleared.
        if (!cells[i][j][k].missed && !cells[i][j][k].signed && cells[i][j][k].num != -1) {

            // Tapping a number that has not been drawn yet changes nothing; there is no penalty on
            // this path.
            if (gameData.containsInCurrentNumbers(cells[i][j][k].num)) {
                cells[i][j][k].textView.setText("---");
                cells[i][j][k].imageView.setImageResource(R.drawable.ic_success_v_full_1);
                cells[i][j][k].imageView.setVisibility(View.VISIBLE);
                cells[i][j][k].signed = true;
                gameData.remainingCountersPerLine[(i * GameData.NUM_OF_LINES_IN_CARD) + j]--;

                if (gameData.remainingCountersPerLine[(i * GameData.NUM_OF_LINES_IN_CARD) + j] == 0) {
                    oneLineFullySigned(0, (i * GameData.NUM_OF_LINES_IN_CARD) + j);
                }


                // The overall remaining count is decremented together with the line counter, so
                // GameData can tell when everything is signed.
                gameData.remainingCounter--;

                numberSigned(0);

                if (callBack_numberExisting != null) {
                    callBack_numberExisting.numberExisting();
                }
            }


        } else if (isShakeForDeleteActive && cells[i][j][k].missed && cells[i][j][k].num != -1) {
            // Clearing a miss stops every shake animation, scores like a normal mark, takes 5
            // coins and closes the window early by removing the pending reset.
            if (shakeAnims != null) {
                for (Animation anim : shakeAnims) {
                    anim.cancel();
                }
                shakeAnims.clear();
            }
            numberSigned(0);
            Application_Lotto.getUser_2().addCoins(-5);
            refreshUserData();
            Application_Lotto.saveUser();
            refreshUserData();


            MyClockTickerV4.getInstance().removeCallback(deleteShakeCancel);
            isShakeForDeleteActive = false;

            // The cell switches from missed to signed, so it counts toward its line just like a
            // normally signed cell.
            cells[i][j][k].missed = false;
            cells[i][j][k].signed = true;


            cells[i][j][k].imageView.setImageResource(R.drawable.ic_success_v_full_1);
            gameData.remainingCountersPerLine[(i * GameData.NUM_OF_LINES_IN_CARD) + j]--;

            // If the line is not complete yet, its progress view goes back to white, but only when
            // no other cell in the line is still missed.
            if (gameData.remainingCountersPerLine[(i * GameData.NUM_OF_LINES_IN_CARD) + j] == 0) {
                oneLineFullySigned(0, (i * GameData.NUM_OF_LINES_IN_CARD) + j);
            } else {


                //check is there anything left missed in this line
                boolean thereAreOtherMissed = false;
                for (int x = 0; x < cells[i][j].length; x++) {
                    if (cells[i][j][x].missed) {
                        thereAreOtherMissed = true;
                    }
                }

                if (!thereAreOtherMissed) {
                    cardsProgress[0][i * GameData.NUM_OF_LINES_IN_CARD + j].setBackgroundColor(getResources().getColor(R.color.skv_white));
                }

            }


            gameData.checkIsGameDone();


        }

        // Runs after every click, including clicks that changed nothing, so GameData decides each
        // time whether the round is over.
        gameData.checkIsGameDone();


    }

    /**
     * Used by newCycle when popNewNumber runs out of numbers.
     */
    public void numbersDone() {
        gameIsFinish(Constants.FINISH_TYPE_NUMBERS_DONE);
    }


    /**
     * Plays the sound only for the local player while visible; the score label always shows player
     * 0, whichever player scored.
     */
    @Override
    public void numberSigned(int currentPlayerIndex) {

        if (currentPlayerIndex == 0 && isGameForeground) {
            MyMediaPlayerV3.getInstance().playRawSound("sound_put");
        }

        gameData.allPlayers.get(currentPlayerIndex).addToScore(1);
        game_LBL_score.setText("" + gameData.allPlayers.get(0).getScore());


    }

    /**
     * A completed line adds 10 points on top of the 1 point for each mark.
     */
    @Override
    public void oneLineFullySigned(int currentPlayerIndex, int lineNumber) {

        cardsProgress[currentPlayerIndex][lineNumber].setBackgroundColor(getResources().getColor(R.color.skv_progress_completed));

        gameData.allPlayers.get(currentPlayerIndex).addToScore(10);
        game_LBL_score.setText("" + gameData.allPlayers.get(0).getScore());

    }

    @Override
    public void inLineMissed(int currentPlayerIndex, int lineNumber) {
        cardsProgress[currentPlayerIndex][lineNumber].setBackgroundColor(getResources().getColor(R.color.skv_progress_missed));

    }

    /**
     * GameData reports this case; it finishes the game with the no-full-card type.
     */
    @Override
    public void allCardsFullyDone() {
        Log.d("ptttGame", "allCardsFullyDone");
        gameIsFinish(Constants.FINISH_TYPE_NO_FULL_CARD);
    }

    /**
     * location holds card, line and cell in that order, the same indexing as cells.
     */
    @Override
    public Cell getCell(int[] location) {
        return cells[location[0]][location[1]][location[2]];
    }

    /**
     * A full card colours all of its lines, adds 100 points and ends the game at once.
     */
    @Override
    public void oneCardFullySigned(int currentPlayerIndex, int cardIndex) {

        Log.d("pttt", "oneCardFullySigned: player= " + currentPlayerIndex + ", cardNumber= " + cardIndex);

        for (int i = 0; i < GameData.NUM_OF_LINES_IN_CARD; i++) {
            cardsProgress[currentPlayerIndex][cardIndex * GameData.NUM_OF_LINES_IN_CARD + i].setBackgroundColor(getResources().getColor(R.color.skv_progress_all_completed));
        }
        gameData.allPlayers.get(currentPlayerIndex).addToScore(100);

        game_LBL_score.setText("" + gameData.allPlayers.get(0).getScore());


        gameIsFinish(Constants.FINISH_TYPE_PLAYER_CARD);

    }


    /**
     * Moves to Activity_EndGame with the finished GameData, or defers this while the activity is
     * in the background.
     */
    private void gameIsFinish(int finishType) {

        // In the background only the type is recorded and the timers stop; isFinish stays false so
        // onResume can run the full finish later.
        if (!isGameForeground) {
            isGameFinishedButBackground = true;
            lastFinishType = finishType;
            stopTimers();
            return;
        }

        if (!isFinish) {
            isFinish = true;
        } else {
            return;
        }

        // Every finish type except a destroyed game adds player 0's score to the user's total
        // score.
        stopTimers();


        User user_2 = Application_Lotto.getUser_2();

        // finish type 4: game destroyed
        if (finishType != Constants.FINISH_TYPE_GAME_DESTROY) {
            if (gameData.allPlayers.size() == 1) {
                Log.d("ptttG", "You got " + gameData.allPlayers.get(0).getScore() + " money");
                user_2.addTotalScore(gameData.allPlayers.get(0).getScore());

            } else {
                // Multiplayer builds a User for each player and sorts the list by descending
                // score.
                final ArrayList<User> allPlayers = new ArrayList<>();

                for (int i = 0; i < gameData.allPlayers.size(); i++) {
                    User u = new User(gameData.allPlayers.get(i));
                    allPlayers.add(u);
                }

                Collections.sort(allPlayers, new Comparator<User>() {
                    @Override
                    public int compare(User u, User u2) {
                        if (u.getScore() > u2.getScore()) return -1;
                        else return 1;
                    }
                });


                boolean didUserWin = false;

                for (int i = 0; i < allPlayers.size(); i++) {
                    if (allPlayers.get(i).getName().equals(gameData.allPlayers.get(0).getName())) {
                        didUserWin = true;
                        break;
                    }
                }

                user_2.addTotalScore(gameData.allPlayers.get(0).getScore());
            }
        }

        // The finished GameData is stored on the application object, and only the GameModel JSON
        // goes with the intent.
        gameData.setFinishType(finishType);
        Application_Lotto.setCurrentGameData(gameData);


        Application_Lotto.saveUser();


        // Both overridePendingTransition calls and the no-animation flag make the switch to the
        // end screen instant.
        Intent myIntent = new Intent(getBaseContext(), Activity_EndGame.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        myIntent.putExtra(EXTRA_ACTIVITY_KEY_GAME_MODEL, new Gson().toJson(gameModel));
        startActivity(myIntent);
        // Closing this screen also triggers onDestroy, whose gameIsFinish call returns early
        // because isFinish is already set.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the error mark on the missed cell; GameData is then asked again whether the game is
     * done.
     */
    @Override
    public void numberMissed(int card, int row, int cell, int missedNumber) {
        if (isGameForeground) {
            MyMediaPlayerV3.getInstance().playRawSound("sound_miss");
        }

        if (isGameForeground) {
            MySignalV2.getInstance().touched();
        }
        cells[card][row][cell].imageView.setImageResource(R.drawable.ic_error_x_semifull);
        cells[card][row][cell].imageView.setVisibility(View.VISIBLE);

        gameData.checkIsGameDone();

    }

    /**
     * Shakes every missed cell and opens a 3000 ms window in which tapping one clears it.
     */
    private void shakeErrorImages() {

        if (isShakeForDeleteActive) return;


        // At least 6 coins are needed to open the window, although clearing a cell costs 5.
        if (Application_Lotto.getUser_2().getCoins() >= 6) {
            isShakeForDeleteActive = true;

            shakeAnims = new ArrayList<>();

            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[0].length; j++) {
                    for (int k = 0; k < cells[0][0].length; k++) {
                        if (cells[i][j][k].missed) {
                            // 20 repeats of 150 ms give 21 passes, about 3150 ms, slightly longer
                            // than the 3000 ms window.
                            TranslateAnimation anim = new TranslateAnimation(-14, 14, 0, 0);
                            anim.setDuration(150);
                            anim.setRepeatMode(Animation.REVERSE);
                            anim.setRepeatCount(20);
                            cells[i][j][k].imageView.startAnimation(anim);
                            shakeAnims.add(anim);
                        }
                    }

                }
            }
            // deleteShakeCancel ends the window after 3000 ms unless numberClicked removes it
            // first after a clear.
            MyClockTickerV4.getInstance().addSingleCallback(deleteShakeCancel, 3000);
        } else {
            MySignalV2.getInstance().showToast("Not enough coins");
        }
    }

    @Override
    protected void onStart() {
        Log.d("ptttLC", "onStart");
        super.onStart();
    }

    /**
     * Completes a finish that happened in the background, or restarts the timers for a
     * single-player game that had already started them.
     */
    @Override
    protected void onResume() {
        Log.d("ptttLC", "onResume");
        super.onResume();

        isGameForeground = true;
        if (isGameFinishedButBackground) {
            // A background finish with no recorded type is handled as a destroyed game.
            if (lastFinishType == -1) {
                gameIsFinish(Constants.FINISH_TYPE_GAME_DESTROY);
            } else {
                gameIsFinish(lastFinishType);
            }
        } else if (gameModel.gameType == Constants.GAME_TYPE_ALONE_REGULAR && isTimerStarted)
            startTimer();

    }

    /**
     * Removing deleteShakeCancel means a window that was open when leaving is not closed by the
     * timer.
     */
    @Override
    protected void onPause() {
        Log.d("ptttLC", "onPause");
        super.onPause();

        MyClockTickerV4.getInstance().removeCallback(deleteShakeCancel);

        isGameForeground = false;

        // Single player pauses drawing while hidden; multiplayer keeps drawing and checking in the
        // background.
        if (gameModel.gameType == Constants.GAME_TYPE_ALONE_REGULAR) {
            stopTimers();
        } else if (gameModel.gameType == Constants.GAME_TYPE_5_PLAYERS) {

        }

        overridePendingTransition(0, 0);


    }

    /**
     * Only multiplayer reacts to the connection state, but lastConnectionStatus is updated for
     * every game type.
     */
    private void checkInternet() {


        boolean isConnected = MyUtils.isNetworkConnected(this);
        Log.d("ptttCon", "isConnected= " + isConnected);

        if (gameModel.gameType == Constants.GAME_TYPE_5_PLAYERS) {
            if (!isConnected) {
                ++unConnectedCounter;

                // The equality test fires once per outage: at the 2000 ms period the third failed
                // check comes about 6 seconds in, and later failures add to the counter without
                // effect.
                if (unConnectedCounter == 3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNoInternetDialog();
                            MySignalV2.getInstance().showToast("No internet connection. The game will stop in 10 seconds");

                        }
                    });
                    // The stop is scheduled 13000 ms ahead while drawing halts at once; the toast
                    // tells the player 10 seconds.
                    MyClockTickerV4.getInstance().addSingleCallback(stopGameDueLackOfInternetConnection, 13000);
                    MyClockTickerV4.getInstance().removeCallback(cycleTicker);
                }

            } else {
                unConnectedCounter = 0;
                // Only the first success after a failed check resumes drawing, cancels the pending
                // stop and closes the dialog.
                if (isConnected != lastConnectionStatus) {
                    MyClockTickerV4.getInstance().removeCallback(stopGameDueLackOfInternetConnection);
                    MyClockTickerV4.getInstance().
                            addCallback(cycleTicker,
                                    MyClockTickerV4.ENDLESS,
                                    LOTTO_UNIT_SHOW_PERIOD_TIME_MS);

                    //close Dialog
                    if (dialog_internet != null) {
                        dialog_internet.dismiss();
                    }
                }
            }

        }

        lastConnectionStatus = isConnected;

    }

    /**
     * The dialog cannot be dismissed by the player; checkInternet closes it when the connection
     * returns.
     */
    private void showNoInternetDialog() {
        dialog_internet = new Dialog_Internet(Activity_Game.this, Activity_Game.this);

        dialog_internet.setCanceledOnTouchOutside(false);
        dialog_internet.setCancelable(false);


        dialog_internet.show();

    }


    @Override
    protected void onStop() {
        Log.d("ptttLC", "onStop");
        super.onStop();

    }

    /**
     * Finishes with the destroyed type first, then clears every callback on the shared ticker so
     * none outlives this activity.
     */
    @Override
    protected void onDestroy() {

        // Because onPause runs first, isGameForeground is normally false here, so this only
        // records the finish and stops the timers.
        gameIsFinish(Constants.FINISH_TYPE_GAME_DESTROY);

        MyClockTickerV4.getInstance().removeCallback(internetConnectionCheckTicker);
        MyClockTickerV4.getInstance().removeCallback(stopGameDueLackOfInternetConnection);
        MyClockTickerV4.getInstance().removeAllCallbacks();

        super.onDestroy();
    }

    /**
     * The first press only shows a toast and arms the flag; a second press within 2000 ms goes
     * back.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.please_click_back_again_to_exit), Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


}
