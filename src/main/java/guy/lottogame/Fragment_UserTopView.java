/*
 * Shows the current user's top bar, with a flag, name, money, coins and a rank progress bar, and
 * sends taps to a CallBack_Menu. The user is read once in onCreate, the views are bound and wired
 * in onCreateView, and displayUserDetails fills them afterwards, so it only works once the view
 * exists. The host passes the title through newInstance and the menu callback through setCallBack.
 * The callback must be set before any tap, because every listener calls it directly.
 */
package guy.lottogame;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import guy.lottogame.Interface.CallBack_Menu;
import guy.lottogame.Utils.MySignalV2;
import guy.lottogame.Utils.MyTextUtils;
import guy.lottogame.Utils.MyViewUtils;

public class Fragment_UserTopView extends Fragment {

    private View menu_LAY_shop;

    private TextView menu_LBL_rank;

    private ImageView menu_IMG_logo;
    private ImageView menu_IMG_user;

    private TextView menu_LBL_login;
    private TextView menu_LBL_user;

    private TextView menu_LBL_money;

    private TextView menu_LBL_coins;

    private ProgressBar menu_PRG_rank;

    /**
     * Stores the title in the arguments under KEY_TITLE, where onCreateView reads it back and logs
     * it, so build the fragment through this method.
     */
    public static Fragment_UserTopView newInstance(String title){

        Fragment_UserTopView fragment_userTopView = new Fragment_UserTopView();
        Bundle args = new Bundle();
        args.putSerializable("KEY_TITLE", title);
        fragment_userTopView.setArguments(args);
        return fragment_userTopView;
    }
    private String data;

    public void setDataIntoFragment(String data){
        this.data = data;


    }

    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("ptttlf","onCreate");
        super.onCreate(savedInstanceState);
        // The user object is fetched once here and reused by each later displayUserDetails call,
        // which shows whatever that object holds at the time of the call.
        user = Application_Lotto.getUser_2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("ptttlf","onCreateView");
        View view = inflater.inflate(R.layout.layout_menu_top, container, false);

        // findViews has to run before initViews, which uses the fields it binds.
        findViews(view);
        initViews();

        Bundle bundle = this.getArguments() ;

        Log.d("ptttTest", "Title: "+ bundle.getSerializable("KEY_TITLE"));

        return view;
    }

    public void displayUserDetails(boolean animateMoney) {

        // The flag drawable is looked up by a name built from "flag_" followed by the user's
        // country value.
        int imageResource = MyViewUtils.getImage(getActivity(),"flag_"+user.getCountry());
        Glide.with(this).load(imageResource)
                .into(menu_IMG_user);
                   menu_LBL_user.setText(user.getName());

        menu_LBL_money.setText(MyTextUtils.getNumberString(user.getMoney()));
        menu_LBL_coins.setText(MyTextUtils.getNumberString(user.getCoins()));

        // When asked, the money label starts at zero scale and bounces back to full size over 890
        // ms; translationY(0) also clears any earlier vertical offset.
        if (animateMoney)
        {
            menu_LBL_money.setScaleY(0);
            menu_LBL_money.setScaleX(0);

            menu_LBL_money.animate().scaleY(1).scaleX(1).translationY(0).setDuration(890).setInterpolator(new BounceInterpolator());
        }

        // Scales the rank fraction to the 0-100 range set in initViews; for example 0.375 becomes
        // 37, because the cast truncates.
        int progress = (int) (user.getRankPercent() * 100);
        Log.d("ptttRank", "progress= "+progress+"/100");
        menu_PRG_rank.setProgress(progress);
        // Joining with an empty string passes text; passing the int alone would pick the setText
        // overload that takes a resource id.
        menu_LBL_rank.setText(""+user.getRank());

    }


    private void initViews(){



        // A max of 100 matches the percent scale in displayUserDetails, and SRC_IN tints the
        // drawable orange while keeping its shape.
        menu_PRG_rank.setMax(100);
        menu_PRG_rank.getProgressDrawable()
                .setColorFilter(ResourcesCompat.getColor(getResources(), R.color.skv_orange, null), PorterDuff.Mode.SRC_IN);

        menu_IMG_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each listener first hands its view to MySignalV2.delayClicked and then calls the
                // menu callback; the login label and the user-name label both open the user-name
                // page.
                MySignalV2.getInstance().delayClicked(menu_IMG_logo);
                callBack_menu.openAbout();
            }
        });

        menu_IMG_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(menu_IMG_user);
                callBack_menu.openUserPage();
            }
        });

        menu_LBL_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MySignalV2.getInstance().delayClicked(menu_LBL_user);
                callBack_menu.openUserName();
            }
        });

        menu_LBL_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MySignalV2.getInstance().delayClicked(menu_LBL_login);
                callBack_menu.openUserName();
            }
        });

        menu_LAY_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySignalV2.getInstance().delayClicked(menu_LAY_shop);
                callBack_menu.openShop();
            }
        });
    }

    private void findViews(View view) {

        menu_IMG_logo = view.findViewById(R.id.menu_IMG_logo);
        menu_IMG_user = view.findViewById(R.id.menu_IMG_user);
        menu_LBL_login = view.findViewById(R.id.menu_LBL_login);
        menu_LBL_user= view.findViewById(R.id.menu_LBL_user);
        menu_LBL_money= view.findViewById(R.id.menu_LBL_money);
        menu_LBL_coins= view.findViewById(R.id.menu_LBL_coins);
        menu_LAY_shop= view.findViewById(R.id.menu_LAY_shop);

        menu_LBL_rank= view.findViewById(R.id.menu_LBL_rank);
        menu_PRG_rank= view.findViewById(R.id.menu_PRG_rank);




    }




    private  CallBack_Menu callBack_menu;
    /**
     * Must be set before the user taps any view wired in initViews.
     */
    public void setCallBack(CallBack_Menu callBack_menu) {
        this.callBack_menu = callBack_menu;
    }

}
