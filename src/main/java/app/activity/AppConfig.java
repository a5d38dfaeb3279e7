/*
 * Holds app-wide static settings: every server and page address is built once, when the class
 * loads, from the single host setting, and the remaining fields are mutable state that screens
 * read and write without locking.
 */
package app.activity;

import app.net.message.ErrorCodes;
import app.util.LogUtil;

import com.selrador.zaome.model.CheckoutData;

/**
 * 全局配置：接口地址、页面地址和运行时状态（全部静态）
 */
public class AppConfig {

    /**
     * Every address below comes from this one setting (system property zaome.apiHost).
     */
    public static final String apiHost = System.getProperty("zaome.apiHost", "http://127.0.0.1:8866");

    // 接口地址（同一个值的几个名字）
    public static final String apiBaseUrl = apiHost + "/v1/";
    /**
     * The four names below are the same string; with zaome.apiHost set to <host>, each is
     * <host>/v1/, so changing the host changes all of them together.
     */
    public static final String BASE_URL = apiBaseUrl;
    public static final String baseUrl = apiBaseUrl;
    public static final String API_BASE_URL = apiBaseUrl;
    public static final String appApi = apiBaseUrl;

    // H5 页面
    public static final String proHost = apiHost + "/pages";
    /**
     * Each page address is <host>/pages/ plus a file name; the property must be set before
     * AppConfig is first used, because these are computed only once.
     */
    public static final String privacyUrl = proHost + "/privacy.html";
    public static final String licenseUrl = proHost + "/license.html";
    public static final String licenseAgreementUrl = proHost + "/license-agreement.html";
    public static final String qualityUrl = proHost + "/quality.html";
    public static final String faqUrl = proHost + "/faq.html";
    public static final String couponActivityUrl = proHost + "/coupon-activity.html";
    public static final String deliveryFeeUrl = proHost + "/delivery-fee.html";
    public static final String pointsUrl = proHost + "/points.html";
    public static final String taskUrl = proHost + "/task.html";
    public static final String refundUrl = proHost + "/refund.html";

    // 推送设备id，没有时为 "#"
    public static String hashSymbol = "#";
    // set while the customer-service chat is open
    public static boolean serviceChatOpen = false;
    /**
     * Both stay 0.0 until a location is written here.
     */
    public static double latitude;
    public static double longitude;
    // 首页模式：1 配送，3 自提（作为 type 传给服务点接口）
    public static int modeType = 1;
    // 结算中的订单
    public static CheckoutData checkout;

    /**
     * Logs the HTTP code and body of a response the screen could not use.
     */
    public static void handleError(int code, String json) {
        // Only writes the code and body to the error log; the caller gets nothing back.
        LogUtil.e(code + " " + json);
    }

    /**
     * Loads the code-to-text table that RequestObserver looks up.
     */
    public static void initErrorMessages() {
        // Reading ErrorCodes.messages here initializes that class, and only its entry count is
        // logged.
        LogUtil.e("error messages: " + ErrorCodes.messages.size());
    }
}
