// Stand-in for the Play billing library's SkuDetails (com.anjlab.android.iab.v3; its store cannot
// run here): a product's listing as the store gives it. Only tests create these.
package com.anjlab.android.iab.v3;

public class SkuDetails {

    public final String productId;
    public final String title;
    public final String description;
    public final String priceText;
    public final Double priceValue;

    public SkuDetails(String productId, String title, String description, String priceText, double priceValue) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.priceText = priceText;
        this.priceValue = priceValue;
    }
}
