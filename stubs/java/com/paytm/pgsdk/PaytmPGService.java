package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Paytm's payment SDK, which no registry serves. No payment is ever taken: a
 * started transaction answers, on the main thread, with a TXN_FAILURE response for its order.
 */
public class PaytmPGService {
    private PaytmOrder order;

    /**
     * Both factories here give the same service, while in Paytm's SDK the staging and production
     * services reach its test and live payment servers.
     */
    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public synchronized void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParamsToPG, final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "227");
        response.putString("RESPMSG", "Payment is not available");
        response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
        response.putString("MID", order.getRequestParamMap().get("MID"));
        response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        response.putString("TXNID", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
