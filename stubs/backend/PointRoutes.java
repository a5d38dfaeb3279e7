// Stand-in for the app's backend server: service points, routes and cities, and the point the
// user has chosen.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class PointRoutes {

    // the home modes (AppConfig.modeType; Main treats 2 as 1) a chosen point is kept for
    static final int[] MODES = {1, 2, 3};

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

        // setUserDistribution (multipart distribution_id, route_id): the request names no home
        // mode, so the point becomes the user's choice in each of them
        Backend.object("POST", "user/distribution", req -> {
            Store.User user = req.user();
            int id = req.getInt("distribution_id", 2000022);
            if (Backend.store.find("distributions", id) == null) {
                throw new Backend.Failure(2000022, "服务点ID无效");
            }
            for (int mode : MODES) {
                user.distributions.put(mode, id);
            }
            return null;
        });

        Backend.list("GET", "cities", req -> Backend.store.list("cities"));

        // the routes of a city (its code or one of its districts'), after the seed's "nearby"
        // entry that the app's first route tab stands for; a code of no city: none
        Backend.list("GET", "routes", req -> {
            String city = cityOf(req.get("city_code"));
            JsonArray routes = new JsonArray();
            if (city == null) {
                return routes;
            }
            routes.add(Backend.store.seed.get("points_nearby_route"));
            for (JsonElement e : Backend.store.list("routes")) {
                if (city.equals(e.getAsJsonObject().get("city_code").getAsString())) {
                    routes.add(e);
                }
            }
            return routes;
        });

        Backend.list("GET", "route/{route_id}/distributions", req -> {
            int route = Integer.parseInt(req.params.get("route_id"));
            return points(req, p -> p.get("route_id").getAsInt() == route, -1);
        });

        // points around lng/lat: within distance km (is_nearby: the seed's nearby radius), only
        // open ones with only_enable=1, at most limit
        Backend.list("GET", "distributions", req -> {
            double km = req.get("is_nearby") != null ? Backend.store.seed.get("points_nearby_km").getAsDouble()
                    : req.get("distance") != null ? req.getDouble("distance", 2000021) : Double.MAX_VALUE;
            boolean onlyEnable = "1".equals(req.get("only_enable"));
            int limit = req.get("limit") != null ? req.getInt("limit", 2000021) : -1;
            double lng = req.getDouble("lng", 2000040), lat = req.getDouble("lat", 2000041);
            return points(req, p -> distance(p, lng, lat) <= km * 1000
                    && (!onlyEnable || p.get("is_enable").getAsInt() == 1), limit);
        });
    }

    /** The points that pass, nearest to the request's lng/lat first, with their distance_string. */
    static JsonArray points(Request req, Predicate<JsonObject> pass, int limit) throws Backend.Failure {
        double lng = req.getDouble("lng", 2000040), lat = req.getDouble("lat", 2000041);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Backend.store.list("distributions")) {
            if (pass.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> Double.compare(distance(a, lng, lat), distance(b, lng, lat)));
        JsonArray points = new JsonArray();
        for (JsonObject p : found) {
            if (points.size() == limit) {
                break;
            }
            JsonObject point = p.deepCopy();
            point.add("images", urls(req, p.getAsJsonArray("images")));
            double m = distance(p, lng, lat);
            point.addProperty("distance_string", m < 1000 ? (int) m + "m" : String.format(java.util.Locale.ROOT, "%.1fkm", m / 1000));
            points.add(point);
        }
        return points;
    }

    /** Metres from lng/lat to the point, on a sphere (as the map SDK measures). */
    static double distance(JsonObject point, double lng, double lat) {
        JsonObject at = point.getAsJsonObject("location");
        double lat1 = Math.toRadians(lat), lat2 = Math.toRadians(at.get("lat").getAsDouble());
        double dLng = Math.toRadians(at.get("lng").getAsDouble() - lng);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The city code of a city or district code of the seed's cities, or null. */
    static String cityOf(String code) {
        for (JsonElement e : Backend.store.list("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (city.get("city_code").getAsString().equals(code)) {
                return code;
            }
            for (JsonElement d : city.getAsJsonArray("children")) {
                if (d.getAsJsonObject().get("city_code").getAsString().equals(code)) {
                    return city.get("city_code").getAsString();
                }
            }
        }
        return null;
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
