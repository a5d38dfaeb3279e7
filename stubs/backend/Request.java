// Stand-in for the app's backend server: one request as the routes see it (path parameters,
// query, form fields from urlencoded or multipart bodies, uploaded files, headers, the caller).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {
    public final String method;
    public final String path;
    /** "http://host:port" as the client addressed this server. */
    public final String base;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> query = new HashMap<>();
    public final Map<String, String> form = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** The body of an application/json request, parsed; null for other bodies. */
    public final JsonElement json;
    public final HttpExchange exchange;

    Request(HttpExchange exchange, List<String> names, Matcher m) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        for (int i = 0; i < names.size(); i++) {
            params.put(names.get(i), decode(m.group(i + 1)));
        }
        parse(exchange.getRequestURI().getRawQuery(), query);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), form);
        }
        json = type != null && type.startsWith("application/json")
                ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)) : null;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A form field, else a query parameter; null when neither is there. */
    public String get(String name) {
        return form.containsKey(name) ? form.get(name) : query.get(name);
    }

    /** A whole number from the form or query; failCode when it is missing or not a number. */
    public int getInt(String name, int failCode) throws Backend.Failure {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (RuntimeException e) {
            throw new Backend.Failure(failCode, name + " 不正确");
        }
    }

    public double getDouble(String name, int failCode) throws Backend.Failure {
        try {
            return Double.parseDouble(get(name).trim());
        } catch (RuntimeException e) {
            throw new Backend.Failure(failCode, name + " 不正确");
        }
    }

    /** The logged-in caller by the ZM-ACCESS-TOKEN header, or null. */
    public Store.User optionalUser() {
        Store.Session session = Backend.store.byAccess(header("ZM-ACCESS-TOKEN"));
        return session == null ? null : session.user;
    }

    /** The logged-in caller; an unknown or expired token is refused with "log in again". */
    public Store.User user() throws Backend.Failure {
        Store.User user = optionalUser();
        if (user == null) {
            throw new Backend.Failure(2000006, "登录已失效，请重新登录");
        }
        return user;
    }

    static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    void multipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so the parts' bytes survive the split
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(head, "name");
            if (name == null) continue;
            if (attribute(head, "filename") != null) files.put(name, bytes);
            else form.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
