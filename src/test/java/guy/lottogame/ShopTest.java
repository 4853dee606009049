package guy.lottogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop (job 10), opened from the top bar of Activity_Menu; videos run through the ad stand-in
 * and purchases through the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private Activity_Menu menu;
    private Dialog shop;

    @Before
    public void setUp() {
        BillingProcessor.clearProducts();
        menu = TestHosts.startMenu().get();
    }

    @Test
    public void tabsFilterTheItemsAndAnUnpaidStoreListsNoStoreItem() {
        openShop();
        assertEquals(Arrays.asList("100"), values());
        tab(R.id.shop_BTN_coins);
        assertEquals(Arrays.asList("10"), values());
        tab(R.id.shop_BTN_staff);
        // The staff tab shows no rows at all.
        assertEquals(Arrays.asList(), values());
        tab(R.id.shop_BTN_money);
        assertEquals(Arrays.asList("100"), values());
    }

    @Test
    public void videoItemsCreditMoneyAndCoinsShownInTheTopBar() {
        openShop();
        buy(0);
        // The user starts with 500 money, so the video item worth 100 brings it to 600; the same
        // number must also reach the top bar's label.
        assertEquals(600, Application_Lotto.getUser_2().getMoney());
        assertEquals("600", text(menu.findViewById(R.id.menu_LBL_money)));
        tab(R.id.shop_BTN_coins);
        buy(0);
        assertEquals(20, Application_Lotto.getUser_2().getCoins());
        assertEquals("20", text(menu.findViewById(R.id.menu_LBL_coins)));
    }

    @Test
    public void listedProductIsCreditedByItsAmountOnlyWhenItsPurchaseCompletes() {
        // The row's value label shows the title without its parenthesised suffix, as the next
        // assertion checks.
        BillingProcessor.listProduct(new SkuDetails("money_400", "400 money (Lotto)", "a bag of money", "$0.99", 0.99));
        openShop();
        assertEquals(Arrays.asList("100", "400 money"), values());
        buy(1);
        assertEquals(500, Application_Lotto.getUser_2().getMoney());
        // This returns true only because the purchase is both pending and listed; it then calls
        // the shop's onProductPurchased handler.
        assertTrue(MyInAppBilling.getInstance().getBP().completePurchase("money_400"));
        // Lets the credit and the top bar update run on the main looper before they are checked.
        TestHosts.advance(100);
        // 500 + 400 = 900.
        assertEquals(900, Application_Lotto.getUser_2().getMoney());
        assertEquals("900", text(menu.findViewById(R.id.menu_LBL_money)));
    }

    @Test
    public void offlineShopListsNoStoreItem() {
        BillingProcessor.listProduct(new SkuDetails("money_400", "400 money", "a bag of money", "$0.99", 0.99));
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the shop counts as offline and asks the store for nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        openShop();
        assertEquals(Arrays.asList("100"), values());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    private void openShop() {
        menu.findViewById(R.id.menu_LAY_shop).performClick();
        TestHosts.advance(100);
        // The shop is the newest dialog shown since the click.
        shop = ShadowDialog.getLatestDialog();
    }

    private void tab(int id) {
        TestHosts.advance(1000);
        shop.findViewById(id).performClick();
        TestHosts.advance(100);
    }

    private RecyclerView list() {
        return shop.findViewById(R.id.shop_LST_items);
    }

    private List<String> values() {
        List<String> values = new ArrayList<>();
        // Only rows that are laid out are counted, which is enough for these short lists.
        for (int i = 0; i < list().getChildCount(); i++) {
            values.add(text(list().getChildAt(i).findViewById(R.id.shopItem_LBL_value)));
        }
        return values;
    }

    private void buy(int row) {
        TestHosts.advance(1000);
        // The row index counts laid-out children, so it matches the position read by values().
        list().getChildAt(row).findViewById(R.id.shopItem_BTN_buy).performClick();
        TestHosts.advance(100);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
