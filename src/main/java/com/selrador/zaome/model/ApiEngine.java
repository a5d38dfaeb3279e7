package com.selrador.zaome.model;

import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.model.ServiceComment.ServiceCommentData;
import com.selrador.zaome.model.ServiceComment.ServiceRatingData;
import com.selrador.zaome.model.goods.GoodData;
import com.selrador.zaome.model.goods.GoodPageData;
import com.selrador.zaome.model.goods.GoodSpecDetails;
import com.selrador.zaome.model.goods.GoodsAllData;
import com.selrador.zaome.model.goods.GoodsFoodData;
import com.selrador.zaome.model.goods.MealData;
import com.selrador.zaome.model.goods.MealPageData;
import com.selrador.zaome.model.goods.MerchantData;
import com.selrador.zaome.model.messages.MessageCategoriesData;
import com.selrador.zaome.model.messages.MessageData;
import com.selrador.zaome.model.point.GoodsPointsDetailsData;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Field;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 所有接口定义都放在这里
 */

public interface ApiEngine {
    //注意参数用法@Field  @FormUrlEncoded
    //@Multipart 文件、表单

    @GET("config")
    Observable<BaseResult<AppConfigData>> getConfig();


    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @PUT("auth")
    Observable<BaseResult<UserData>> RefreshToken(@Field("refresh_token") String refresh_token);

    /**
     * 描述：发送验证码
     *
     * @param country_code 国家
     * @param phone
     * @param time         时间戳
     * @param nonce        随机字符串
     * @param sign         验证数据
     */
    @GET("auth/sms_code")
    Observable<BaseResult> SmsCode(@Query("country_code") String country_code, @Query("phone") String phone, @Query("time") String time, @Query("nonce") String nonce, @Query("sign") String sign);

    /**
     * 描述：登录接口
     *
     * @param country_code 国家
     * @param phone
     * @param sms_code     短信验证码
     * @param time         时间戳
     * @param nonce        随机字符串
     * @param sign         验证数据
     */
    @Multipart
    @POST("auth")
    Observable<BaseResult<UserData>> Login(@Part("country_code") RequestBody country_code, @Part("phone") RequestBody phone, @Part("sms_code") RequestBody sms_code, @Part("time") RequestBody time, @Part("nonce") RequestBody nonce, @Part("sign") RequestBody sign);

    /**
     * 描述：退出登录
     */
    @DELETE("auth")
    Observable<BaseResult> logout();

    /**
     * 描述:微信快速登录
     * token 微信授权 token
     * gyuid 微信公众号授权的 open_id 或 unionid(联合登录，非公众号授权使用此字段)
     */
    @Multipart
    @POST("auth/fast-login")
    Observable<BaseResult<UserData>> FastLogin(@Part("token") RequestBody token, @Part("gyuid") RequestBody gyuid);

    /**
     * 描述：用户绑定提货点
     *
     * @param distribution_id 提货点id
     * @param community_id
     * @param building_id
     * @param unit_id
     * @param address         地址
     * @param receiver        收货人
     * @param mobile
     */
    @Multipart
    @POST("user/community-address")
    Observable<BaseResult> CommunityAddress(@Part("distribution_id") RequestBody distribution_id, @Part("community_id") RequestBody community_id, @Part("building_id") RequestBody building_id, @Part("unit_id") RequestBody unit_id, @Part("address") RequestBody address, @Part("receiver") RequestBody receiver, @Part("mobile") RequestBody mobile);


    /**
     * 描述：获取用户信息
     */
    @GET("user")
    Observable<BaseResult<UserDatas>> getUserData();

    /**
     * 描述：修改用户头像
     *
     * @param avatar 头像文件
     */
    @Multipart
    @POST("user/avatar")
    Observable<BaseResult<UserDatas>> ModifyAvatar(@Part MultipartBody.Part avatar);

    /**
     * 描述: 修改用户昵称
     * nickname 用户昵称
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @PUT("user/nickname")
    Observable<BaseResult<UserDatas>> ModifyNickname(@Field("nickname") String nickname);

    /**
     * 描述: 修改用户性别
     * gender 性别 男1 女0
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @PUT("user/gender")
    Observable<BaseResult<UserDatas>> ModifySex(@Field("gender") int gender);

    /**
     * 描述: 修改用户生日
     *
     * @param birthday 时间戳
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @PUT("user/birthday")
    Observable<BaseResult<UserDatas>> ModifyBirtday(@Field("birthday") String birthday);

    /**
     * 描述：用户地址列表
     */
    @GET("user-address")
    Observable<BaseListResult<UserAddressData>> getUserAddress();

    /**
     * 描述：新增用户地址
     *
     * @param receiver   配送人
     * @param mobile     联系方式
     * @param province   省
     * @param city       市
     * @param county     区
     * @param address    地址
     * @param zip_code   邮编
     * @param is_default 是否为默认地址(1是0否)
     */
    @Multipart
    @POST("user-address")
    Observable<BaseResult> addUserAddress(@Part("receiver") RequestBody receiver, @Part("mobile") RequestBody mobile, @Part("province") RequestBody province, @Part("city") RequestBody city, @Part("county") RequestBody county, @Part("address") RequestBody address, @Part("zip_code") RequestBody zip_code, @Part("is_default") RequestBody is_default);

    /**
     * 描述：编辑用户地址
     *
     * @param receiver   配送人
     * @param mobile     联系方式
     * @param province   省
     * @param city       市
     * @param county     区
     * @param address    地址
     * @param zip_code   邮编
     * @param is_default 是否为默认地址(1是0否)
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @PUT("user-address/{id}")
    Observable<BaseResult> SetUserAddress(@Path("id") int id, @Field("receiver") String receiver, @Field("mobile") String mobile, @Field("province") String province, @Field("city") String city, @Field("county") String county, @Field("address") String address, @Field("zip_code") String zip_code, @Field("is_default") String is_default);


    /**
     * 描述：删除用户地址
     */
    @DELETE("user-address/{id}")
    Observable<BaseResult> DelUserAddress(@Path("id") int id);


    /**
     * 描述：保存坐标位置
     *
     * @param lng
     * @param lat
     * @param position_name 位置名字
     * @param type          类型：home首页用户位置 pick_up提货点选择位置
     */
    @Multipart
    @POST("user/position")
    Observable<BaseResult> setPosition(@Part("lng") RequestBody lng, @Part("lat") RequestBody lat, @Part("position_name") RequestBody position_name, @Part("type") RequestBody type);

    /**
     * 描述：我的位置
     */
    @GET("user/position")
    Observable<BaseListResult<PositionData>> getPosition();


    /**
     * 描述：获取所有城市
     */
    @GET("cities")
    Call<CitiesData> getCities();

    /**
     * 描述 :获取提货券列表
     */
    @GET("user/coupons")
    Observable<BaseListResult<CouponData>> getUserCoupons();

    /**
     * 描述：可领取优惠券活动详情
     *
     * @param id
     */
    @GET("coupon-activity/{activity_id}?client=zaome")
    Call<CouponActivityData> getActivityData(@Path("activity_id") int id);

    /**
     * This overload takes the whole request address from the caller instead of building it from a
     * fixed path. A relative string is resolved against the Retrofit base URL, and an absolute one
     * replaces the base URL completely. Nothing is appended to it: the client=zaome query that the
     * int overload adds through its fixed path is not added here, so the caller must put every
     * query parameter into the string itself. A null url makes Retrofit throw when the request is
     * built. Neither the path nor any query is encoded on the caller's behalf. Both overloads
     * parse into the same CouponActivityData, so the page behind the given address must return
     * that shape. The overload is allowed because Retrofit reads each method's own annotations, so
     * the name collision does not mix the two up.
     */
    @GET
    Call<CouponActivityData> getActivityData(@Url String url);

    /**
     * 描述：优惠券活动领取优惠券
     *
     * @param id
     */
    @Multipart
    @POST("coupon-activity/{activity_id}/collect")
    Call<BaseResult> getCoupon(@Path("activity_id") int id, @Part("lng") RequestBody lng, @Part("lat") RequestBody lat);

    /**
     * 描述：隐藏过期优惠券
     */
    @POST("user/coupons/hide-expired/{coupon_no}")
    Observable<BaseResult> hideExpired(@Path("coupon_no") String coupon_no);

    /**
     * 描述：最新故事
     */
    @GET("stories")
    Call<StoryData> getStoryList();


    /**
     * 描述 根据百度定位当前所在城市code，获取可用的提货站 坐标系为 百度坐标系时 使用这个接口获取
     *
     * @param city_code 当前所在城市code
     * @param lng       当前所在经度
     * @param lat       当前所在纬度
     * @param type      :费配送1配送2
     */
    @GET("routes")
    Observable<BaseListResult<RouteData>> getRoutes(@Query("city_code") String city_code, @Query("lng") double lng, @Query("lat") double lat, @Query("type") int type);

    /**
     * 描述 该路线下，当前所在坐标附近的所以提货点 坐标系为 百度坐标系时 使用这个接口获取
     *
     * @param route_id
     * @param lng
     * @param lat
     * @param type     :费配送1配送2
     */
    @GET("route/{route_id}/distributions")
    Observable<BaseListResult<PickupPointsData>> distributions4(@Path("route_id") int route_id, @Query("lng") double lng, @Query("lat") double lat, @Query("type") int type);

    /**
     * 描述 取最近的提货点(limit:5 distance:20 only_enable:1)
     *
     * @param lng 当前所在经度 -当前所在坐标系为GCJ - 02(高德地图、腾讯地图、谷歌地图)
     *            or WGS - 84(GPS设备获取的坐标系)
     * @param lat 当前所在纬度 - 当前所在坐标系为GCJ - 02(高德地图、腾讯地图、谷歌地图)
     *            or WGS - 84(GPS设备获取的坐标系)
     * @param type :费配送1配送2
     */
    @GET("distributions?limit=5&distance=20&only_enable=1")
    Observable<BaseListResult<PickupPointsData>> distributions5(@Query("lng") double lng, @Query("lat") double lat, @Query("type") int type);

    /**
     * 描述 当前所在坐标附近的提货点
     *
     * @param lng      当前所在经度 - 当前所在坐标系为GCJ - 02(高德地图、腾讯地图、谷歌地图)
     *                 or WGS - 84(GPS设备获取的坐标系)
     * @param lat      当前所在纬度 - 当前所在坐标系为GCJ - 02(高德地图、腾讯地图、谷歌地图)
     *                 or WGS - 84(GPS设备获取的坐标系)
     * @param distance 距离
     * @param type     :费配送1配送2
     */
    @GET("distributions")
    Observable<BaseListResult<PickupPointsData>> distributions1(@Query("lng") double lng, @Query("lat") double lat, @Query("distance") double distance, @Query("type") int type);


    /**
     * 描述 当前所在坐标附近的提货点
     *
     * @param lng
     * @param lat
     * @param distance
     * @param only_enable 只返回提货点可用的
     * @param type        :费配送1配送2
     */
    @GET("distributions")
    Observable<BaseListResult<PickupPointsData>> distributions2(@Query("lng") double lng, @Query("lat") double lat, @Query("distance") double distance, @Query("only_enable") int only_enable, @Query("type") int type);

    /**
     * 描述 获取最近的提货点坐标(is_nearby为1 当前坐标最近的提货点坐标)
     *
     * @param lng  当前所在经度 - 当前所在坐标系为GCJ - 02(高德地图、腾讯地图、谷歌地图)
     *             or WGS - 84(GPS设备获取的坐标系)
     * @param lat  当前所在纬度 - 当前所在坐标系为GCJ - 02(高德地图、腾讯地图、谷歌地图)
     *             or WGS - 84(GPS设备获取的坐标系)
     * @param type :费配送1配送2
     */
    @GET("distributions?is_nearby=1")
    Observable<BaseListResult<PickupPointsData>> distributions3(@Query("lng") double lng, @Query("lat") double lat, @Query("type") int type);


    /**
     * 描述：设置当前选中的提货点
     *
     * @param distribution_id 提货点id 不填选择默认 route_id 并且 lnglat 必填
     * @param route_id        不填distribution_id 配送路线id
     */
    @Multipart
    @POST("user/distribution")
    Observable<BaseResult> setUserDistribution(@Part("distribution_id") RequestBody distribution_id, @Part("route_id") RequestBody route_id);

    /**
     * 描述：用户选择的提货点
     *
     * @param type 费配送传1配送传2
     */
    @GET("user/distribution")
    Observable<BaseResult<ThisSiteIdData>> getUserDistribution(@Query("type") int type);


    /**
     * 描述：f费配送 配送 提货点 所有商品 用不分页
     */
    @GET("all-goods")
    Observable<BaseListResult<GoodsAllData>> getAllGoodList(@Query("distribution_id") int distribution_id);

    /**
     * 描述：提货点小区信息
     *
     * @param distribution_id 提货点id
     */
    @GET("community")
    Observable<BaseResult<CommunityData>> getCommunity(@Query("distribution_id") int distribution_id);

    /**
     * 描述：f费配送 配送 套餐列表 com
     *
     * @param page            页码
     * @param size            每页条数
     * @param distribution_id 提货点id
     */

    @GET("combos")
    Call<MealData> getMealList(@Query("page") int page, @Query("size") int size, @Query("distribution_id") int distribution_id);

    /**
     * 描述：f费配送 配送 套餐详情 com（需要登录）
     *
     * @param combo_id        套餐商品id
     * @param distribution_id 提货点id
     */
    @GET("combo/{combo_id}")
    Observable<BaseResult<MealPageData>> getMealPageData(@Path("combo_id") int combo_id, @Query("distribution_id") int distribution_id);

    /**
     * 描述：f费配送 配送 商品列表 com
     *
     * @param page            页码
     * @param size            每页条数
     * @param distribution_id 提货点id
     */
    @GET("goods")
    Call<GoodData> getGoodList(@Query("page") int page, @Query("size") int size, @Query("distribution_id") int distribution_id);

    /**
     * 描述：f费配送 配送 商品详情 （需要登录） com
     *
     * @param goods_id        商品id
     * @param distribution_id 提货点id
     */

    @GET("goods/{goods_id}")
    Call<GoodPageData> getGoodPageData1(@Path("goods_id") int goods_id, @Query("distribution_id") int distribution_id);

    /**
     * This is a second mapping of the same GET goods/{goods_id} endpoint that getGoodPageData1
     * uses, with the same path and query. The only difference is the type the body is parsed into:
     * here it is BaseResult<GoodsFoodData>, and above it is GoodPageData. Both methods are only
     * descriptions for Retrofit, so editing or removing one leaves the other's request unchanged.
     * The one server response has to fit both shapes, though, so a change to the goods payload
     * must be checked against both model types. Like every Call-returning method here, nothing is
     * sent until the caller runs execute or enqueue, and a Call can be run only once, so a retry
     * needs clone. The int goods_id is turned into its decimal text and put into the path, which
     * means 0 or a negative id still produces a request and the server decides the outcome.
     */
    @GET("goods/{goods_id}")
    Call<BaseResult<GoodsFoodData>> getGoodPageData(@Path("goods_id") int goods_id, @Query("distribution_id") int distribution_id);

    /**
     * 描述：f费配送 配送 商品详情 - 规格详情 com
     *
     * @param goods_id 商品id
     */
    @GET("goods/{goods_id}/spec-details")
    Observable<BaseListResult<GoodSpecDetails>> getGoodSpecDetails(@Path("goods_id") int goods_id);

    /**
     * 描述：f费配送 配送 购物车 结算（需要登录）（套餐：combo_id） com
     *
     * @param jsonbody
     */
    @POST("checkout")
    Observable<BaseResult<CheckOutPageData>> checkout(@Body RequestBody jsonbody);

    /**
     * 描述：f费配送 配送 购物车 下单（需要登录） com
     *
     * @param jsonbody 下单数据
     */
    @POST("orders")
    Call<PaymenPageData> placeOrders(@Body RequestBody jsonbody);

    /**
     * 描述：f费配送 配送 订单 支付信息 com
     *
     * @param order_sn 订单号
     */
    @GET("order/{order_on}/pay_detail")
    Call<PaymenPageData> pay_detail(@Path("order_on") String order_sn);

    /**
     * 描述：服务评价选项 json接口，返回一个表格com
     *
     * @param order_no 订单号
     */
    @GET("order/{order_no}/comment-categories")
    Observable<BaseResult<ServiceRatingData>> getOrderCommentCategories(@Path("order_no") String order_no);

    /**
     * 描述：订单评价提交（需要登录） com
     *
     * @param order_no 订单号
     */
    @POST("order/{order_no}/comment")
    Observable<BaseResult> orderComment(@Path("order_no") String order_no, @Body RequestBody jsonbody);

    /**
     * 描述：订单评价详情（需要登录） com
     *
     * @param order_no 订单号
     */
    @GET("order/{order_no}/comment")
    Observable<BaseResult<ServiceCommentData>> getOrderComment(@Path("order_no") String order_no);

    /**
     * 描述：为你推荐的提货点 com
     *
     * @param distribution_id 提货点id
     */
    @GET("distribution/order-tips")
    Observable<BaseResult<OrderTipsData>> getOrderTips(@Query("distribution_id") int distribution_id);

    /**
     * 描述：订单统计 com
     */
    @GET("orders/statistics")
    Observable<BaseResult<StatisticsData>> getStatistics();

    /**
     * 描述：费配送 配送 订单查询 com （需要登录）
     *
     * @param type 1配送 0自提
     */
    @GET("orders")
    Call<MyOrderData> getOrder(@Query("page") int page, @Query("size") int size, @Query("order_type") String type);

    /**
     * 描述：取消订单 com （需要登录）
     *
     * @param type 取消类型，只能为 cancel 或 refund
     */
    @Multipart
    @POST("order/{order_no}/{type}")
    Observable<BaseResult> cancelOrder(@Path("order_no") String order_no, @Path("type") String type, @Part("cancel_reason_id") int cancel_reason_id);

    /**
     * 描述：取消订单原因列表
     */
    @GET("cancel_order_reasons")
    Observable<BaseListResult<CancelOrderReasonsData>> cancelOrderReasons();

    /**
     * 描述：订单查询 com （需要登录）
     *
     * @param order_no 订单号
     */
    @GET("order/{order_no}")
    Observable<BaseResult<OrderDetailsData>> getOrderDetails(@Path("order_no") String order_no);

    /**
     * 描述：优惠券中心com （需要登录）
     */
    @GET("coupon-activity-center")
    Observable<BaseListResult<CouponCenterData>> getCouponActivityCenter();

    /**
     * 描述：领取优惠券 com （需要登录）
     *
     * @param id com
     */
    @POST("coupon-activity-center/{id}/collect")
    Observable<BaseResult<CouponData>> CollectCoupon(@Path("id") int id);

    /**
     * 描述：优惠券nav 分享链接 com （需要登录）
     */
    @GET("coupon-activity-center/share")
    Observable<BaseResult<CouponCentreShareData>> getCouponActivityCenterShare();


    /**
     * 描述：省份、市数据
     */
    @GET("region")
    Observable<BaseListResult<RegionData>> getRegion();

    /**
     * 描述：首页轮播图
     */
    @GET("home/banners")
    Observable<BaseListResult<HomeBannersData>> getHomeBanners();

    /**
     * 描述：商品商家信息
     */
    @GET("goods/{goods_id}/merchants")
    Observable<BaseListResult<MerchantData>> MerchantInfo(@Path("goods_id") int goods_id);

    /**
     * 描述：提货点商家信息
     */
    @GET("distribution/{goods_id}/merchant")
    Call<DistributionMerchantData> DistributionMerchantInfo(@Path("goods_id") int goods_id);

    /**
     * 描述：点赞 Type 分为分类、商品、活动、积分商品 分别为 category.product.activity.point_product
     */
    @POST("{type}/{id}/favor")
    Call<FavorData> Favor(@Path("type") String type, @Path("id") int id);

    /**
     * 描述：取消点赞  Type 分为分类、商品、活动、积分商品 分别为 category.product.activity.point_product
     */
    @DELETE("{type}/{id}/favor")
    Call<FavorData> CancelFavor(@Path("type") String type, @Path("id") int id);


    /**
     * 描述: 获取支付宝签名
     */
    @Multipart
    @POST("order/{order_no}/alipay/prepay")
    Observable<BaseResult<aliPayData>> aliPay(@Path("order_no") String order_no, @Part("is_pcredit") int is_pcredit);

    /**
     * 描述: 获取微信支付参数
     */
    @POST("order/{order_no}/wechatpay/prepay")
    Observable<BaseResult<wxPayData>> WXPay(@Path("order_no") String order_no);

    /**
     * 描述: 校验支付宝支付是否成功
     */
    @POST("order/{order_id}/alipay/pay")
    Observable<BaseResult> aliPayResult(@Path("order_id") String order_id);

    /**
     * 描述: 检查版本更新
     */
    @GET("check_version?type=android")
    Observable<BaseResult<CheckVersionData>> checkVersion(@Query("version") String version);

    /**
     * 描述：签到任务 com
     */
    @GET("task")
    Observable<BaseListResult<TaskListData>> getTaskList();

    /**
     * 描述：领取任务奖励 com
     */
    @POST("task/{id}/collect")
    Observable<BaseResult> CollectTask(@Path("id") int id);

    /**
     * 描述：绑定推送id
     *
     * @param device_id    推送id
     * @param device_type: 1 - IOS,2 - Android,3 - 微信,4 - Web,5 - 其他
     */
    @Multipart
    @POST("user/device")
    Observable<BaseResult> setDevice(@Part("device_id") RequestBody device_id, @Part("device_type") RequestBody device_type);

    /**
     * 描述：积分商品
     *
     * @param page 页码
     * @param size 每页条数
     */
    @GET("point/goods")
    Observable<BaseResult<GoodsPointsData>> getGoodsPoints(@Query("page") int page, @Query("size") int size);

    /**
     * 描述：积分商品详情（需要登录）
     */
    @GET("point/goods/{id}")
    Observable<BaseResult<GoodsPointsDetailsData>> getGoodsPointsDetails(@Path("id") int id);

    /**
     * 描述：积分预览订单
     */
    @POST("point/goods/checkout")
    Observable<BaseResult<CheckoutPointGoodData>> checkoutPointGood(@Body RequestBody body);


    /**
     * 描述：积分兑换商品
     */
    @Multipart
    @POST("point/goods/exchange")
    Observable<BaseResult> ExchangeGoods(@Part("goods_id") RequestBody goods_id);

    /**
     * 描述：用户积分列表
     *
     * @param page 页码
     * @param size 每页条数
     */
    @GET("user/points")
    Observable<BaseResult<UserPointsData>> getUserPoints(@Query("page") int page, @Query("size") int size);

    /**
     * 描述：用户积分详情
     */
    @GET("user/point_detail")
    Observable<BaseResult<UserPointsDetailData>> getUserPointsDetail();

    /**
     * 描述：获取积分明细
     */
    @GET("user-task-points")
    Observable<BaseListResult<UserTaskPointsData>> getUserTaskPoints();

    /**
     * 描述：领取单个任务积分
     */
    @POST("user-task-points/{id}/collect")
    Observable<BaseResult> CollectUserTaskPoints(@Path("id") int id);

    /**
     * 描述：领取全部任务积分
     */
    @POST("user-task-points/collect-all")
    Observable<BaseResult> CollectAllUserTaskPoints();

    /**
     * 描述：消息类型列表
     */
    @GET("message-categories")
    Observable<BaseListResult<MessageCategoriesData>> getMessageCategories();

    /**
     * 描述：开启消息通知设置
     *
     * @param id        消息分类id
     * @param is_remind 1为开启 0 为关闭
     */
    @Multipart
    @POST("message-categories/{category_id}/remind")
    Observable<BaseResult> setRemind(@Path("category_id") int id, @Part("is_remind") RequestBody is_remind);

    /**
     * 描述：消息列表（需要登录）
     *
     * @param id   消息分类id
     * @param page 页码
     * @param size 每页条数
     */

    @GET("message-categories/{category_id}/messages")
    Observable<BaseResult<MessageData>> getMessages(@Path("category_id") int id, @Query("page") int page, @Query("size") int size);

    /**
     * 描述：删除消息
     *
     * @param id 消息id
     */

    @DELETE("message/{id}")
    Observable<BaseResult> deleteMessage(@Path("id") int id);

    /**
     * 描述：批量阅读消息
     */
    @POST("message/batch-read")
    Observable<BaseResult> ReadMessage(@Body RequestBody body);

    /**
     * 描述：阅读某分类下所有消息
     */
    @Multipart
    @POST("message/read-all")
    Observable<BaseResult> ReadMessageAll(@Part("category_id") RequestBody category_id);

    /**
     * 描述：获取未读消息数量
     */

    @GET("message/unread")
    Observable<BaseResult<MessageUnreadData>> MessageUnread();

    /**
     * 描述：app配送分享列表
     */
    @GET("app-stories")
    Call<AppStoryData> getAppStoryList();

    /**
     * 描述：上传图片
     */
    @Multipart
    @POST("file/upload-image")
    Observable<BaseResult<UploadImageData>> UploadImage(@Part MultipartBody.Part file, @Part("type") RequestBody type);

    /**
     * 描述：Task分享
     *
     * @param story_id 故事id
     * @param type     分享类型
     */

    @Multipart
    @POST("task/share-story")
    Observable<BaseResult> TaskShareStory(@Part("story_id") RequestBody story_id, @Part("type") RequestBody type);

    /**
     * 描述：操作引导上传终端信息
     *
     * @param device_type
     * @param device_id
     * @param lng
     * @param lat
     */
    @Multipart
    @POST("location")
    Observable<BaseResult> upLocation(@Part("device_type") RequestBody device_type, @Part("device_id") RequestBody device_id, @Part("lng") RequestBody lng, @Part("lat") RequestBody lat);

    /**
     * 描述：获取当前天气
     *
     * @param lng 经度
     * @param lat 纬度
     */
    @GET("message/get-current-weather")
    Observable<BaseResult> getCurrentWeather(@Query("lng") double lng, @Query("lat") double lat);


    /**
     * 描述：添加订单提醒
     */
    @POST("order-reminders")
    Observable<BaseResult> addOrderReminders(@Body RequestBody body);

    /**
     * 描述：移除订单提醒
     *
     * @param id 提醒id
     */
    @DELETE("order-reminders/{id}")
    Observable<BaseResult> delOrderRemind(@Path("id") int id);

    /**
     * 描述：订单提醒列表
     */

    @GET("order-reminders")
    Observable<BaseResult<OrderRemindListData>> getOrderReminders();

    /**
     * 描述：修改提醒信息
     */
    @Headers("Content-Type: application/json")
    @PUT("order-reminders/{id}")
    Observable<BaseResult> upOrderRemind(@Path("id") int id, @Body RequestBody body);

    /**
     * 描述：设置提醒状态
     *
     * @param id     提醒id
     * @param status 0,1
     */

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @PUT("order-reminders/{id}/status")
    Observable<BaseResult> setOrderRemindStatus(@Path("id") int id, @Field("status") int status);


    /**
     * 描述：出现任务检测
     */

    @GET("orders/check_process")
    Observable<BaseResult<CheckProcess>> getCheckProcess();

    /**
     * 描述：意见反馈申请
     */
    @POST("feedback")
    Observable<BaseResult<FeedbackResultData>> feedback(@Body RequestBody body);

    /**
     * 描述：意见反馈选项
     */

    @GET("feedback/category")
    Observable<BaseListResult<FeedbackCategory>> getFeedbackCategory();

    /**
     * 描述：手机区号
     */
    @GET("country_code")
    Observable<BaseListResult<CountryCode>> getCountryCode();

    /**
     * 描述：推送提醒
     */
    @POST("push/remind")
    Observable<BaseResult> PushRemind();

    /**
     * 描述：推送提醒-状态
     */
    @GET("push/remind")
    Observable<BaseResult<PushRemindData>> getPushRemind();

    /**
     * 描述：费配送 弹窗公告
     */

    @GET("announcement")
    Observable<BaseResult<AnnouncementData>> getAnnouncement(@Query("device_id") String device_id, @Query("type") String type);

    /**
     * 描述：费配送 弹窗公告已读
     */
    @Multipart
    @POST("announcement/read/{id}")
    Observable<BaseResult> readAnnouncement(@Path("id") int id, @Part("device_id") RequestBody device_id, @Part("type") RequestBody type);

    /**
     * 描述：设置提货时间
     */

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @PUT("order/{order_no}/user_delivery_time")
    Observable<BaseResult<OrderDetailsData>> SetUserTime(@Path("order_no") String order_no, @Field("user_delivery_start_time") String user_delivery_start_time, @Field("user_delivery_end_time") String user_delivery_end_time);


    /**
     * 描述：获取车牌号列表
     */
    @GET("user/cars")
    Observable<BaseListResult<CarPlateData>> getCars();


    /**
     * 描述：设置车牌
     *
     * @param plate_number 车牌号 后半位
     */
    @Multipart
    @POST("user/cars")
    Observable<BaseResult> setCars(@Part("plate_number") RequestBody plate_number);

    /**
     * 描述：删除车牌
     */
    @DELETE("user/car/{id}")
    Observable<BaseResult> DelCar(@Path("id") int id);


}
