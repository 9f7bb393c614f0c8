// Stand-in for Google Play Billing 1.x (not served here): a product's details (none are known here); this app
// reads none of its members.
package com.android.billingclient.api;

public class SkuDetails {

    private SkuDetails() {
    }
}
