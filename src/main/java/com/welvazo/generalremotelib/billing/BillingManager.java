package com.welvazo.generalremotelib.billing;

import android.app.Activity;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.l_2;
import com.welvazo.generalremotelib.tools.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {
    private List<String> skus;
    private List<j_2> skuDetails;
    private List<g_2> purchases;
    private static BillingManager instance;
    private boolean initialized;
    private com.android.billingclient.api.b_2 billingClient ;
    private PurchaseUpdateListener updateListener;
    private PurchaseListener listener;
    d_2 setupListener = new d_2() {
        @Override
        public void a(int billingResponseCode) {
            if (billingResponseCode == 0) {
                    queryInAppSkuDetails();
                    queryPurchases(listener);

            }

        }
        @Override
        public void a() {
            billingClient.a(setupListener);
        }
    };

    private i_2 purchaseListener = new i_2() {
        @Override
        public void a(int responseCode, List<g_2> list) {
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

    public BillingManager connect(Activity activity , PurchaseUpdateListener listener) {
        if (initialized)
            return instance;
        this.updateListener = listener;
        billingClient = com.android.billingclient.api.b_2.a(activity).a(purchaseListener).a();
        billingClient.a(setupListener);
        return instance;
    }

    private void notifyPurchases(List<g_2> list) {
        if (this.listener != null) {
            listener.a(list);
        }
    }

    private void queryInAppSkuDetails() {
        k_2.a_2 builder = k_2.c();
        builder.a(skus).a("inapp");
        billingClient.a(builder.a(), new l_2() {
            @Override
            public void a(int responseCode, List<j_2> skuDetailsList) {
                skuDetails = skuDetailsList;

            }
        });
    }



    public boolean hasPremium() {
        if (purchases != null)
            for (g_2 purchase : purchases) {
                if (purchase.a().equals("premium_upgrade"))
                    return true;
            }
        return false;
    }


    public void queryPurchases( PurchaseListener listener) {
        this.listener = listener;
        billingClient.a("inapp", new h_2() {
            @Override
            public void a(int listener, List<g_2> list) {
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
        e_2 params = e_2.h().a(skuId).b("inapp").a();
        DebugLog.log("golden member response code " + billingClient.a(activity, params));
    }

    public interface PurchaseUpdateListener {
        void a(List<g_2> purchases);
    }

    public interface PurchaseListener {
        void a(List<g_2> purchases);
    }
}
