package com.ixderen.read.noveltells.pay;

import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;

import java.util.Map;

/** The signed-in user's balance as the backend stand-in holds it, and Play purchases a test records. */
public final class Wallet {

    /** Coins plus coupons of the user whose token the app stored. */
    public static int balance() {
        JsonObject data = UserCalls.post("/user/center", UserCalls.token()).getAsJsonObject();
        return data.get("goldRemain").getAsInt() + data.get("silverRemain").getAsInt();
    }

    /** After the app launched the Play purchase screen for sku: the user pays; waits until the server credited it. */
    public static void pay(String sku, int coins) {
        int before = balance();
        BillingClient.recordPurchase(sku);
        TestBackend.idleUntil(() -> balance() >= before + coins);
    }

    /** The Play store lists the catalog's coin and subscription packs. */
    public static void storeLists() {
        BillingClient.setPrices(Map.of("coins_500", "$4.99", "coins_1000", "$9.99", "pack_week", "$2.99"));
    }

    /** The first view of the given type under root, in screen order. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Wallet() {
    }
}
