/*
 * Defines the billing operations a dialog needs: looking up a product's listing and transaction
 * details by product ID and starting a purchase.
 */
package guy.lottogame.Interface;

import android.app.Activity;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

public interface CallBack_InAppDialog
{
    SkuDetails getDetailsForPurchase(String productId);
    TransactionDetails getTransactionDetailsForPurchase(String productId);
    void purchase(Activity activity,String productId);
}
