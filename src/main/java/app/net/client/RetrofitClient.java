package app.net.client;

import android.text.TextUtils;

import g.d0;

import j.u;
import j.z.a.h_2;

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
    public static final Map<String, u> serviceCache = new HashMap<>();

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
        u retrofit;

        // Lookup, build and put share one lock, so concurrent calls with the same baseUrl end up
        // with one cached instance.
        synchronized (serviceCache) {
            retrofit = serviceCache.get(baseUrl);

            if (retrofit == null) {
                d0.b_2 builder = new d0.b_2();
                // 添加日志拦截器
                g.n0.a_2 loggingInterceptor = new g.n0.a_2();
                loggingInterceptor.d(g.n0.a_2.a_3.BASIC);
                loggingInterceptor.d(g.n0.a_2.a_3.BODY);
                // 添加公用参数拦截器
                HeaderInterceptor commonParamsInterceptor = new HeaderInterceptor();
                // 超时时间(默认10秒)
                d0.b_2 builder1 = new d0.b_2();
                builder1.c(10, TimeUnit.SECONDS);
                builder1.f(10, TimeUnit.SECONDS);
                u.b_2 retrofitBuilder = new u.b_2();
                retrofitBuilder.b(j.a0.a.a_2.f());
                retrofitBuilder.a(h_2.d());
                // A null or empty baseUrl is not passed to the builder, but the result is still
                // cached under that key.
                if (!TextUtils.isEmpty(baseUrl)) {
                    retrofitBuilder.c(baseUrl);
                }
                //清除所有拦截器，保证声明拦截器的顺序
                builder1.e().clear();
                builder1.e().add(commonParamsInterceptor);
                builder1.e().add(loggingInterceptor);

                retrofitBuilder.g(builder1.b());
                retrofit = retrofitBuilder.e();
                serviceCache.put(baseUrl, retrofit);
            }
        }
        // Only the built instance is cached per baseUrl; b(clazz) runs again on every call.
        return retrofit.b(clazz);
    }
}
