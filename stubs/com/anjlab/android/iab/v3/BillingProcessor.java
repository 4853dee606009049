// Stand-in for the Play billing library's BillingProcessor (com.anjlab.android.iab.v3; it only
// talks to the Play store's billing service, which cannot run here): only the members this
// project calls. The store is there but unpaid: it lists no product and completes no purchase.
// Test-only hooks (never called from src/main): listProduct, clearProducts, completePurchase.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    // The store's state, shared by every processor: what it lists and what was bought.
    private static final HashMap<String, SkuDetails> listedProducts = new HashMap<>();
    private static final HashMap<String, TransactionDetails> purchases = new HashMap<>();

    private final IBillingHandler handler;
    // Purchases started on this processor and not completed yet.
    private final HashSet<String> pendingPurchases = new HashSet<>();

    private BillingProcessor(IBillingHandler handler) {
        this.handler = handler;
    }

    public static BillingProcessor newBillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        return new BillingProcessor(handler);
    }

    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public void initialize() {
        if (handler != null) handler.onBillingInitialized();
    }

    public boolean isOneTimePurchaseSupported() {
        return true;
    }

    public boolean isSubscriptionUpdateSupported() {
        return false;
    }

    public boolean loadOwnedPurchasesFromGoogle() {
        return true;
    }

    /**
     * The listing a test gave with listProduct, else null.
     */
    public SkuDetails getPurchaseListingDetails(String productId) {
        return listedProducts.get(productId);
    }

    /**
     * The record of a completed purchase of this product, else null.
     */
    public TransactionDetails getPurchaseTransactionDetails(String productId) {
        return purchases.get(productId);
    }

    /**
     * Only remembers the request; it completes only through a test's completePurchase.
     */
    public boolean purchase(Activity activity, String productId) {
        pendingPurchases.add(productId);
        return true;
    }

    public void release() {
        pendingPurchases.clear();
    }

    // ===== Test-only hooks =====

    /**
     * Test-only: the store lists this product from now on.
     */
    public static void listProduct(SkuDetails skuDetails) {
        listedProducts.put(skuDetails.productId, skuDetails);
    }

    /**
     * Test-only: the store lists nothing again and forgets the completed purchases.
     */
    public static void clearProducts() {
        listedProducts.clear();
        purchases.clear();
    }

    /**
     * Test-only: finishes a purchase that purchase(activity, productId) started on this processor
     * for a listed product: records its TransactionDetails and calls
     * IBillingHandler.onProductPurchased. Returns false (and does nothing) otherwise.
     */
    public boolean completePurchase(String productId) {
        if (!pendingPurchases.contains(productId) || !listedProducts.containsKey(productId)) {
            return false;
        }
        pendingPurchases.remove(productId);
        TransactionDetails details = new TransactionDetails(productId);
        purchases.put(productId, details);
        if (handler != null) handler.onProductPurchased(productId, details);
        return true;
    }
}
