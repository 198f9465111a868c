// Stand-in for the Paytm PG SDK's payment service (com.paytm.pgsdk.PaytmPGService, not served).
// Billing stand-in: no payment can be made, so every transaction is answered as failed (unpaid):
// onTransactionResponse gets STATUS "TXN_FAILURE" and a RESPCODE other than "01". Only tests may
// change the answer, through testAnswer.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    /**
     * TESTS ONLY (code under src/test): when non-null, the next transactions are answered with a
     * copy of this Bundle through onTransactionResponse (e.g. RESPCODE "01" and STATUS "TXN_SUCCESS"
     * for a paid one). Main code must never set it. Reset it to null after the test.
     */
    public static Bundle testAnswer = null;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** The real SDK takes a client certificate as 2nd argument; callers pass null. */
    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    /** Answers on the main looper, as the SDK does once its payment page closes. */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response;
        if (testAnswer != null) {
            response = new Bundle(testAnswer);
        } else {
            response = new Bundle();
            if (order != null) {
                response.putString("ORDERID", order.params.get("ORDER_ID"));
                response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
            }
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "227"); // anything but "01" means not paid
            response.putString("RESPMSG", "Payment is not available");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
