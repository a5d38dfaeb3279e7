// Stand-in for the app's backend server: the plain web pages behind AppConfig's page URLs
// (privacy policy, licence, FAQ, ...), under /pages/.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PageRoutes {

    static void register() {
        Backend.page("GET", "/pages/{name}.html", req -> {
            JsonObject page = Backend.store.seed.getAsJsonObject("pages").getAsJsonObject(req.params.get("name"));
            if (page == null) {
                throw new Backend.Failure(404, "no such page");
            }
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(page.get("title").getAsString()).append("</title></head><body><h1>")
                    .append(page.get("title").getAsString()).append("</h1>");
            for (JsonElement p : page.getAsJsonArray("paragraphs")) {
                html.append("<p>").append(p.getAsString()).append("</p>");
            }
            return html.append("</body></html>").toString();
        });
    }
}
