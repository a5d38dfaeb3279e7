package app.net.client;

import g.a0;
import g.g0;
import g.i0;
import g.j0;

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
public class HeaderInterceptor implements a0 {

    /**
     * Shared by every interceptor instance; each stored pair is added to every outgoing request.
     */
    public static Map<String, String> extraParams;

    /**
     * A null map leaves the current parameters untouched. Otherwise all entries are replaced by a
     * copy, so later edits to the caller's map do not show here.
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

        for (String key : extraParams.keySet()) {
            HeaderInterceptor.extraParams.put(key, extraParams.get(key));
        }
    }

    /**
     * Creates the map on first use; a repeated key overwrites the earlier value.
     */
    public static synchronized void putExtraParam(String key, String value) {
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }

        extraParams.put(key, value);
    }

    /**
     * Synchronized on the instance, so requests through one interceptor pass one at a time.
     */
    @Override
    public synchronized i0 a(a0.a_2 chain) throws IOException {
        g0.a_2 builder;
        g0.a_2 builder2 = chain.request().g();
        builder2.b("ZM-APP-VERSION", "1.0.0.1");
        builder2.b("ZM-APP-ID", "YOUR_APP_ID");
        builder2.b("ZM-DEVICE-OS-TYPE", "android");
        builder2.b("ZM-DEVICE-OS-VERSION", "9");
        builder2.a();
        // 添加公共参数
        builder = chain.request().g();
        for (String key : extraParams.keySet()) {
            builder.b(key, extraParams.get(key));
        }
        i0 response = chain.c(builder.a());
        // 读取响应体副本并打印日志
        try {
            Charset charset = Charset.forName("UTF-8");
            j0 body = response.A(Long.MAX_VALUE);
            InputStreamReader streamReader = new InputStreamReader(body.a(), charset);
            BufferedReader reader = new BufferedReader(streamReader);
            StringBuilder content = new StringBuilder();
            String line = reader.readLine();
            do {
                content = content.append(line);
                line = reader.readLine();
            } while (line != null);
            LogUtil.debug("response: " + content.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(e.getMessage(), e);
        }
        return response;
    }
}
