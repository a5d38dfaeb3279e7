// Stand-in for the app's backend server: stories and app stories, and the share-story task.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StoryRoutes {

    static void register() {
        Backend.list("GET", "stories", req -> {
            JsonArray stories = new JsonArray();
            for (JsonElement e : Backend.store.list("stories")) {
                JsonObject story = e.getAsJsonObject().deepCopy();
                story.addProperty("image", req.base + story.get("image").getAsString());
                story.addProperty("is_show", 0);
                stories.add(story);
            }
            return stories;
        });

        Backend.list("GET", "app-stories", req -> {
            JsonArray stories = new JsonArray();
            for (JsonElement e : Backend.store.list("app_stories")) {
                JsonObject story = e.getAsJsonObject().deepCopy();
                story.addProperty("banner", req.base + story.get("banner").getAsString());
                for (JsonElement child : story.getAsJsonArray("children")) {
                    JsonObject c = child.getAsJsonObject();
                    c.addProperty("banner", req.base + c.get("banner").getAsString());
                }
                stories.add(story);
            }
            return stories;
        });

        // a shared app story leaves the share_story task's points to be collected
        Backend.object("POST", "task/share-story", req -> {
            Store.User user = req.user();
            if (!appStory(req.getInt("story_id", 1000001))) throw new Backend.Failure(1000001, "文章不存在");
            JsonObject task = Backend.store.task("share_story");
            if (task == null) throw new Backend.Failure(1000001, "任务不存在");
            JsonObject entry = new JsonObject();
            entry.addProperty("id", Backend.store.nextId());
            entry.add("points", task.get("points"));
            entry.addProperty("expired_time", Backend.store.now() / 1000 + 7 * 86400);
            JsonObject of = new JsonObject();
            of.add("name", task.get("name"));
            of.add("key", task.get("key"));
            entry.add("task", of);
            user.taskPoints.add(entry);
            return null;
        });
    }

    /** Whether id is an app story or one of its children. */
    static boolean appStory(int id) {
        for (JsonElement e : Backend.store.list("app_stories")) {
            JsonObject story = e.getAsJsonObject();
            if (story.get("id").getAsInt() == id) return true;
            for (JsonElement child : story.getAsJsonArray("children")) {
                if (child.getAsJsonObject().get("id").getAsInt() == id) return true;
            }
        }
        return false;
    }
}
