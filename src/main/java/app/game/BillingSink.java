package app.game;

import com.android.vending.billing.BillingService;
import com.dalnotix.bbshoot_30108895.MainActivity;

/**
 * Takes the product id, then buys it through the billing service on the UI thread and reports
 * the outcome to the payload.
 */
public final class BillingSink implements TextSink {
    private final MainActivity activity;
    private String sku;

    public BillingSink(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void send(String text) {
        sku = text;
    }

    @Override
    public void send(final TextPayload uiRef) {
        final String product = sku;
        AppUtils.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                uiRef.onResult(BillingService.purchase(product) ? "" : "not paid");
            }
        });
    }
}
