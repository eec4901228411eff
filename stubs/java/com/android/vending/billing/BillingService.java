/*
 * Stand-in for the Google Play in-app billing service (not available here).
 * It answers every purchase as not paid; only a test's own call to setPaid(true) makes it pay.
 */
package com.android.vending.billing;

public final class BillingService {
    private static volatile boolean paid;

    private BillingService() {}

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Buys the product; returns true when it was paid. */
    public static boolean purchase(String sku) {
        System.out.println("[billing stand-in] purchase " + sku + (paid ? ": paid" : ": not paid"));
        return paid;
    }
}
