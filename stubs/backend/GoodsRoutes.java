// Stand-in for the app's backend server: goods, combos and merchants of a service point, favourites.
package backend;

final class GoodsRoutes {

    static void register() {
    }
}
