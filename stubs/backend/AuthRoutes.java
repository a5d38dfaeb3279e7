// Stand-in for the app's backend server: tokens and log in (ApiEngine "auth...").
package backend;

import com.google.gson.JsonObject;

final class AuthRoutes {

    static void register() {
        // RefreshToken: a live refresh token gets a new pair; the old pair ends
        Backend.object("PUT", "auth", req -> {
            Store.Session session = Backend.store.refresh(req.get("refresh_token"));
            if (session == null) {
                throw new Backend.Failure(2000006, "登录已失效，请重新登录");
            }
            return userData(session);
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
}
