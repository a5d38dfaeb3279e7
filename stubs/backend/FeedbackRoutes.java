// Stand-in for the app's backend server: feedback and its categories, image upload.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class FeedbackRoutes {

    static void register() {
        Backend.list("GET", "feedback/category", req -> Backend.store.list("feedback_categories"));

        // keeps the picture; its URL is what a feedback names
        Backend.object("POST", "file/upload-image", req -> {
            req.user();
            byte[] image = req.files.get("image");
            if (image == null || image.length == 0) throw new Backend.Failure(1000001, "请选择图片");
            String path = "/uploads/" + req.get("type") + "/" + Backend.store.nextId() + ".jpg";
            Backend.store.uploads.put(path, image);
            JsonObject data = new JsonObject();
            data.addProperty("url", req.base + path);
            return data;
        });

        // a feedback ({category_id, title, ...}) or, with is_logout 1, an account-deletion request
        Backend.object("POST", "feedback", req -> {
            Store.User user = req.user();
            JsonObject body = req.json == null ? new JsonObject() : req.json.getAsJsonObject();
            boolean logout = body.has("is_logout") && body.get("is_logout").getAsInt() == 1;
            if (!body.has("content") || body.get("content").getAsString().trim().isEmpty()) {
                throw new Backend.Failure(1000001, "请填写内容");
            }
            if (!logout && (!body.has("category_id") || category(body.get("category_id").getAsInt()) == null)) {
                throw new Backend.Failure(2000071, "类型不正确");
            }
            JsonArray images = body.has("images") ? body.getAsJsonArray("images") : new JsonArray();
            if (images.size() > 4) throw new Backend.Failure(1000001, "最多4张图片");
            for (JsonElement image : images) {
                String url = image.getAsString();
                if (!url.startsWith(req.base) || !Backend.store.uploads.containsKey(url.substring(req.base.length()))) {
                    throw new Backend.Failure(1000001, "图片不存在");
                }
            }
            JsonObject feedback = body.deepCopy();
            feedback.addProperty("id", Backend.store.nextId());
            feedback.addProperty("user_id", user.id);
            feedback.addProperty("add_time", Backend.store.now() / 1000);
            Backend.store.feedbacks.add(feedback);
            JsonObject data = new JsonObject();
            data.addProperty("success_text", logout
                    ? "您的注销申请（编号" + feedback.get("id") + "）已提交，我们将在7个工作日内处理"
                    : "您的建议（编号" + feedback.get("id") + "）已提交成功，感谢您对我们的支持和关注");
            return data;
        });
    }

    static JsonObject category(int id) {
        return Backend.store.find("feedback_categories", id);
    }
}
