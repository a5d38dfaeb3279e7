// Stand-in for the app's backend server: the points shop and tasks.
package backend;

final class PointsRoutes {

    static void register() {
    }
}
