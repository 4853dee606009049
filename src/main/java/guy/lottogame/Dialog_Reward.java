/*
 * Shows a borderless dialog that displays a money prize and, when it is above zero, a coin prize,
 * then closes itself shortly after. The prizes come from an int array passed at construction and
 * read in onCreate, where the views are bound and the auto-close timer is posted.
 */
package guy.lottogame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class Dialog_Reward extends Dialog{

    private Activity activity;
    private Context context;
    private Dialog dialog;
    private TextView reward_LBL_money;
    private TextView reward_LBL_coins;
    private int[] prizes = null;
    private View reward_LAY_coins;

    /**
     * When prizes is not null it must hold at least two entries: index 0 is money and index 1 is
     * coins.
     */
    public Dialog_Reward(Activity activity, Context context,int[] prizes){
        super(activity);
        this.context = context;
        this.activity = activity;
        this.prizes = prizes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reward);

        reward_LAY_coins = findViewById(R.id.reward_LAY_coins);
        reward_LBL_money = findViewById(R.id.reward_LBL_money);
        reward_LBL_coins = findViewById(R.id.reward_LBL_coins);

        // A null prize array closes the dialog at once, so no label is ever set.
        if(prizes==null){
            dismiss();
            return;
        }

        reward_LBL_money.setText("" + prizes[0]);
        // With a coin prize of 0 or less the coin row is made INVISIBLE rather than GONE, so the
        // layout keeps its space.
        if(prizes[1]>0)
            reward_LBL_coins.setText(""+prizes[1]);
        else
            reward_LAY_coins.setVisibility(View.INVISIBLE);


        // Close the reward dialog automatically after a short delay
        Handler handler = new Handler();
        // Dismisses after 1300 ms; an IllegalArgumentException thrown by dismiss is caught and
        // ignored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(this);
                try {
                    dismiss();
                }catch (IllegalArgumentException e){}
            }
        }, 1300);


    }

    public interface CallBack_DialogCompleted {
        void completed();
    }
}
