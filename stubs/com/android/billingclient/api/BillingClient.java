// Stand-in for Google Play Billing 1.x (not served here). It answers UNPAID: setup succeeds (OK), the purchase
// history is empty, no product details are known, and a purchase flow ends without a purchase
// (USER_CANCELED to the PurchasesUpdatedListener). No store, no network.
// TEST HOOK: only a test's own call grantPurchaseForTest(context, sku) sets a purchase, for the Application of
// that context (Robolectric makes a new one per test): from then on the history lists it and a purchase flow
// for that sku ends with OK and it. Every answer reaches its listener later, on the main thread.
// Only the members this app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class BillingClient {

    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /** Skus granted by tests, per Application. */
    private static final Map<Context, Set<String>> TEST_PURCHASES = new WeakHashMap<>();

    private final Context appContext;
    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.appContext = context.getApplicationContext();
        this.purchasesListener = listener;
    }

    /** For tests only: the app of this context owns the sku from now on. */
    public static void grantPurchaseForTest(Context context, String sku) {
        synchronized (TEST_PURCHASES) {
            Context app = context.getApplicationContext();
            if (!TEST_PURCHASES.containsKey(app)) {
                TEST_PURCHASES.put(app, new LinkedHashSet<String>());
            }
            TEST_PURCHASES.get(app).add(sku);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Setup always reports OK here and never calls onBillingServiceDisconnected. Play Billing
        // instead binds to the Play Store service and can fail or be disconnected.
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(BillingResponse.OK));
    }

    /**
     * No purchase screen is opened for the activity in this stub. The outcome goes straight to the
     * listener, whereas Play Billing shows the Play Store's purchase flow and reports whatever the
     * user does there.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        final String sku = params.getSku();
        mainHandler.post(() -> {
            List<Purchase> owned = grantedPurchases(sku);
            if (owned.isEmpty()) {
                purchasesListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            } else {
                purchasesListener.onPurchasesUpdated(BillingResponse.OK, owned);
            }
        });
        return BillingResponse.OK;
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final boolean connected = ready;
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(
                connected ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED,
                connected ? grantedPurchases(null) : null));
    }

    /** No product is known on this machine, so the list is empty. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final boolean connected = ready;
        mainHandler.post(() -> listener.onSkuDetailsResponse(
                connected ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED,
                connected ? Collections.<SkuDetails>emptyList() : null));
    }

    /** The test-granted purchases of this app, of one sku or (null) of all. */
    private List<Purchase> grantedPurchases(String onlySku) {
        List<Purchase> list = new ArrayList<>();
        synchronized (TEST_PURCHASES) {
            Set<String> skus = TEST_PURCHASES.get(appContext);
            if (skus == null) {
                return list;
            }
            for (String sku : skus) {
                if (onlySku == null || onlySku.equals(sku)) {
                    try {
                        list.add(new Purchase(new JSONObject().put("productId", sku).toString(), ""));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return list;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
