// Stand-in for the app's backend server: messages, their categories and read state.
package backend;

import com.google.gson.JsonObject;

final class MessageRoutes {

    static void register() {
        // status 0: unread
        Backend.object("GET", "message/unread", req -> {
            Store.User user = req.user();
            int unread = 0;
            for (JsonObject message : Backend.store.messages) {
                if (message.get("user_id").getAsInt() == user.id && message.get("status").getAsInt() == 0) unread++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("all_number", unread);
            return data;
        });
    }
}
