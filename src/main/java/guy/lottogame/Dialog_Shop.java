/*
 * Runs the in-game shop dialog: it lists free video-ad rewards and paid products, filters them by
 * tab, and credits the user when a reward or purchase completes. onCreate binds the views, then
 * onStart (and bpInitialized once billing is ready) calls populate, which rebuilds the item list
 * and a new adapter each time. Paid entries exist only for product ids whose details the in-app
 * callback can supply. A video reward credits the user in the ad callback. A paid item hands off
 * to callBack_inAppDialog.purchase, and productPurchased credits the amount encoded in the product
 * id.
 */
package guy.lottogame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import guy.lottogame.Interface.CallBack_InAppDialog;
import guy.lottogame.Interface.CallBack_Menu;
import guy.lottogame.Utils.MySignalV2;
import guy.lottogame.Utils.MyUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dialog_Shop extends Dialog implements View.OnClickListener {

    private Activity activity;
    private Context context;
    private Dialog dialog;
    private String patientsJson = "";
    private RecyclerView shop_LST_items;
    private ArrayList<ShopItem> allItems;
    private ArrayList<ShopItem> filteredItems;
    private Adapter_ShopItem adapter_shopItem;
    private Button shop_LBL_close;
    private ImageButton shop_BTN_money;
    private ImageButton shop_BTN_coins;
    private ImageButton shop_BTN_staff;
    private CallBack_Menu callBack_menu;
    private CallBack_InAppDialog callBack_inAppDialog;
    /**
     * Click gate shared by the list click handler and its reset timer; false while a click is
     * being debounced.
     */
    private boolean canClickDelay = true;
    /**
     * Each id is a type prefix and an amount joined by an underscore. getAllItems maps the prefix
     * to an item type, and productPurchased parses the suffix with Long.parseLong, so the suffix
     * must be numeric. For example, "coins_350" credits 350 coins.
     */
    String[] PRODUCT_IDS = {
            "money_400", "money_1500", "money_5000", "money_20000", "money_50000", "money_100000",
            "coins_10", "coins_30", "coins_100", "coins_350", "coins_1000", "coins_5000"
    };

    public Dialog_Shop(Activity activity, Context context, CallBack_Menu callBack_menu, CallBack_InAppDialog callBack_inAppDialog){
        super(activity);
        this.context = context;
        this.activity = activity;
        this.callBack_menu = callBack_menu;
        this.callBack_inAppDialog = callBack_inAppDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shop);

        shop_LST_items     = findViewById(R.id.shop_LST_items);
        shop_LBL_close     = findViewById(R.id.shop_LBL_close);
        shop_BTN_money     = findViewById(R.id.shop_BTN_money);
        shop_BTN_coins     = findViewById(R.id.shop_BTN_coins);
        shop_BTN_staff     = findViewById(R.id.shop_BTN_staff);

        shop_LBL_close.setOnClickListener(this);
        shop_BTN_money.setOnClickListener(this);
        shop_BTN_coins.setOnClickListener(this);
        shop_BTN_staff.setOnClickListener(this);
    }

    public void availability(boolean available){
    }

    /**
     * Credits a finished purchase only when details for the product can still be looked up;
     * otherwise nothing is granted and no toast is shown.
     */
    public void productPurchased(String productId, TransactionDetails details) {
        Log.d("ptttBP","productId= " + productId);
        SkuDetails skuDetails = callBack_inAppDialog.getDetailsForPurchase(productId);
        if(skuDetails!=null){
            // Product ids have the form "<type>_<amount>"
            String start = productId.split("_")[0];
            // Example: "money_1500" splits into ["money", "1500"], so addMoney(1500) runs and the
            // user is saved. Any other prefix grants nothing but still shows the toast.
            if(start.equals("money")){
                Application_Lotto.getUser_2().addMoney(Long.parseLong(productId.split("_")[1]));
                Application_Lotto.saveUser();
            }
            else if(start.equals("coins")){
                Application_Lotto.getUser_2().addCoins(Long.parseLong(productId.split("_")[1]));
                Application_Lotto.saveUser();
            }
            else if(start.equals("staff")){
                // staff items are not granted to the user
            }
            MySignalV2.getInstance().showToast(skuDetails.title + " purchased");
        }
    }

    /**
     * Rebuilds the list once billing is ready so paid products can appear. Any exception is
     * swallowed, including the one raised when this runs before onCreate has bound the views.
     */
    public void bpInitialized() {
        try{
            populate();
        }catch (Exception e){

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so reopening the shop rebuilds the list and resets the tab to
        // money.
        populate();
    }

    /**
     * A new adapter is created empty and must exist before filterItems runs, because filterItems
     * fills it through updateList.
     */
    private void populate() {
        allItems = getAllItems();
        adapter_shopItem = new Adapter_ShopItem(activity, new ArrayList<ShopItem>());
        filterItems(ShopItem.SHOP_ITEM_TYPE_MONEY);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        shop_LST_items.setLayoutManager(layoutManager);
        shop_LST_items.setHasFixedSize(true);
        shop_LST_items.setItemAnimator(new DefaultItemAnimator());
        shop_LST_items.setAdapter(adapter_shopItem);
        adapter_shopItem.SetOnItemClickListener(new Adapter_ShopItem.OnItemClickListener() {
            @Override
            public void onItemClick_Shift(View v, int position, final ShopItem item) {
                // Debounce: the first tap clears the flag and a timer restores it after 1000 ms.
                // Example: taps at 0 ms and 300 ms act once, and a tap at 1100 ms acts again.
                if(canClickDelay){
                    canClickDelay = false;
                    // Block further clicks for a second
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() { handler.removeCallbacks(this); canClickDelay = true; }
                    }, 1000);

                    // Video items credit the item's value, parsed as a long, only after the ad
                    // reports completion and only when callBack_menu is present. With value "100"
                    // that is addMoney(100), then save, then a UI refresh.
                    if(item.getBuyType()==ShopItem.SHOP_BUY_TYPE_VIDEO){
                        if(item.getItemType()==ShopItem.SHOP_ITEM_TYPE_MONEY){

                            MyAdMobVideoAd.getInstance().startVideo("MONEY", new MyAdMobVideoAd.CallBack_VideoAd() {
                                @Override
                                public void userCompleteVideo() {
                                    if(callBack_menu!=null){
                                        Application_Lotto.getUser_2().addMoney(Long.parseLong(item.getValue()));
                                        Application_Lotto.saveUser();
                                        callBack_menu.refreshUserDetails();
                                    }
                                }

                                @Override
                                public void videoStarted() {

                                }
                            });
                        }
                        else if(item.getItemType()==ShopItem.SHOP_ITEM_TYPE_COINS) {


                            MyAdMobVideoAd.getInstance().startVideo("COINS", new MyAdMobVideoAd.CallBack_VideoAd() {
                                @Override
                                public void userCompleteVideo() {
                                    if(callBack_menu!=null){
                                        Application_Lotto.getUser_2().addCoins(Long.parseLong(item.getValue()));
                                        Application_Lotto.saveUser();
                                        callBack_menu.refreshUserDetails();
                                    }
                                }

                                @Override
                                public void videoStarted() {

                                }
                            });
                        }
                    } else if(item.getBuyType()==ShopItem.SHOP_BUY_TYPE_PURCHASE){
                        // The purchase flow is started here; crediting happens later in
                        // productPurchased.
                        callBack_inAppDialog.purchase(activity, item.getProduct_id());
                    }

                }
            }
        });



        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.divider)
        );
        // populate runs on every start, so the divider is added only when none exists yet;
        // otherwise dividers would stack.
        if(shop_LST_items.getItemDecorationCount()==0) shop_LST_items.addItemDecoration(dividerItemDecoration);
    }

    /**
     * dp are converted to pixels with rounding: at density 1.5, 8dp gives (int)(12.5) = 12 and 4dp
     * gives (int)(6.5) = 6.
     */
    private void filterItems(int type){
        float scale = getContext().getResources().getDisplayMetrics().density;
        int dpAsPixels8 = (int) (8*scale + 0.5f);
        int dpAsPixels4 = (int) (4*scale + 0.5f);

        // The chosen tab gets the icon without the _dis suffix and mostly 4dp padding; the other
        // two get their _dis icons and mostly 8dp padding.
        if(type==ShopItem.SHOP_ITEM_TYPE_MONEY) {
            shop_BTN_money.setImageResource(R.drawable.ic_money); shop_BTN_coins.setImageResource(R.drawable.ic_coins_dis); shop_BTN_staff.setImageResource(R.drawable.ic_potion_dis);
            shop_BTN_money.setPadding(dpAsPixels4,dpAsPixels4,dpAsPixels4,dpAsPixels4); shop_BTN_coins.setPadding(dpAsPixels8,dpAsPixels8,dpAsPixels8,dpAsPixels8); shop_BTN_staff.setPadding(dpAsPixels8,dpAsPixels8,dpAsPixels8,dpAsPixels8);
        }else if(type==ShopItem.SHOP_ITEM_TYPE_COINS) {
            shop_BTN_money.setImageResource(R.drawable.ic_money_dis); shop_BTN_coins.setImageResource(R.drawable.ic_coins); shop_BTN_staff.setImageResource(R.drawable.ic_potion_dis);
            shop_BTN_money.setPadding(dpAsPixels4,dpAsPixels4,dpAsPixels4,dpAsPixels8); shop_BTN_coins.setPadding(dpAsPixels8,dpAsPixels8,dpAsPixels8,dpAsPixels4); shop_BTN_staff.setPadding(dpAsPixels8,dpAsPixels8,dpAsPixels8,dpAsPixels8);
        }else if(type==ShopItem.SHOP_ITEM_TYPE_STAFF) {
            shop_BTN_money.setImageResource(R.drawable.ic_money_dis); shop_BTN_coins.setImageResource(R.drawable.ic_coins_dis); shop_BTN_staff.setImageResource(R.drawable.ic_potion);
            shop_BTN_money.setPadding(dpAsPixels4,dpAsPixels4,dpAsPixels4,dpAsPixels8); shop_BTN_coins.setPadding(dpAsPixels8,dpAsPixels8,dpAsPixels8,dpAsPixels8); shop_BTN_staff.setPadding(dpAsPixels8,dpAsPixels8,dpAsPixels8,dpAsPixels4);
        }
        // A fresh list is built on each call. A null allItems or a type with no matches shows an
        // empty list.
        filteredItems = new ArrayList<>();
        if(allItems!=null)
            for(int i=0;i<allItems.size();i++){
                if(allItems.get(i).getItemType()==type){
                    filteredItems.add(allItems.get(i));
                }
            }

        adapter_shopItem.updateList(filteredItems);
        // Returns to the top so a switched tab never opens partway down the list.
        shop_LST_items.scrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through and do nothing.
        switch (v.getId()){
            case R.id.shop_LBL_close:
                dismiss();
                break;
            case R.id.shop_BTN_money:
                filterItems(ShopItem.SHOP_ITEM_TYPE_MONEY);
                break;
            case R.id.shop_BTN_coins:
                filterItems(ShopItem.SHOP_ITEM_TYPE_COINS);
                break;
            case R.id.shop_BTN_staff:
                filterItems(ShopItem.SHOP_ITEM_TYPE_STAFF);
                break;
        }
    }

    //For getting the list from google play
    private ArrayList<ShopItem> getAllItems(){
        // The two free video items always come first, whether or not the device is online.
        ArrayList<ShopItem> list = new ArrayList<>();
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_MONEY).setBuyType(ShopItem.SHOP_BUY_TYPE_VIDEO).setButton("Watch").setDescription("for watching a video ad").setValue("100").setPrice(0.0).setDrawable(R.drawable.ic_money));
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_COINS).setBuyType(ShopItem.SHOP_BUY_TYPE_VIDEO).setButton("Watch").setDescription("for watching a video ad").setValue("10").setPrice(0.0).setDrawable(R.drawable.ic_coins));

        if(MyUtils.isNetworkConnected(context)){
            // Indexed by itemType - 1, so any type reaching it must lie between 1 and 3; the third
            // entry is 0.
            int[] getDrawable = new int[] { R.drawable.ic_money, R.drawable.ic_coins, 0 };

            for(String id : PRODUCT_IDS){
                // Products whose details are not available are left out of the list.
                SkuDetails skuDetails = callBack_inAppDialog.getDetailsForPurchase(id);
                if(skuDetails!=null){
                    int itemType = -1;
                    String start = id.split("_")[0];
                    if(start.equals("money"))
                        itemType = ShopItem.SHOP_ITEM_TYPE_MONEY;
                    else if(start.equals("coins"))
                        itemType = ShopItem.SHOP_ITEM_TYPE_COINS;
                    else if(start.equals("staff"))
                        itemType = ShopItem.SHOP_ITEM_TYPE_STAFF;

                    if(itemType>=0){

                        // Strip the trailing " (app name)" that Google Play appends to titles
                        Pattern pattern = Pattern.compile("(?> \\(.+?\\))$", Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(skuDetails.title);
                        String title = matcher.replaceAll("");

                        // The button shows the store's price text, and the value shown is the
                        // stripped title; paid items carry the product id that purchase needs.
                        list.add(new ShopItem().setProduct_id(id).setItemType(itemType).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton(skuDetails.priceText).setDescription(skuDetails.description).setValue(title).setPrice(skuDetails.priceValue).setDrawable(getDrawable[itemType-1]));
                    }
                }
            }
        }else{
            // Offline, only the two video items are returned.
            MySignalV2.getInstance().showToast("No internet connection");
        }
        return list;
    }

    /**
     * Builds a fixed list from hard-coded values, without any network check or billing lookup;
     * none of its items has a product id set.
     */
    private ArrayList<ShopItem> getAllItems2(){
        ArrayList<ShopItem> list = new ArrayList<>();
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_MONEY).setBuyType(ShopItem.SHOP_BUY_TYPE_VIDEO).setButton("Watch").setDescription("for watching a video ad").setValue("100").setPrice(0.0).setDrawable(R.drawable.ic_money));

        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_MONEY).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton("Shop").setDescription("for 1$").setValue("500").setPrice(1.0).setDrawable(R.drawable.ic_money));
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_MONEY).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton("Shop").setDescription("for 2$").setValue("1500").setPrice(2.0).setDrawable(R.drawable.ic_money));
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_MONEY).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton("Shop").setDescription("for 5$").setValue("5000").setPrice(5.0).setDrawable(R.drawable.ic_money));
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_MONEY).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton("Shop").setDescription("for 10$").setValue("20000").setPrice(10.0).setDrawable(R.drawable.ic_money));
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_MONEY).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton("Shop").setDescription("for 20$").setValue("50000").setPrice(20.0).setDrawable(R.drawable.ic_money));
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_MONEY).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton("Shop").setDescription("for 25$").setValue("100000").setPrice(25.0).setDrawable(R.drawable.ic_money));

        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_COINS).setBuyType(ShopItem.SHOP_BUY_TYPE_VIDEO).setButton("Watch").setDescription("for watching a video ad").setValue("10").setPrice(1.0).setDrawable(R.drawable.ic_coins));

        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_COINS).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton("Shop").setDescription("for 1$").setValue("10").setPrice(1.0).setDrawable(R.drawable.ic_coins));
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_COINS).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton("Shop").setDescription("for 2$").setValue("30").setPrice(1.0).setDrawable(R.drawable.ic_coins));
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_COINS).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton("Shop").setDescription("for 5$").setValue("100").setPrice(1.0).setDrawable(R.drawable.ic_coins));
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_COINS).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton("Shop").setDescription("for 10$").setValue("350").setPrice(1.0).setDrawable(R.drawable.ic_coins));
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_COINS).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton("Shop").setDescription("for 20$").setValue("1000").setPrice(1.0).setDrawable(R.drawable.ic_coins));
        list.add(new ShopItem().setItemType(ShopItem.SHOP_ITEM_TYPE_COINS).setBuyType(ShopItem.SHOP_BUY_TYPE_PURCHASE).setButton("Shop").setDescription("for 50$").setValue("5000").setPrice(1.0).setDrawable(R.drawable.ic_coins));

        return list;
    }
}
