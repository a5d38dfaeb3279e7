// Stand-in for the app's backend server: tokens and log in (ApiEngine "auth..."), country codes.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

final class AuthRoutes {
    static final SecureRandom random = new SecureRandom();

    static void register() {
        // RefreshToken: a live refresh token gets a new pair; the old pair ends
        Backend.object("PUT", "auth", req -> {
            Store.Session session = Backend.store.refresh(req.get("refresh_token"));
            if (session == null) {
                throw new Backend.Failure(2000006, "登录已失效，请重新登录");
            }
            return userData(session);
        });

        Backend.list("GET", "country_code", req -> Backend.store.list("country_codes"));

        // SmsCode: "sends" a new 4-digit code to the phone (kept in Store.smsCodes); one a minute
        Backend.object("GET", "auth/sms_code", req -> {
            checkSign(req.query, 2000003);
            String phone = phone(req.get("country_code"), req.get("phone"));
            Long sent = Backend.store.smsSent.get(phone);
            if (sent != null && Backend.store.now() - sent < 60_000) {
                throw new Backend.Failure(2000002, "频繁请求验证码");
            }
            Backend.store.smsCodes.put(phone, String.format("%04d", random.nextInt(10000)));
            Backend.store.smsSent.put(phone, Backend.store.now());
            return null;
        });

        // Login: the phone's last code logs in (and is used up); the user is created on first log in
        Backend.object("POST", "auth", req -> {
            checkSign(req.form, 2000005);
            String phone = phone(req.get("country_code"), req.get("phone"));
            String code = Backend.store.smsCodes.get(phone);
            if (code == null || !code.equals(req.get("sms_code"))) {
                throw new Backend.Failure(2000004, "手机验证码错误");
            }
            Backend.store.smsCodes.remove(phone);
            return userData(Backend.store.issue(Backend.store.user(phone)));
        });

        // logout: the caller's session ends
        Backend.object("DELETE", "auth", req -> {
            req.user();
            Backend.store.sessions.remove(req.header("ZM-ACCESS-TOKEN"));
            return null;
        });
    }

    /** UserData: the session's tokens and its user. */
    static JsonObject userData(Store.Session session) {
        JsonObject token = new JsonObject();
        token.addProperty("access_token", session.accessToken);
        token.addProperty("refresh_token", session.refreshToken);
        JsonObject user = new JsonObject();
        user.addProperty("id", session.user.id);
        user.addProperty("avatar", session.user.avatar);
        user.addProperty("phone", session.user.phone);
        JsonObject data = new JsonObject();
        data.add("token", token);
        data.add("user", user);
        return data;
    }

    /** The phone number, checked for a listed country: 11 digits from 1 for 86, else 5 to 15 digits. */
    static String phone(String countryCode, String phone) throws Backend.Failure {
        boolean listed = false;
        for (JsonElement e : Backend.store.list("country_codes")) {
            listed |= e.getAsJsonObject().get("country_code").getAsString().equals(countryCode);
        }
        if (!listed || phone == null || !phone.matches("86".equals(countryCode) ? "1\\d{10}" : "\\d{5,15}")) {
            throw new Backend.Failure(2000001, "手机号码格式错误");
        }
        return phone;
    }

    /** The fields' sign as RequestSigner makes it: MD5 (hex) of the other fields, key=value sorted by key, joined by &. */
    static void checkSign(Map<String, String> fields, int failCode) throws Backend.Failure {
        TreeMap<String, String> signed = new TreeMap<>(fields);
        String sign = signed.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (!hex.toString().equals(sign)) {
            throw new Backend.Failure(failCode, "签名错误");
        }
    }
}
