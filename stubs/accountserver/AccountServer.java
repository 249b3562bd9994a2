// Stand-in for the account server behind LoginNetManager: a small HTTP server (the JDK's com.sun.net.httpserver)
// on 127.0.0.1 with a free port, keeping accounts, codes and sessions in memory. It answers every path of
// nvwa_urls.properties with {"error_code": 0 or an error, "error_msg": "...", "data": {...}}. The code sent to
// a phone is that phone's last four digits; a third-party code stands for the third-party account.
package accountserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class AccountServer implements HttpHandler {
    public static final int ERR_PARAM = 1001;
    public static final int ERR_CODE = 1002;
    public static final int ERR_SESSION = 1003;
    public static final int ERR_BOUND = 1004;
    public static final int ERR_STEP = 1005;
    public static final int ERR_USER = 1006;

    public final HttpServer server;
    /** http://127.0.0.1:PORT, the base address to give nvwa_user init. */
    public final String baseUrl;
    /** path -> urlKey, from the URL settings file. */
    public final Map<String, String> keys = new HashMap<>();
    /** uid -> {uid, profile, audit, bindInfo: [{plat, unionid}]}. */
    public final Map<Long, JsonObject> accounts = new HashMap<>();
    public final Map<String, Long> sessions = new HashMap<>();
    /** request_id -> {phone, code}. */
    public final Map<String, String[]> codes = new HashMap<>();
    /** uid -> seq_id, once the old phone of a rebind is checked. */
    public final Map<Long, String> rebinds = new HashMap<>();
    /** smid -> the visitor account of that device. */
    public final Map<String, Long> visitors = new HashMap<>();
    /** urlKey -> requests received. */
    public final Map<String, Integer> hits = new HashMap<>();
    public long nextUid = 10001;

    public AccountServer() throws IOException {
        Properties paths = new Properties();
        try (InputStream in = AccountServer.class.getResourceAsStream("/nvwa_urls.properties")) {
            paths.load(in);
        }
        for (String key : paths.stringPropertyNames()) {
            keys.put(paths.getProperty(key), key);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static AccountServer start() throws IOException {
        AccountServer accountServer = new AccountServer();
        accountServer.server.start();
        return accountServer;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String key = keys.get(exchange.getRequestURI().getPath());
        byte[] body = new byte[0];
        int status = 404;
        if (key != null) {
            Map<String, String> params = new HashMap<>();
            decode(exchange.getRequestURI().getRawQuery(), params);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json")) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            } else {
                decode(text, params);
            }
            JsonObject answer;
            synchronized (this) {
                hits.merge(key, 1, Integer::sum);
                try {
                    answer = answer(key, params);
                } catch (RuntimeException e) {
                    answer = error(ERR_PARAM, String.valueOf(e.getMessage()));
                }
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            status = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public JsonObject answer(String key, Map<String, String> params) {
        String phone = params.get("phone");
        Long uid = sessions.get(params.get("sid"));
        if (key.equals("PHONE_SEND_CODE") || key.equals("BIND_SEND_CODE")) {
            return sendCode(phone);
        } else if (key.equals("ACCOUNT_PHONE_LOGIN")) {
            if (!checkCode(params)) {
                return error(ERR_CODE, "验证码错误");
            }
            Long owner = findBound("phone", phone);
            return login(owner != null ? owner : newAccount("phone", phone));
        } else if (key.equals("USER_VISITOR_LOGIN")) {
            Long visitor = visitors.get(params.get("smid"));
            if (visitor == null || !accounts.containsKey(visitor)) {
                visitor = newAccount(null, null);
                visitors.put(params.get("smid"), visitor);
            }
            return login(visitor);
        } else if (key.equals("ACCOUNT_THIRDPART_LOGIN")) {
            String code = params.get("code");
            if (code == null || code.isEmpty()) {
                return error(ERR_PARAM, "缺少 code");
            }
            Long owner = findBound(params.get("plat"), code);
            return login(owner != null ? owner : newAccount(params.get("plat"), code));
        } else if (key.equals("ACCOUNT_SESSION_CHECK")) {
            JsonObject data = new JsonObject();
            data.addProperty("valid", uid != null);
            return ok(data);
        }
        if (uid == null) {
            return error(ERR_SESSION, "登录已失效");
        }
        JsonObject account = accounts.get(uid);
        String boundPhone = bound(account, "phone");
        if (key.equals("ACCOUNT_LOGOFF")) {
            accounts.remove(uid);
            sessions.values().removeIf(uid::equals);
            return ok(new JsonObject());
        } else if (key.equals("REBIND_SEND_OLD_CODE")) {
            return phone != null && phone.equals(boundPhone) ? sendCode(phone) : error(ERR_PARAM, "不是绑定的手机");
        } else if (key.equals("REBIND_CHECK_CUR_CODE")) {
            if (phone == null || !phone.equals(boundPhone)) {
                return error(ERR_PARAM, "不是绑定的手机");
            }
            if (!checkCode(params)) {
                return error(ERR_CODE, "验证码错误");
            }
            JsonObject data = new JsonObject();
            data.addProperty("seq_id", UUID.randomUUID().toString());
            rebinds.put(uid, data.get("seq_id").getAsString());
            return ok(data);
        } else if (key.equals("REBIND_SEND_NEW_CODE") || key.equals("REBIND_CHECK_NEW_CODE")) {
            // The new phone's code is sent only with the seq_id of the old phone's check.
            if (!rebinds.containsKey(uid)
                    || key.equals("REBIND_SEND_NEW_CODE") && !rebinds.get(uid).equals(params.get("seq_id"))) {
                return error(ERR_STEP, "请先验证原手机");
            }
            if (key.equals("REBIND_SEND_NEW_CODE")) {
                return bindable(uid, "phone", phone) ? sendCode(phone) : error(ERR_BOUND, "手机已绑定其他账号");
            }
            return bind(account, "phone", phone, params);
        } else if (key.equals("BIND_CHECK_CODE")) {
            return bind(account, "phone", phone, params);
        } else if (key.equals("ACCOUNT_THIRD_BIND")) {
            return bind(account, params.get("plat"), params.get("code"), params);
        } else if (key.equals("USER_PROFILE_GET")) {
            JsonObject user = accounts.get(Long.parseLong(params.getOrDefault("id", "0")));
            if (user == null) {
                return error(ERR_USER, "用户不存在");
            }
            user = user.deepCopy();
            if (user.get("uid").getAsLong() != uid) {
                user.remove("bindInfo");
            }
            return ok(user);
        }
        // USER_PROFILE_UPDATE and USER_PROFILE_UPDATE_V2: data holds the profile keys to change.
        JsonObject profile;
        try {
            profile = JsonParser.parseString(params.get("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(ERR_PARAM, "资料格式不对");
        }
        for (Map.Entry<String, JsonElement> entry : profile.entrySet()) {
            if (!entry.getKey().equals("uid") && !entry.getKey().equals("age")) {
                account.getAsJsonObject("profile").add(entry.getKey(), entry.getValue());
            }
        }
        return ok(key.equals("USER_PROFILE_UPDATE") ? new JsonObject() : account.deepCopy());
    }

    public JsonObject sendCode(String phone) {
        if (phone == null || phone.length() < 4) {
            return error(ERR_PARAM, "手机号不对");
        }
        String requestId = UUID.randomUUID().toString();
        codes.put(requestId, new String[]{phone, phone.substring(phone.length() - 4)});
        JsonObject data = new JsonObject();
        data.addProperty("request_id", requestId);
        return ok(data);
    }

    /** A code is good for its phone, once. */
    public boolean checkCode(Map<String, String> params) {
        String[] sent = codes.get(params.get("request_id"));
        if (sent == null || !sent[0].equals(params.get("phone")) || !sent[1].equals(params.get("code"))) {
            return false;
        }
        codes.remove(params.get("request_id"));
        return true;
    }

    public JsonObject bind(JsonObject account, String plat, String unionid, Map<String, String> params) {
        long uid = account.get("uid").getAsLong();
        if (unionid == null || unionid.isEmpty() || plat == null) {
            return error(ERR_PARAM, "缺少参数");
        }
        if (plat.equals("phone") && !checkCode(params)) {
            return error(ERR_CODE, "验证码错误");
        }
        if (!bindable(uid, plat, unionid)) {
            return error(ERR_BOUND, "已绑定其他账号");
        }
        JsonArray bindInfo = account.getAsJsonArray("bindInfo");
        for (int i = bindInfo.size() - 1; i >= 0; i--) {
            if (bindInfo.get(i).getAsJsonObject().get("plat").getAsString().equals(plat)) {
                bindInfo.remove(i);
            }
        }
        bindInfo.add(bindEntry(plat, unionid));
        rebinds.remove(uid);
        return bindInfo(account);
    }

    public boolean bindable(long uid, String plat, String unionid) {
        Long owner = findBound(plat, unionid);
        return owner == null || owner == uid;
    }

    public Long findBound(String plat, String unionid) {
        for (JsonObject account : accounts.values()) {
            if (unionid != null && unionid.equals(bound(account, plat))) {
                return account.get("uid").getAsLong();
            }
        }
        return null;
    }

    public static String bound(JsonObject account, String plat) {
        for (JsonElement info : account.getAsJsonArray("bindInfo")) {
            if (info.getAsJsonObject().get("plat").getAsString().equals(plat)) {
                return info.getAsJsonObject().get("unionid").getAsString();
            }
        }
        return null;
    }

    public long newAccount(String plat, String unionid) {
        long uid = nextUid++;
        JsonObject profile = new JsonObject();
        profile.addProperty("uid", uid);
        profile.addProperty("nick", "user" + uid);
        profile.addProperty("portrait", "");
        profile.addProperty("gender", 0);
        profile.addProperty("birth", "");
        profile.addProperty("description", "");
        JsonObject account = new JsonObject();
        account.addProperty("uid", uid);
        account.add("profile", profile);
        account.add("audit", new JsonObject());
        account.add("bindInfo", new JsonArray());
        if (plat != null) {
            account.getAsJsonArray("bindInfo").add(bindEntry(plat, unionid));
        }
        accounts.put(uid, account);
        return uid;
    }

    /** A new session each login. */
    public JsonObject login(long uid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, uid);
        JsonObject user = accounts.get(uid).deepCopy();
        user.addProperty("sid", sid);
        return ok(user);
    }

    public static JsonObject bindEntry(String plat, String unionid) {
        JsonObject info = new JsonObject();
        info.addProperty("plat", plat);
        info.addProperty("unionid", unionid);
        return info;
    }

    public static JsonObject bindInfo(JsonObject account) {
        JsonObject data = new JsonObject();
        data.add("bindInfo", account.getAsJsonArray("bindInfo").deepCopy());
        return ok(data);
    }

    public static JsonObject ok(JsonObject data) {
        JsonObject answer = error(0, "");
        answer.add("data", data);
        return answer;
    }

    public static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", code);
        answer.addProperty("error_msg", message);
        return answer;
    }

    public static void decode(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
