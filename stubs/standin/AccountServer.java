/*
 * Stand-in for the account server, a sign-in service: accounts in memory. /login type 1 creates an unknown name
 * with its password or checks a known one; type 2 checks the credential (userDc) the server issued. /bindPhone
 * and /nameAuth take the account's name and token. Code 16 answers success with the account, 1 a refusal.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer extends StandinServer {
    public static final int PORT = 8081;
    public static final int SUCCESS = 16;
    public static final int REFUSED = 1;

    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private long nextUserID = 10001;

    public static AccountServer start() throws IOException {
        AccountServer server = new AccountServer();
        server.start(PORT, "/");
        return server;
    }

    @Override
    protected synchronized String answer(String path, String body) throws JSONException {
        JSONObject request = new JSONObject(body);
        String name = request.getString("loginName");
        JSONObject account = accounts.get(name);
        if (path.equals("/login")) {
            boolean byPassword = request.getInt("type") == 1;
            String secret = request.getString("userDc");
            if (byPassword && account == null) {
                account = new JSONObject().put("loginName", name).put("userID", nextUserID++)
                        .put("userDc", UUID.randomUUID().toString()).put("authState", 0).put("authManner", 1);
                accounts.put(name, account);
                passwords.put(name, secret);
            } else if (account == null
                    || !secret.equals(byPassword ? passwords.get(name) : account.getString("userDc"))) {
                return refuse(byPassword ? "账号或密码错误" : "登录信息已失效，请重新登录");
            }
            account.put("loginToken", UUID.randomUUID().toString());
        } else if (account == null || !request.getString("loginToken").equals(account.getString("loginToken"))) {
            return refuse("登录已失效，请重新登录");
        } else if (path.equals("/bindPhone")) {
            account.put("mobile", request.getString("mobile"));
        } else if (path.equals("/nameAuth")) {
            account.put("authState", 1);
        } else {
            return refuse("未知请求");
        }
        return new JSONObject().put("code", SUCCESS).put("msg", "成功").put("account", account).toString();
    }

    private static String refuse(String message) throws JSONException {
        return new JSONObject().put("code", REFUSED).put("msg", message).toString();
    }
}
