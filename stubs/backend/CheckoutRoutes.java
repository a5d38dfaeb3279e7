// Stand-in for the app's backend server: pricing a cart at check-out and placing the order.
package backend;

final class CheckoutRoutes {

    static void register() {
    }
}
