/*
 * Defines purchase and login state for the launcher. requestPurchase reports its outcome through a
 * callback with one PurchaseResult value. DEFAULTS refers to the singleton Defaults instance,
 * which has no members.
 */
package com.ss.berris;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface BillingManager {
    Defaults DEFAULTS = Defaults.INSTANCE;

    void requestPurchase(boolean withSubscription, String itemCode, Function1<? super PurchaseResult, Unit> spcb_call);

    boolean isPremium();

    boolean isLoggedIn();

    boolean hasPendingPurchase();

    enum PurchaseResult {
        NONE, PURCHASED, PURCHASE_CANCELLED, PURCHASE_FAILED, LOGGED_IN, EARN_POINTS
    }

    final class Defaults {
        static final BillingManager.Defaults INSTANCE = new Defaults();

        private Defaults() {
        }
    }
}
