/*
 * Holds a single BillingProcessor and passes billing events on to one CallBack_InApp listener.
 * Call initHelper first to store the context and license key, then start to create and bind the
 * processor, then use the lookup and purchase methods. The library reports back through
 * iBillingHandler: initialization runs bpInitialized, which loads owned purchases before it
 * notifies the listener, and each purchase goes to productPurchased. Call onDestroy to release the
 * processor.
 */
package guy.lottogame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

public class MyInAppBilling
{
    // Singleton
    private static MyInAppBilling instance = null;

    private static String licenseKey;

    private CallBack_InApp callBack_inApp;

    // Attributes
    private BillingProcessor bp;
    private static Context appContext;


    public BillingProcessor getBP()
    {
        return bp;
    }

    // SINGLETON
    public static MyInAppBilling getInstance()
    {
        // Returns null until initHelper has run once.
        return instance;
    }

    /**
     * Only the first call builds the instance. On later calls the context and key they pass are
     * ignored, and the existing instance is returned.
     */
    public static MyInAppBilling initHelper(Context context, String licenseKey)
    {
        if (instance == null)
            instance = new MyInAppBilling(context, licenseKey);
        return instance;
    }

    private MyInAppBilling(Context context, String licenseKey)
    {
        // Both values are static, so they outlive the instance and are shared by every call to
        // start.
        MyInAppBilling.appContext = context;
        MyInAppBilling.licenseKey = licenseKey;
    }

    /**
     * The processor is created even when the billing service is unavailable, but it is bound only
     * when the service is available. The listener hears about availability before binding starts,
     * so onBillingInitialized can only follow a true availability report.
     */
    public void start(CallBack_InApp callBack_inApp)
    {

        this.callBack_inApp = callBack_inApp;

        bp = BillingProcessor.newBillingProcessor(appContext, licenseKey, iBillingHandler);

        boolean isAvailable = BillingProcessor.isIabServiceAvailable(appContext);
        if (callBack_inApp != null)
            callBack_inApp.availability(isAvailable);
        Log.d("ptttInApp", "isAvailable=" + isAvailable);
        if (isAvailable)
            bp.initialize(); // binds

    }


    /**
     * When one-time purchases are not supported, this returns before it loads purchases or
     * notifies the listener. The listener's bpInitialized then never fires.
     */
    private void bpInitialized()
    {
        boolean isSupported = bp.isOneTimePurchaseSupported();

        if (!isSupported)
            return; //dont go for more if its not supported!

        Log.d("ptttInApp", "isOneTimePurchaseSupported=" + isSupported);
        Log.d("ptttInApp", "isSubsUpdateSupported=" + bp.isSubscriptionUpdateSupported());


        // Let's update user purchases - Owned purchases (!)
        bp.loadOwnedPurchasesFromGoogle();

        if (callBack_inApp != null)
            callBack_inApp.bpInitialized();
    }

    /**
     * These delegate straight to bp, so start must have run first; otherwise bp is null and the
     * call throws NullPointerException.
     */
    public SkuDetails getDetailsForPurchase(String productId)
    {
        return bp.getPurchaseListingDetails(productId);
    }

    public TransactionDetails getTransactionDetailsForPurchase(String productId)
    {
        return bp.getPurchaseTransactionDetails(productId);
    }

    public void purchase(Activity activity, String productId)
    {
        bp.purchase(activity, productId);
    }


    public interface CallBack_InApp
    {
        void availability(boolean isAvailable);

        void bpInitialized();

        void productPurchased(String productId);
    }


    private BillingProcessor.IBillingHandler iBillingHandler = new BillingProcessor.IBillingHandler()
    {

        @Override
        public void onBillingInitialized()
        {
            Log.d("pttt", "onBillingInitialized");
            bpInitialized();
        }

        @Override
        public void onProductPurchased(String productId, TransactionDetails details)
        {
            Log.d("pttt", "onProductPurchased - productId=" + productId + "  details=" + details);
            if (callBack_inApp != null)
                callBack_inApp.productPurchased(productId);
        }

        @Override
        public void onBillingError(int errorCode, Throwable error)
        {
            // The throwable may be null. Each log sits in its own try so that one null still lets
            // the others run.
            try
            {
                Log.d("pttt", "onBillingError - error Code=" + errorCode);
            } catch (NullPointerException ex)
            {
            }
            try
            {
                Log.d("pttt", "onBillingError - Message=" + error.getMessage());
            } catch (NullPointerException ex)
            {
            }
            try
            {
                Log.d("pttt", "onBillingError - Localized Message=" + error.getLocalizedMessage());
            } catch (NullPointerException ex)
            {
            }
        }

        @Override
        public void onPurchaseHistoryRestored()
        {
            Log.d("pttt", "onPurchaseHistoryRestored");
        }
    };


    /**
     * Skipped when start was never called, because bp stays null until then.
     */
    public void onDestroy()
    {
        if (bp != null)
            bp.release();
    }


}
