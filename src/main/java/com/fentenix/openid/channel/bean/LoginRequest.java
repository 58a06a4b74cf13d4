/*
 * Immutable login input; LoginProxy.login sends its four fields as the /login body fields, with
 * type turned into a decimal string such as "1".
 */
package com.fentenix.openid.channel.bean;

/**
 * 登录请求: type 1 为账号密码登录(userDc 处放密码), type 2 为用已保存的凭证 userDc 自动登录
 */
public class LoginRequest {
    public final int type;
    public final String appId;
    public final String loginName;
    public final String userDc;

    public LoginRequest(int type, String appId, String loginName, String userDc) {
        this.type = type;
        this.appId = appId;
        this.loginName = loginName;
        this.userDc = userDc;
    }
}
