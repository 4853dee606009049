// Stand-in for the Play billing library's TransactionDetails (com.anjlab.android.iab.v3; its store
// cannot run here): the record of a completed purchase, with only its product id.
package com.anjlab.android.iab.v3;

public class TransactionDetails {

    public final String productId;

    public TransactionDetails(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "TransactionDetails{productId=" + productId + "}";
    }
}
