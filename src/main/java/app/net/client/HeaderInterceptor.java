/*
 * OkHttp interceptor that adds four fixed headers and any caller-supplied key/value pairs to every
 * outgoing request, then logs a copy of the response body. The extra pairs live in one static map
 * shared by all instances. setExtraParams replaces the map's contents and putExtraParam adds one
 * entry. RetrofitClient installs a new instance ahead of the logging interceptor on each client it
 * builds, so every client reads the same extra pairs.
 */
package app.net.client;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加公用参数拦截器
 */
public class HeaderInterceptor implements Interceptor {

    /**
     * Shared by every interceptor instance and null until one of the setters runs; intercept skips
     * it while null.
     */
    public static Map<String, String> extraParams;

    /**
     * A null argument leaves the current entries untouched; otherwise the existing map is cleared
     * and refilled, so the extraParams reference itself stays the same.
     */
    public static synchronized void setExtraParams(Map<String, String> extraParams) {
        if (extraParams == null) {
            return;
        }

        if (HeaderInterceptor.extraParams != null) {
            HeaderInterceptor.extraParams.clear();
        } else {
            HeaderInterceptor.extraParams = new HashMap<String, String>();
        }

        // Entries are copied one by one, so later changes to the caller's map don't reach the
        // headers.
        for (String key : extraParams.keySet()) {
            HeaderInterceptor.extraParams.put(key, extraParams.get(key));
        }
    }

    /**
     * Creates the map on first use, then adds or overwrites one entry; for a repeated key only the
     * newest value is kept.
     */
    public static synchronized void putExtraParam(String key, String value) {
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }

        extraParams.put(key, value);
    }

    @Override
    public synchronized Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder;
        Request.Builder builder2 = chain.request().newBuilder();
        // header() replaces any value of the same name already on the request.
        builder2.header("ZM-APP-VERSION", "1.0.0.1");
        builder2.header("ZM-APP-ID", "YOUR_APP_ID");
        builder2.header("ZM-DEVICE-OS-TYPE", "android");
        builder2.header("ZM-DEVICE-OS-VERSION", "9");
        builder2.build();
        // 添加公共参数
        builder = builder2;
        // Extra pairs are applied after the fixed headers, so an extra key such as ZM-APP-ID
        // overrides the fixed value.
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                builder.header(key, extraParams.get(key));
            }
        }
        Response response = chain.proceed(builder.build());
        // 读取响应体副本并打印日志
        try {
            Charset charset = Charset.forName("UTF-8");
            // peekBody buffers the whole body into a separate copy, so reading it here leaves the
            // returned response's body readable by the caller.
            ResponseBody body = response.peekBody(Long.MAX_VALUE);
            InputStreamReader streamReader = new InputStreamReader(body.byteStream(), charset);
            BufferedReader reader = new BufferedReader(streamReader);
            StringBuilder content = new StringBuilder();
            // Lines are joined without their line breaks before logging.
            String line = reader.readLine();
            do {
                content = content.append(line);
                line = reader.readLine();
            } while (line != null);
            LogUtil.e("response: " + content.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logThrowable(e.getMessage(), e);
        }
        return response;
    }
}
