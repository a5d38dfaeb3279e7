/*
 * Builds and caches one Retrofit instance per base URL and returns service implementations from
 * it. On the first request for a URL it assembles an OkHttp client with 10-second connect and read
 * timeouts and two interceptors in a fixed order: the shared-header interceptor, then a body-level
 * logging interceptor. Gson conversion and RxJava 3 call adaptation are also added. Lookup and
 * insert happen together under a lock on the cache map.
 */
package app.net.client;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 创建 Restful API 服务通用类
 */
public class RetrofitClient {

    /**
     * 按 baseUrl 缓存的 Retrofit 实例
     */
    public static final Map<String, Retrofit> serviceCache = new HashMap<>();

    /**
     *
     * 根据接口类型和baseUrl创建服务.
     * <br> 注: 如果baseUrl之前已经使用过, 则复用之前创建的Retrofit实例.
     * @param clazz 接口类
     * @param baseUrl baseUrl
     * @param <S> 接口泛型
     * @return 接口实现类
     */
    public static <S> S createService(Class<S> clazz, String baseUrl) {
        Retrofit retrofit;

        // Lookup and build run under one lock, so two threads asking for the same new URL in this
        // method build only one instance.
        synchronized (serviceCache) {
            retrofit = serviceCache.get(baseUrl);

            if (retrofit == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // 添加日志拦截器
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                // The second call overrides the first, so the logging interceptor ends at BODY
                // level, which logs headers and full bodies.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                // 添加公用参数拦截器
                HeaderInterceptor commonParamsInterceptor = new HeaderInterceptor();
                // 超时时间(默认10秒)
                OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
                builder1.connectTimeout(10, TimeUnit.SECONDS);
                builder1.readTimeout(10, TimeUnit.SECONDS);
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
                retrofitBuilder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
                // A null or empty baseUrl skips baseUrl(), and Retrofit.Builder.build() then
                // throws for lack of a base URL, so nothing is cached for it.
                if (!TextUtils.isEmpty(baseUrl)) {
                    retrofitBuilder.baseUrl(baseUrl);
                }
                //清除所有拦截器，保证声明拦截器的顺序
                builder1.interceptors().clear();
                builder1.interceptors().add(commonParamsInterceptor);
                builder1.interceptors().add(loggingInterceptor);

                retrofitBuilder.client(builder1.build());
                retrofit = retrofitBuilder.build();
                serviceCache.put(baseUrl, retrofit);
            }
        }
        // Only the built instance is cached per baseUrl; create(clazz) runs again on every call.
        return retrofit.create(clazz);
    }
}
