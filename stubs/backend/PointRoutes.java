// Stand-in for the app's backend server: service points, routes and cities, and the point the
// user has chosen.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PointRoutes {

    static void register() {
        // getUserDistribution: the point chosen for this home mode; none chosen: empty data
        Backend.object("GET", "user/distribution", req -> {
            Store.User user = req.user();
            Integer id = user.distributions.get(req.getInt("type", 2000071));
            JsonObject point = id == null ? null : Backend.store.find("distributions", id);
            JsonObject data = new JsonObject();
            if (point != null) {
                data.add("id", point.get("id"));
                data.add("name", point.get("name"));
                data.add("images", urls(req, point.getAsJsonArray("images")));
                data.add("type", point.get("type"));
                data.add("tags", point.get("tags"));
            }
            return data;
        });
    }

    /** Image paths of the seed as URLs on this server. */
    static JsonArray urls(Request req, JsonArray paths) {
        JsonArray urls = new JsonArray();
        for (JsonElement path : paths) {
            urls.add(req.base + path.getAsString());
        }
        return urls;
    }
}
