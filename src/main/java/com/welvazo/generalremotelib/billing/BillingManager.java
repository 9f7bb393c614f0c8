/*
 * Keeps one process-wide Google Play billing connection for in-app products and tracks whether the
 * premium product is owned. connect builds the client and starts the connection once. When setup
 * succeeds, product details and purchase history are queried, and the history results are stored
 * and passed to the PurchaseUpdateListener given to connect. Later purchases made through
 * launchPurchaseFlow arrive at purchaseListener, which stores them and forwards them to the most
 * recently registered PurchaseListener. hasPremium reads only the stored list, so it returns false
 * until a query or purchase has filled it.
 */
package com.welvazo.generalremotelib.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.welvazo.generalremotelib.tools.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {
    /**
     * Product ids used for the details query. The constructor fills it once with the single
     * premium id.
     */
    private List<String> skus;
    private List<SkuDetails> skuDetails;
    private List<Purchase> purchases;
    private static BillingManager instance;
    /**
     * Set only when the first purchase history response arrives. Until then, connect does not
     * return early.
     */
    private boolean initialized;
    private com.android.billingclient.api.BillingClient billingClient ;
    private PurchaseUpdateListener updateListener;
    private PurchaseListener listener;
    /**
     * A setup response of 0, the library's OK code, triggers the details and history queries; any
     * other code leaves the lists untouched. When the service disconnects, the connection restarts
     * with this same listener.
     */
    BillingClientStateListener setupListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(int billingResponseCode) {
            if (billingResponseCode == 0) {
                    queryInAppSkuDetails();
                    queryPurchases(listener);

            }

        }
        @Override
        public void onBillingServiceDisconnected() {
            billingClient.startConnection(setupListener);
        }
    };

    /**
     * On a non-zero code the previous purchases list is kept and sent again, so listeners always
     * get the last known list.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(int responseCode, List<Purchase> list) {
            if (responseCode == 0) {
                purchases = list;
            }
            notifyPurchases(purchases);

        }
    };

    public static BillingManager getInstance() {
        if (instance == null)
            instance = new BillingManager();
        return instance;
    }

    private BillingManager() {
        initSkus();
    }

    private void initSkus() {
        skus = new ArrayList<>();
        skus.add("premium_upgrade");
    }

    /**
     * Once a history response has set initialized, this ignores the Activity and listener and
     * returns the existing instance.
     */
    public BillingManager connect(Activity activity , PurchaseUpdateListener listener) {
        if (initialized)
            return instance;
        this.updateListener = listener;
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(activity).setListener(purchaseListener).build();
        billingClient.startConnection(setupListener);
        return instance;
    }

    private void notifyPurchases(List<Purchase> list) {
        if (this.listener != null) {
            listener.onPurchasesUpdated(list);
        }
    }

    private void queryInAppSkuDetails() {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skus).setType("inapp");
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                skuDetails = skuDetailsList;

            }
        });
    }



    /**
     * Example: a stored list holding one purchase with sku premium_upgrade returns true; a null or
     * empty list returns false.
     */
    public boolean hasPremium() {
        if (purchases != null)
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("premium_upgrade"))
                    return true;
            }
        return false;
    }


    /**
     * Replaces the listener that notifyPurchases uses. The callback's int parameter is the
     * response code. On success a null list keeps the old purchases, but the raw list, which may
     * be null, is still passed to updateListener.
     */
    public void queryPurchases( PurchaseListener listener) {
        this.listener = listener;
        billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int listener, List<Purchase> list) {
                initialized = true;
            if (listener ==0) {
                if (list!= null)
                purchases = list;
            }
            updateListener.a(list);

            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String skuId, PurchaseListener listener) {
        this.listener = listener;
        // The launch result code is only logged. The purchase outcome arrives later through
        // purchaseListener.
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType("inapp").build();
        DebugLog.log("golden member response code " + billingClient.launchBillingFlow(activity, params));
    }

    public interface PurchaseUpdateListener {
        void a(List<Purchase> purchases);
    }

    public interface PurchaseListener {
        void onPurchasesUpdated(List<Purchase> purchases);
    }
}
