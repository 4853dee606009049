/*
 * Drives a five-page game setup menu inside one fragment: an index picks which of the main,
 * players, card, speed and power layouts is visible, and each choice on a page writes one field of
 * a shared GameModel and moves to the next page. The card and speed pages lock some options by the
 * user's rank, checked each time the page is shown. On the last page the start button hands the
 * GameModel to the CallBack_Menu host. After a short ticker delay the menu then walks back to the
 * main page and resets the model. The host must call setCallBack before any start or main-page
 * entry is pressed, and can route back presses through tryToPrev.
 */
package guy.lottogame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import guy.lottogame.Interface.CallBack_Menu;
import guy.lottogame.Utils.MyClockTickerV4;
import guy.lottogame.Utils.MySignalV2;
import guy.lottogame.Utils.MyUtils;

public class Fragment_Main_Menu extends Fragment {

    /**
     * The five page containers; refreshMenuPage shows exactly one of them for page indices 0 to 4.
     */
    private View menu_LAY_menu_main, menu_LAY_menu_players, menu_LAY_menu_speed, menu_LAY_menu_card, menu_LAY_menu_cheat;

    private View menu_LAY_startGame;
    private View menu_LAY_player_1, menu_LAY_player_5;
    /**
     * The _out views are overlays shown over an option the user's rank has not unlocked, always
     * paired with making that option unclickable.
     */
    private View menu_LAY_card_normal, menu_LAY_card_hard, menu_LAY_card_hard_out;
    private View menu_LAY_speed_1, menu_LAY_speed_2, menu_LAY_speed_3, menu_LAY_speed_4, menu_LAY_speed_3_out, menu_LAY_speed_4_out;


    /**
     * Main-page entries that leave the model untouched and go straight to a host callback.
     */
    private View menu_LAY_help, menu_LAY_improve, menu_LAY_apps, menu_LAY_settings;


    /**
     * Every back button does the same thing, one menuPrev step.
     */
    private ImageButton main_BTN_back1, main_BTN_back2, main_BTN_back3, main_BTN_back4;

    private MaterialButton main_BTN_startGame;

    /**
     * Its background switches between an active and a disabled gradient to show whether power slot
     * 0 is on.
     */
    private View menu_LAY_cheat1;

    private MaterialButton main_BTN_activateCheat1;


    private TextView menu_LBL_login;
    private ImageView menu_IMG_logo;


    /**
     * Read in onCreate; its rank decides which card and speed options refreshMenuPage unlocks.
     */
    private User user;
    private String data;
    /**
     * Built up page by page: the click handlers write gameType, cardType, gameSpeed and powers[0],
     * and the whole object goes to the host on start.
     */
    private GameModel gameModel = new GameModel();
    private CallBack_Menu callBack_menu;
    /**
     * Page index: 0 main, 1 players, 2 card type, 3 speed, 4 power. Only menuNext and menuPrev
     * change it.
     */
    private int menuPageIndex = 0;

    /**
     * Looping alpha pulse on the power button, kept so onDestroyView can stop it.
     */
    private AnimatorSet mAnimationSet;

    /**
     * Attaches an empty arguments bundle, so getArguments() in onCreateView returns a bundle
     * rather than null.
     */
    public static Fragment_Main_Menu newInstance() {

        Fragment_Main_Menu fragment_main_menu = new Fragment_Main_Menu();

        Bundle bundle = new Bundle();

        fragment_main_menu.setArguments(bundle);
        return fragment_main_menu;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.d("ptttlf", "onCreate");
        super.onCreate(savedInstanceState);

        // Fetched before the view exists, so the rank checks in refreshMenuPage have a user to
        // read.
        user = Application_Lotto.getUser_2();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("ptttlf", "onCreateView");

        View view = inflater.inflate(R.layout.layout_main_menu, container, false);

        // Each new view starts from a fresh model, replacing the one made with the field, so
        // choices from an earlier view do not carry over.
        gameModel = new GameModel();

        // findViews must run before initViews, which dereferences every field it fills.
        findViews(view);

        initViews();

        Log.d("ptttTest", "Title: " + getArguments().getSerializable("KEY_TITLE"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without its listener the cancelled pulse does not restart itself.
        mAnimationSet.removeAllListeners();
        mAnimationSet.cancel();
    }

    /**
     * Puts the menu on its first page, wires every option to record its choice in gameModel and
     * step forward, and starts the looping pulse on the power button.
     */
    private void initViews() {


        // Matches menuPageIndex 0 directly, without going through refreshMenuPage.
        menu_LAY_menu_main.setVisibility(View.VISIBLE);
        menu_LAY_menu_players.setVisibility(View.GONE);
        menu_LAY_menu_speed.setVisibility(View.GONE);
        menu_LAY_menu_card.setVisibility(View.GONE);
        menu_LAY_menu_cheat.setVisibility(View.GONE);





        menu_LAY_startGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                menuNext();
            }
        });

        menu_LAY_player_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                // Players page (index 1): each option records the game type and moves on to the
                // card page.
                gameModel.gameType = Constants.GAME_TYPE_ALONE_REGULAR;
                menuNext();
            }
        });

        menu_LAY_player_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                // Five-player mode needs a network connection; without one the page stays put and
                // only a toast is shown.
                if (MyUtils.isInternetAvailable()) {
                    gameModel.gameType = Constants.GAME_TYPE_5_PLAYERS;
                    menuNext();

                } else {
                    MySignalV2.getInstance().showToast("Please connect to internet");
                }

            }
        });


        // Card page (index 2); the hard option takes clicks only after refreshMenuPage has made it
        // clickable for rank 4 and up.
        menu_LAY_card_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                gameModel.cardType = GameData.CARD_TYPE_REGULAR;
                menuNext();

            }
        });

        menu_LAY_card_hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                gameModel.cardType = GameData.CARD_TYPE_HARD;
                menuNext();
            }
        });

        // Speed page (index 3): speeds 3 and 4 are gated by rank in refreshMenuPage, and any
        // choice moves to the power page (index 4).
        menu_LAY_speed_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                gameModel.gameSpeed = Constants.GAME_SPEED_SLOW;
                menuNext();
            }

        });

        menu_LAY_speed_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                gameModel.gameSpeed = Constants.GAME_SPEED_NORMAL;
                menuNext();
            }
        });

        menu_LAY_speed_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                gameModel.gameSpeed = Constants.GAME_SPEED_FAST;
                menuNext();
            }
        });

        menu_LAY_speed_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                gameModel.gameSpeed = Constants.GAME_SPEED_INSANE;
                menuNext();
            }
        });

        // The cheat button fades 0.5 to 0.1, then 0.1 to 0.5, at 600 each. That is a 1200 cycle,
        // restarted from onAnimationEnd so it keeps looping until onDestroyView.
        ObjectAnimator animatorAlphaLess = ObjectAnimator.ofFloat(main_BTN_activateCheat1, "alpha", 0.5f, 0.1f);
        animatorAlphaLess.setDuration(600);

        ObjectAnimator animatorAlphaMore = ObjectAnimator.ofFloat(main_BTN_activateCheat1, "alpha", 0.1f, 0.5f);
        animatorAlphaMore.setDuration(600);

        mAnimationSet = new AnimatorSet();
        // after() plays the fade-down first and the fade-up second.
        mAnimationSet.play(animatorAlphaMore).after(animatorAlphaLess);
        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAnimationSet.start();
            }
        });
        mAnimationSet.start();

        main_BTN_activateCheat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The power is granted only when the rewarded video reports completion;
                // videoStarted does nothing.
                MyAdMobVideoAd.getInstance().startVideo("MONEY", new MyAdMobVideoAd.CallBack_VideoAd() {
                    @Override
                    public void userCompleteVideo() {
                        // Turns power slot 0 on, lights the row and hides the button so it cannot
                        // be taken again this round; reset restores both the background and the
                        // button.
                        gameModel.powers[0] = 1;
                        menu_LAY_cheat1.setBackgroundResource(R.drawable.back_gradient_black_yellow);
                        main_BTN_activateCheat1.setVisibility(View.INVISIBLE);
                        MySignalV2.getInstance().showToast("Power added");
                        Application_Lotto.saveUser();
                    }

                    @Override
                    public void videoStarted() {

                    }
                });
            }
        });


        main_BTN_startGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                // Hands the host the same gameModel instance the menu keeps; reset then schedules
                // the return to the main page and gameModel.reset.
                callBack_menu.startGame(gameModel);
                reset();
            }
        });

        menu_LAY_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);

                callBack_menu.openHelpPage();
            }
        });

        menu_LAY_improve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                callBack_menu.openImprovements();
            }
        });

        menu_LAY_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                callBack_menu.openMoreAppsPage();
            }
        });

        menu_LAY_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                callBack_menu.openSettings();
            }
        });


        main_BTN_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                menuPrev();
            }
        });
        main_BTN_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                menuPrev();
            }
        });
        main_BTN_back3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                menuPrev();
            }
        });
        main_BTN_back4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(view);
                menuPrev();
            }
        });






    }

    /**
     * Must be set before any start, help, improvements, apps or settings click, because those
     * handlers call callBack_menu without a check.
     */
    public void setCallBack(CallBack_Menu callBack) {
        this.callBack_menu = callBack;
    }

    /**
     * Lets the host route a back press. Inside the menu it steps one page back and returns true,
     * for example index 2 goes to 1. On the main page it returns false, so the host handles the
     * press.
     */
    public boolean tryToPrev() {
        if (menuPageIndex > 0) {
            menuPrev();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Runs after a game starts. When the ticker fires its one-time callback 300 after scheduling,
     * it returns to the main page and clears the power state.
     */
    private void reset (){

        MyClockTickerV4.getInstance().addSingleCallback(new MyClockTickerV4.OneTimeTicker() {
            @Override
            public void done() {
                // The page and view changes are posted through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Four steps take the index from 4, where the start button sits, back to
                        // 0, refreshing each page on the way: 4 → 3 → 2 → 1 → 0.
                        menuPrev();
                        menuPrev();
                        menuPrev();
                        menuPrev();
                        menu_LAY_cheat1.setBackgroundResource(R.drawable.back_gradient_disabled);
                        main_BTN_activateCheat1.setVisibility(View.VISIBLE);

                        // Clears the model only after the host has already received it in
                        // startGame.
                        gameModel.reset();
                    }
                });

            }
        }, 300);

    }


    /**
     * Shows the one container for menuPageIndex and hides the other four. Pages 2 and 3 also apply
     * the rank gates on every visit, so a rank change takes effect the next time they are shown.
     * Indices outside 0 to 4 match no branch and leave visibility unchanged.
     */
    private void refreshMenuPage() {

        if (menuPageIndex == 0) {

            menu_LAY_menu_main.setVisibility(View.VISIBLE);
            menu_LAY_menu_players.setVisibility(View.GONE);
            menu_LAY_menu_card.setVisibility(View.GONE);
            menu_LAY_menu_speed.setVisibility(View.GONE);
            menu_LAY_menu_cheat.setVisibility(View.GONE);

        }
        else if (menuPageIndex == 1) {

            menu_LAY_menu_main.setVisibility(View.GONE);
            menu_LAY_menu_players.setVisibility(View.VISIBLE);
            menu_LAY_menu_card.setVisibility(View.GONE);
            menu_LAY_menu_speed.setVisibility(View.GONE);
            menu_LAY_menu_cheat.setVisibility(View.GONE);

        }
        else if (menuPageIndex == 2) {

            menu_LAY_menu_main.setVisibility(View.GONE);
            menu_LAY_menu_players.setVisibility(View.GONE);
            menu_LAY_menu_card.setVisibility(View.VISIBLE);
            menu_LAY_menu_speed.setVisibility(View.GONE);
            menu_LAY_menu_cheat.setVisibility(View.GONE);

            // Rank 4 or more unlocks the hard card: the overlay goes and the option takes clicks.
            // Below that, the overlay covers it and clicks are ignored; for example rank 3 shows
            // the lock and rank 4 removes it.
            if (user.getRank() >= 4) {
                Log.d("pttt", "" + user.getRank());
                menu_LAY_card_hard_out.setVisibility(View.GONE);
                menu_LAY_card_hard.setClickable(true);
            } else {
                menu_LAY_card_hard_out.setVisibility(View.VISIBLE);
                menu_LAY_card_hard.setClickable(false);
            }
        }
        else if (menuPageIndex == 3) {

            menu_LAY_menu_main.setVisibility(View.GONE);
            menu_LAY_menu_players.setVisibility(View.GONE);
            menu_LAY_menu_card.setVisibility(View.GONE);
            menu_LAY_menu_speed.setVisibility(View.VISIBLE);
            menu_LAY_menu_cheat.setVisibility(View.GONE);

            // Speed 4 needs rank 5 and speed 3 needs rank 3, checked separately: rank 4 unlocks
            // speed 3 but keeps speed 4 locked.
            if (user.getRank() >= 5) {
                menu_LAY_speed_4_out.setVisibility(View.GONE);
                menu_LAY_speed_4.setClickable(true);
            } else {
                menu_LAY_speed_4_out.setVisibility(View.VISIBLE);
                menu_LAY_speed_4.setClickable(false);
            }

            if (user.getRank() >= 3) {
                menu_LAY_speed_3_out.setVisibility(View.GONE);
                menu_LAY_speed_3.setClickable(true);
            } else {
                menu_LAY_speed_3_out.setVisibility(View.VISIBLE);
                menu_LAY_speed_3.setClickable(false);
            }
        }
        else if (menuPageIndex == 4) {

            menu_LAY_menu_main.setVisibility(View.GONE);
            menu_LAY_menu_players.setVisibility(View.GONE);
            menu_LAY_menu_card.setVisibility(View.GONE);
            menu_LAY_menu_speed.setVisibility(View.GONE);
            menu_LAY_menu_cheat.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Neither step method checks bounds; tryToPrev guards menuPrev with index > 0.
     */
    private void menuPrev() {
        menuPageIndex--;
        refreshMenuPage();
    }

    private void menuNext() {
        menuPageIndex++;
        refreshMenuPage();
    }


    /**
     * Binds every field to its id in layout_main_menu. A missing id leaves its field null, and the
     * matching setOnClickListener in initViews then throws.
     */
    private void findViews(View view) {

        menu_LAY_menu_main = view.findViewById(R.id.menu_LAY_menu_main);
        menu_LAY_menu_players = view.findViewById(R.id.menu_LAY_menu_players);
        menu_LAY_menu_speed = view.findViewById(R.id.menu_LAY_menu_speed);
        menu_LAY_menu_card = view.findViewById(R.id.menu_LAY_menu_card);
        menu_LAY_menu_cheat = view.findViewById(R.id.menu_LAY_menu_cheat);

        menu_LAY_startGame = view.findViewById(R.id.menu_LAY_startGame);
        menu_LAY_player_1 = view.findViewById(R.id.menu_LAY_player_1);
        menu_LAY_player_5 = view.findViewById(R.id.menu_LAY_player_5);

        menu_LAY_card_normal = view.findViewById(R.id.menu_LAY_card_normal);
        menu_LAY_card_hard = view.findViewById(R.id.menu_LAY_card_hard);
        menu_LAY_card_hard_out = view.findViewById(R.id.menu_LAY_card_hard_out);

        menu_LAY_speed_1 = view.findViewById(R.id.menu_LAY_speed_1);
        menu_LAY_speed_2 = view.findViewById(R.id.menu_LAY_speed_2);
        menu_LAY_speed_3 = view.findViewById(R.id.menu_LAY_speed_3);
        menu_LAY_speed_4 = view.findViewById(R.id.menu_LAY_speed_4);
        menu_LAY_speed_3_out = view.findViewById(R.id.menu_LAY_speed_3_out);
        menu_LAY_speed_4_out = view.findViewById(R.id.menu_LAY_speed_4_out);

        menu_LAY_help = view.findViewById(R.id.menu_LAY_help);
        menu_LAY_improve = view.findViewById(R.id.menu_LAY_improve);
        menu_LAY_apps = view.findViewById(R.id.menu_LAY_apps);
        menu_LAY_settings = view.findViewById(R.id.menu_LAY_settings);

        main_BTN_back1 = view.findViewById(R.id.main_BTN_back1);
        main_BTN_back2 = view.findViewById(R.id.main_BTN_back2);
        main_BTN_back3 = view.findViewById(R.id.main_BTN_back3);
        main_BTN_back4 = view.findViewById(R.id.main_BTN_back4);


        menu_LAY_cheat1 = view.findViewById(R.id.menu_LAY_cheat1);

        main_BTN_activateCheat1 = view.findViewById(R.id.main_BTN_activateCheat1);

        main_BTN_startGame = view.findViewById(R.id.main_BTN_startGame);


    }


}
