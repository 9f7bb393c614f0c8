// Stand-in for Google Play Billing 1.x (not served here): a purchase, read from its JSON; only the members this
// app calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String sku;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.sku = new JSONObject(jsonPurchaseInfo).optString("productId");
    }

    public String getSku() {
        return sku;
    }
}
