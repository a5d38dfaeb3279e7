// Stand-in for the app's backend server: coupons, coupon activities and the coupon centre.
package backend;

final class CouponRoutes {

    static void register() {
    }
}
