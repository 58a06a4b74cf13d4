/*
 * Stand-in for the FenteNix payment SDK, a billing service: it logs each request and always answers unpaid.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.util.Log;

import com.fentenix.interfaces.callback.IPayResultCallback;

public class FenteNix {
    public static final String TAG = "FenteNix";
    public static final int PAY_FAIL = 1;

    public static void init(Activity activity, int platform, String appId) {
        Log.i(TAG, "init " + appId);
    }

    public static void startPay(Activity activity, String parameter, IPayResultCallback callback) {
        Log.i(TAG, "startPay " + parameter);
        callback.onPayResult(PAY_FAIL, null, "unpaid: no billing service here");
    }
}
