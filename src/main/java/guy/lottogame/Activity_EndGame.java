/*
 * Shows the result of a finished lotto round, credits the local user's winnings, and lets the
 * player leave or start another round. onCreate loads the shared game data and the game model that
 * was passed in as JSON, then fillData picks one of three layouts: game stopped, multiplayer
 * ranking, or single-player win or loss. fillData also records the user's money and coin prize in
 * prizes, which every later step reads. A rewarded video can raise that prize. closePage shows a
 * reward dialog when money was won, then optionally starts a new game and finishes this screen.
 */
package guy.lottogame;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import guy.lottogame.Utils.MyMediaPlayerV3;
import guy.lottogame.Utils.MySignalV2;
import guy.lottogame.Utils.MyViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Activity_EndGame extends AppCompatActivity
{
    /**
     * References bound once in findViews. All view work after onCreate depends on findViews
     * running first.
     */
    private ImageView endGame_IMG_back;
    private ImageView endGame_IMG_card;
    private MaterialButton endGame_BTN_back;
    private MaterialButton endGame_BTN_again;
    private View endGame_LAY_multiPlayer;
    private View endGame_LAY_onePlayer;

    private View endGame_LAY_double;
    private View endGame_LAY_doubleCoins;
    private ImageView endGame_IMG_1playerCoin;
    private TextView endGame_LBL_again;
    private TextView endGame_LBL_1playerMoney;
    private TextView endGame_LBL_1playerCoin;
    private TextView endGame_LBL_1playerMessage;
    /**
     * Each per-player array has five slots, one per ranking row. The coins array has only two,
     * because only the top two places receive coins.
     */
    private ImageView[] endGame_IMG_playerImages;
    private TextView[] endGame_LBL_playerCountries;
    private TextView[] endGame_LBL_playerNames;
    private TextView[] endGame_LBL_playerMoney;
    private TextView[] endGame_LBL_playerCoins;

    /**
     * Point at whichever labels show the user's own prize, so the rewarded video can rewrite them.
     * They stay null when the user earned nothing in the multiplayer ranking.
     */
    private TextView endGame_LBL_prizeMoneyToChange;
    private TextView endGame_LBL_prizeCoinsToChange;

    private GameData gameData;
    private GameModel gameModel;

    /**
     * The base prize is already credited in fillData, so completing the video adds only (3 - 1)
     * times the prize on top.
     */
    private final int REWARD_VIDEO_PRIZE_MULT = 3;


    /**
     * Index 0 is money and index 1 is coins. Non-zero money here decides whether the win sound and
     * the reward dialog are used.
     */
    private int[] prizes = new int[2];//money and coins

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_game);
        gameData = Application_Lotto.getCurrentGameData();
        // Fallback model: if reading the JSON extra throws, this default instance is the one "play
        // again" will send on.
        gameModel = new GameModel();


        try
        {
            String gameModelString= getIntent().getStringExtra(Activity_Game.EXTRA_ACTIVITY_KEY_GAME_MODEL);
            Gson gson = new Gson();
            gameModel = gson.fromJson(gameModelString,GameModel.class);
        }
        catch (Exception e){}

        findViews();
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/images/"+User.THEMES[Application_Lotto.getUser_2().getImagesIndex()][User.THEME_BACK]))
                .into(endGame_IMG_back);
        Glide.with(this).load(Constants.END_GAME_IMAGE_NAME).into(endGame_IMG_card);

        fillData();
        initViews();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Passing zero for both animations turns off the activity transition animation when
        // leaving this screen.
        overridePendingTransition(0, 0);
    }

    private void fillData()
    {
        // Prizes start at zero and the bonus layout starts hidden; only a branch below that awards
        // a prize makes it visible.
        endGame_LAY_double.setVisibility(View.INVISIBLE);
        prizes[0] = 0;
        prizes[1] = 0;

        // finish type 4: the game was stopped
        if (gameData.getFinishType() == Constants.FINISH_TYPE_GAME_DESTROY)
        {
            endGame_LAY_multiPlayer.setVisibility(View.INVISIBLE);
            endGame_LAY_onePlayer.setVisibility(View.VISIBLE);
            endGame_LBL_1playerMessage.setText("Sorry . The game stopped.\nyou lose");
            // Loss shown is the base bet scaled by the bet ratio. No prize is set, so the user's
            // balance is unchanged by this screen.
            int loseMoney = (int) (Constants.DEFAULT_BET_MONEY*gameData.getBetRatio());
            endGame_LBL_1playerMoney.setText("-"+ loseMoney);
            endGame_LBL_1playerCoin.setVisibility(View.INVISIBLE);
            endGame_IMG_1playerCoin.setVisibility(View.INVISIBLE);
        }
        else if (gameData.allPlayers.size() > 1)
        {
            endGame_LAY_multiPlayer.setVisibility(View.VISIBLE);
            endGame_LAY_onePlayer.setVisibility(View.INVISIBLE);

            //sort by score , winner is at location 0
            ArrayList<User> players = new ArrayList<User>();
            for (int i=0; i<gameData.allPlayers.size(); i++)
                players.add(new User(gameData.allPlayers.get(i)));

            // Sorts by score from highest to lowest, so index i is place i+1.
            Collections.sort(players, new Comparator<User>() {
                public int compare(User v1, User v2) {
                    if (v1.getScore()>v2.getScore())
                        return -1;
                    else
                        return 1;
                }
            });

            // Bounded by both the five display rows and the player count, so games with more than
            // five players show only the top five.
            for (int i=0; i<endGame_LBL_playerNames.length && i<players.size(); i++)
            {
                // The local user (isMaster) wins a prize only in the top three. For example, at i
                // == 1 the money is winRatio * PRIZES_MONEY[1], the coins are PRIZES_COINS[1], and
                // labels playerMoney[1] and playerCoins[1] become the ones the video bonus
                // updates.
                if (players.get(i).isMaster() && i<3)
                {
                    endGame_LAY_double.setVisibility(View.VISIBLE);

                    // Third place gets no coins, so the coin part of the bonus layout is hidden.
                    if (i==2)
                        endGame_LAY_doubleCoins.setVisibility(View.INVISIBLE);

                    prizes[0] = (int) (gameData.getWinRatio()*Constants.PRIZES_MONEY[i]);
                    prizes[1] = Constants.PRIZES_COINS[i];

                    endGame_LBL_prizeMoneyToChange = endGame_LBL_playerMoney[i];
                    if (i<=1)
                        endGame_LBL_prizeCoinsToChange = endGame_LBL_playerCoins[i];
                }

                endGame_LBL_playerNames[i].setText(players.get(i).getName() + " - " + players.get(i).getScore());

                // Money labels are filled only for the three prize places, and coin labels only
                // for the first two, matching the prize tables and the two-slot coins array.
                if (i < 3)
                {
                    long prize = (long) (gameData.getWinRatio()*Constants.PRIZES_MONEY[i]);
                    endGame_LBL_playerMoney[i].setText("+" + prize);
                }

                if (i < 2)
                    endGame_LBL_playerCoins[i].setText("+" + Constants.PRIZES_COINS[i]);

                // The flag image is looked up by the resource name "flag_" plus the player's
                // country string.
                int countryRes = MyViewUtils.getImage(this,"flag_"+players.get(i).getCountry());

                Glide.with(this).load(countryRes)
                        .apply(RequestOptions.circleCropTransform())
                        .into(endGame_IMG_playerImages[i]);

                endGame_LBL_playerCountries[i].setText(players.get(i).getCountry());
            }
        }
        else
        {
            endGame_LBL_prizeMoneyToChange = endGame_LBL_1playerMoney;
            endGame_LBL_prizeCoinsToChange = endGame_LBL_1playerCoin;
            endGame_LAY_multiPlayer.setVisibility(View.INVISIBLE);
            endGame_LAY_onePlayer.setVisibility(View.VISIBLE);
            // A single player wins with a score of at least 145; anything lower is a loss of the
            // scaled bet.
            if (gameData.allPlayers.get(0).getScore() >= 145)
            {
                String msg = gameData.allPlayers.get(0).getScore()+"\n";
                msg += "Congratulations " + gameData.allPlayers.get(0).getName()+"\n" +
                        "You won";
                endGame_LBL_1playerMessage.setText(msg);
                int money = (int) (Constants.PRIZE_FOR_SINGLE_PLAYER_MONEY*gameData.getWinRatio());
                int coin = Constants.PRIZE_FOR_SINGLE_PLAYER_COIN;
                endGame_LBL_1playerMoney.setText("+"+money);
                endGame_LBL_1playerCoin.setText("+"+coin);
                endGame_LAY_double.setVisibility(View.VISIBLE);

                prizes[0] = money;
                prizes[1] = coin;
            }
            else
            {
                String msg = gameData.allPlayers.get(0).getScore()+"\n";
                msg += "Sorry " + gameData.allPlayers.get(0).getName()+", you lose\nTry again";
                endGame_LBL_1playerMessage.setText(msg);
                int loseMoney = (int) (Constants.DEFAULT_BET_MONEY*gameData.getBetRatio());
                endGame_LBL_1playerMoney.setText("-"+ loseMoney);
                endGame_LBL_1playerCoin.setVisibility(View.INVISIBLE);
                endGame_IMG_1playerCoin.setVisibility(View.INVISIBLE);
            }
        }


        // A stopped game plays no sound. Otherwise the sound depends only on whether money was
        // won.
        if (gameData.getFinishType() != Constants.FINISH_TYPE_GAME_DESTROY)
        {
            if (prizes[0] > 0)
                MyMediaPlayerV3.getInstance().playRawSound("sound_win");
            else
                MyMediaPlayerV3.getInstance().playRawSound("sound_lose");
        }
        //update the user data
        Application_Lotto.getUser_2().addMoney(prizes[0]);
        // Credited and saved right away, so the prize is kept even if the reward dialog or a later
        // step fails.
        Application_Lotto.getUser_2().addCoins(prizes[1]);
        Application_Lotto.saveUser();
    }


    private void startGame(GameModel model)
    {
        // Same threshold as in initViews: the user needs at least the base bet times the bet
        // ratio, cut to an int. Below it, a click does nothing.
        double minRatio = 1*gameData.getBetRatio();
        double minMoneyNeeded = minRatio*Constants.DEFAULT_BET_MONEY;
        if (Application_Lotto.getUser_2().getMoney() >= (int) minMoneyNeeded)
        {
            Intent intent = new Intent(getBaseContext(), Activity_Game.class);
            // Played data is cleared before the model is serialized and sent under the key
            // Activity_Game reads.
            model.resetPlayedData();
            Gson gson = new Gson();
            String json = gson.toJson(model);
            intent.putExtra(Activity_Game.EXTRA_ACTIVITY_KEY_GAME_MODEL,json);
            closePage(intent);
        }
    }


    /**
     * Intent may be null, which means the user is only leaving. A money prize first shows a reward
     * dialog that cannot be cancelled; navigation and finish happen only when it is dismissed.
     */
    private void closePage(Intent intent)
    {
        if (prizes[0] > 0)
        {
            MyMediaPlayerV3.getInstance().playRawSound("sound_coin");
            try
            {
                Dialog_Reward dialog = new Dialog_Reward(this, this, prizes);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        if (intent != null)
                        {
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                        finish();
                    }
                });
                dialog.show();
            }
            catch (Exception e){finish();}
        }
        else
        {
            if (intent != null)
            {
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
            finish();
        }
    }


    private void initViews()
    {
        endGame_BTN_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage(null);
            }
        });


        // When the user cannot afford the next bet, the hint label replaces the "again" button, so
        // startGame is normally reached only when affordable.
        endGame_LBL_again.setVisibility(View.INVISIBLE);
        double minRatio = 1*gameData.getBetRatio();
        double minMoneyNeeded = minRatio*Constants.DEFAULT_BET_MONEY;
        if (Application_Lotto.getUser_2().getMoney() < (int) minMoneyNeeded)
        {
            endGame_LBL_again.setVisibility(View.VISIBLE);
            endGame_BTN_again.setVisibility(View.GONE);
        }

        endGame_BTN_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame(gameModel);
            }
        });

        endGame_LAY_double.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                MyAdMobVideoAd.getInstance().startVideo("MONEY", new MyAdMobVideoAd.CallBack_VideoAd() {
                    @Override
                    public void videoStarted() {

                    }

                    @Override
                    public void userCompleteVideo() {
                        // Hiding the layout lets the bonus be claimed only once on this screen.
                        endGame_LAY_double.setVisibility(View.INVISIBLE);
                        MySignalV2.getInstance().showToast("You tripled your rewards");
                        // Example: prizes {100, 2} adds 200 money and 4 coins, for a total of 300
                        // and 6 credited; the labels then show "+300" and "+6".
                        Application_Lotto.getUser_2().addMoney(prizes[0]*(REWARD_VIDEO_PRIZE_MULT -1));
                        Application_Lotto.getUser_2().addCoins(prizes[1]*(REWARD_VIDEO_PRIZE_MULT -1));
                        prizes[0] *= REWARD_VIDEO_PRIZE_MULT;
                        prizes[1] *= REWARD_VIDEO_PRIZE_MULT;

                        // A zero money or coin prize keeps its label unchanged, as does a null
                        // label reference.
                        if (endGame_LBL_prizeMoneyToChange != null && prizes[0] > 0)
                            endGame_LBL_prizeMoneyToChange.setText("+"+prizes[0]);

                        if (endGame_LBL_prizeCoinsToChange != null && prizes[1] > 0)
                            endGame_LBL_prizeCoinsToChange.setText("+"+prizes[1]);

                        Application_Lotto.saveUser();
                    }
                });
            }
        });
    }

    private void findViews()
    {
        endGame_LAY_multiPlayer = findViewById(R.id.endGame_LAY_multiPlayer);
        endGame_LAY_onePlayer = findViewById(R.id.endGame_LAY_onePlayer);
        endGame_LAY_double = findViewById(R.id.endGame_LAY_double);
        endGame_LAY_doubleCoins = findViewById(R.id.endGame_LAY_doubleCoins);
        endGame_IMG_back = findViewById(R.id.endGame_IMG_back);
        endGame_IMG_card = findViewById(R.id.endGame_IMG_card);
        endGame_BTN_back = findViewById(R.id.endGame_BTN_back);
        endGame_BTN_again = findViewById(R.id.endGame_BTN_again);
        endGame_LBL_again = findViewById(R.id.endGame_LBL_again);

        endGame_LBL_1playerMessage = findViewById(R.id.endGame_LBL_1playerMessage);
        endGame_LBL_1playerMoney = findViewById(R.id.endGame_LBL_1playerMoney);
        endGame_LBL_1playerCoin = findViewById(R.id.endGame_LBL_1playerCoin);
        endGame_IMG_1playerCoin = findViewById(R.id.endGame_IMG_1playerCoin);

        endGame_IMG_playerImages = new ImageView[]
                {
                        findViewById(R.id.endGame_IMG_playerImage_1),
                        findViewById(R.id.endGame_IMG_playerImage_2),
                        findViewById(R.id.endGame_IMG_playerImage_3),
                        findViewById(R.id.endGame_IMG_playerImage_4),
                        findViewById(R.id.endGame_IMG_playerImage_5)
                };

        endGame_LBL_playerCountries = new TextView[]
                {
                        findViewById(R.id.endGame_LBL_playerCountry_1),
                        findViewById(R.id.endGame_LBL_playerCountry_2),
                        findViewById(R.id.endGame_LBL_playerCountry_3),
                        findViewById(R.id.endGame_LBL_playerCountry_4),
                        findViewById(R.id.endGame_LBL_playerCountry_5)
                };

        endGame_LBL_playerNames = new TextView[]
                {
                        findViewById(R.id.endGame_LBL_playerName_1),
                        findViewById(R.id.endGame_LBL_playerName_2),
                        findViewById(R.id.endGame_LBL_playerName_3),
                        findViewById(R.id.endGame_LBL_playerName_4),
                        findViewById(R.id.endGame_LBL_playerName_5)
                };

        endGame_LBL_playerMoney = new TextView[]
                {
                        findViewById(R.id.endGame_LBL_playerMoney_1),
                        findViewById(R.id.endGame_LBL_playerMoney_2),
                        findViewById(R.id.endGame_LBL_playerMoney_3),
                        findViewById(R.id.endGame_LBL_playerMoney_4),
                        findViewById(R.id.endGame_LBL_playerMoney_5)
                };

        // Only two coin labels exist; fillData never indexes past 1 for coins.
        endGame_LBL_playerCoins = new TextView[]
                {
                        findViewById(R.id.endGame_LBL_playerCoins_1),
                        findViewById(R.id.endGame_LBL_playerCoins_2)
                };
    }
}
