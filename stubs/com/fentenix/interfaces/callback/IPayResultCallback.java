/*
 * Stand-in for the FenteNix payment SDK's result callback.
 */
package com.fentenix.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
