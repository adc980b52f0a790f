// Stand-in for the Alipay SDK's PayTask (billing): pay() answers unpaid, the way the Alipay app
// answers when the user cancels: "resultStatus={6001};memo={用户取消};result={}", so the code's
// own failure branch runs.
// TEST-ONLY: PayTask.setPaidForTests(true) (called only by tests) makes pay() answer paid
// ("resultStatus={9000};memo={};result={<the order string>&success=\"true\"}"); default unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTests;

    /** For tests only: whether pay() answers paid (true) or unpaid (false, the default). */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public PayTask(Activity activity) {
    }

    /** The answer for the order string orderInfo, in Alipay's "key={value};..." form. */
    public String pay(String orderInfo) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    public String getVersion() {
        return "stand-in";
    }
}
