// Stand-in for the app's backend server: the user's profile, device, addresses, licence plates
// and positions.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;

final class UserRoutes {

    static void register() {
        // setDevice: binds the push device id to the account
        Backend.object("POST", "user/device", req -> {
            Store.User user = req.user();
            user.deviceId = req.get("device_id");
            user.deviceType = req.get("device_type");
            return null;
        });

        Backend.object("GET", "user", req -> profile(req.user()));

        // the picture comes back as a data URL of its own bytes (JPEG or PNG, at most 1 MB)
        Backend.object("POST", "user/avatar", req -> {
            Store.User user = req.user();
            byte[] image = req.files.get("avatar");
            if (image == null || image.length == 0) throw new Backend.Failure(2000010, "头像上传失败");
            if (image.length > 1024 * 1024) throw new Backend.Failure(2000011, "头像大小超过1M");
            String type = image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8 ? "image/jpeg"
                    : image.length > 3 && image[0] == (byte) 0x89 && image[1] == 'P' && image[2] == 'N' ? "image/png" : null;
            if (type == null) throw new Backend.Failure(2000013, "头像图片格式不支持");
            user.avatar = "data:" + type + ";base64," + Base64.getEncoder().encodeToString(image);
            return profile(user);
        });

        // 4 to 32 bytes (UTF-8) of Chinese, letters, digits, _ and -
        Backend.object("PUT", "user/nickname", req -> {
            Store.User user = req.user();
            String nickname = req.get("nickname") == null ? "" : req.get("nickname").trim();
            if (!nickname.matches("[\\u4e00-\\u9fa5A-Za-z0-9_-]*")) {
                throw new Backend.Failure(2000017, "昵称仅支持中英文、数字、_、-，不能包含其他符号");
            }
            int bytes = nickname.getBytes(StandardCharsets.UTF_8).length;
            if (bytes < 4 || bytes > 32) throw new Backend.Failure(2000016, "昵称字符长度不合法");
            user.nickname = nickname;
            return profile(user);
        });

        Backend.object("PUT", "user/gender", req -> {
            Store.User user = req.user();
            int gender = req.getInt("gender", 2000071);
            if (gender != 1 && gender != 2) throw new Backend.Failure(2000071, "类型不正确");
            user.gender = gender;
            return profile(user);
        });

        // a past day, e.g. "1990-5-7", kept as "1990-05-07"
        Backend.object("PUT", "user/birthday", req -> {
            Store.User user = req.user();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            try {
                Date day = format.parse(req.get("birthday") == null ? "" : req.get("birthday"));
                if (day.getTime() > Backend.store.now()) throw new ParseException("future", 0);
                user.birthday = format.format(day);
            } catch (ParseException e) {
                throw new Backend.Failure(1000001, "生日不正确");
            }
            return profile(user);
        });

        Backend.list("GET", "user/position", req -> req.user().positions);

        // one home (type 1) and one work (type 2) position; a new one replaces the old
        Backend.object("POST", "user/position", req -> {
            Store.User user = req.user();
            double lng = req.getDouble("lng", 2000040);
            double lat = req.getDouble("lat", 2000041);
            int type = req.getInt("type", 2000071);
            String name = req.get("position_name");
            if (type != 1 && type != 2) throw new Backend.Failure(2000071, "类型不正确");
            if (name == null || name.trim().isEmpty()) throw new Backend.Failure(2000072, "位置名不正确");
            user.positions.removeIf(p -> p.get("type").getAsInt() == type);
            JsonObject position = new JsonObject();
            position.addProperty("position_name", name.trim());
            position.addProperty("type", type);
            position.addProperty("lng", lng);
            position.addProperty("lat", lat);
            user.positions.add(position);
            return null;
        });

        Backend.list("GET", "region", req -> Backend.store.list("regions"));

        Backend.list("GET", "user-address", req -> req.user().addresses);

        Backend.object("POST", "user-address", req -> {
            Store.User user = req.user();
            JsonObject address = new JsonObject();
            address.addProperty("id", Backend.store.nextId());
            user.addresses.add(fill(user, address, req, 1000005));
            return address;
        });

        Backend.object("PUT", "user-address/{id}", req -> {
            Store.User user = req.user();
            return fill(user, byId(user.addresses, req, 2000051), req, 2000051);
        });

        Backend.object("DELETE", "user-address/{id}", req -> {
            Store.User user = req.user();
            user.addresses.remove(byId(user.addresses, req, 1000001));
            return null;
        });

        Backend.list("GET", "user/cars", req -> req.user().cars);

        // a mainland plate: province, letter, then 5 (or 6 for new energy) letters and digits
        Backend.object("POST", "user/cars", req -> {
            Store.User user = req.user();
            String plate = req.get("plate_number") == null ? "" : req.get("plate_number").trim().toUpperCase();
            if (!plate.matches("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5,6}")) {
                throw new Backend.Failure(1000005, "添加失败");
            }
            for (JsonObject car : user.cars) {
                if (car.get("plate_number").getAsString().equals(plate)) throw new Backend.Failure(2001010, "此车牌已在列表中");
            }
            JsonObject car = new JsonObject();
            car.addProperty("id", Backend.store.nextId());
            car.addProperty("plate_number", plate);
            user.cars.add(car);
            return car;
        });

        Backend.object("DELETE", "user/car/{id}", req -> {
            Store.User user = req.user();
            user.cars.remove(byId(user.cars, req, 1000001));
            return null;
        });
    }

    /** UserDatas; a new user's nickname is "用户" and the phone's last 4 digits. */
    static JsonObject profile(Store.User user) {
        if (user.nickname == null) user.nickname = "用户" + user.phone.substring(Math.max(0, user.phone.length() - 4));
        JsonObject data = new JsonObject();
        data.addProperty("avatar", user.avatar);
        data.addProperty("nickname", user.nickname);
        data.addProperty("gender", user.gender);
        data.addProperty("birthday", user.birthday);
        data.addProperty("phone", user.phone);
        return data;
    }

    /** The item of the path's id in the user's list; failCode when there is none. */
    static JsonObject byId(List<JsonObject> items, Request req, int failCode) throws Backend.Failure {
        for (JsonObject item : items) {
            if (String.valueOf(item.get("id").getAsInt()).equals(req.params.get("id"))) return item;
        }
        throw new Backend.Failure(failCode, "不存在");
    }

    /** Sets an address from the request: receiver, a mobile number, province, city and address are needed;
     *  a default address makes the others not default. */
    static JsonObject fill(Store.User user, JsonObject address, Request req, int failCode) throws Backend.Failure {
        String[] needed = {"receiver", "mobile", "province", "city", "address"};
        for (String field : needed) {
            if (req.get(field) == null || req.get(field).trim().isEmpty()) throw new Backend.Failure(failCode, field + " 不能为空");
        }
        if (!req.get("mobile").trim().matches("\\d{5,15}")) throw new Backend.Failure(2000001, "手机号码格式错误");
        for (String field : new String[]{"receiver", "mobile", "province", "city", "county", "address", "zip_code"}) {
            address.addProperty(field, req.get(field) == null ? "" : req.get(field).trim());
        }
        boolean isDefault = "1".equals(req.get("is_default"));
        if (isDefault) {
            for (JsonObject other : user.addresses) other.addProperty("is_default", 0);
        }
        address.addProperty("is_default", isDefault ? 1 : 0);
        return address;
    }
}
