/*
 * Wraps the app's default SharedPreferences with typed getters that fall back to fixed defaults
 * and setters that write asynchronously. It also has an object store that keeps a serialized
 * object as Base64 text under a string key. The key constants name entries that other code shares.
 */
package app.core2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地存储：应用的默认 SharedPreferences（RequestObserver 在登录失效时也直接写其中的 "log_in_status"）
 */
public class PrefsStore {
    public static final String accessTokenKey = "access_token";
    public static final String refreshTokenKey = "refresh_token";
    public static final String logInStatusKey = "log_in_status";
    public static final String userIdKey = "user_id";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // false when never set
    public static boolean getBoolean2(Context context, String key) {
        // As with SharedPreferences itself, reading a key that was stored under a different type
        // throws ClassCastException.
        return prefs(context).getBoolean(key, false);
    }

    // 0 when never set
    public static int getInt2(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    // 0 when never set
    public static float getFloat2(Context context, String key) {
        return prefs(context).getFloat(key, 0f);
    }

    // "" when never set
    public static String getString2(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        // A null value removes the key, so getString2 then returns "".
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Stores a Serializable object (a MapBean, CheckoutData, a List of Strings ...) as Base64 of its
     * Java serialization. An object that can't be serialized is not stored.
     */
    public static void setObject(Context context, String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The value and everything it references must be Serializable; otherwise
            // NotSerializableException lands in the catch and nothing is stored.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line, and it must match the flag used to decode in
            // getObject.
            setString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The object last stored by setObject under key, or null when there is none or it can't be
     * read back.
     */
    public static Object getObject(Context context, String key) {
        String text = getString2(context, key);
        // The empty default means the key was never set.
        if (text.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            // If the stored class has changed since the object was written, reading can fail, and
            // null comes back as for any other error.
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
