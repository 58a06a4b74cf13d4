package com.fentenix.openid.channel;

/**
 * 登录结果回调
 */
public interface LoginResultCallback {
    /**
     * @param resultCode IpayOpenidApi.LOGIN_SUCCESS / LOGIN_FAIL / USER_EXIT / LOGIN_ING
     * @param resultInfo 登录成功时为用户信息json
     */
    void onLoginResult(int resultCode, String resultInfo);
}
