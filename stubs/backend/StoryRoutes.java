// Stand-in for the app's backend server: stories and app stories.
package backend;

final class StoryRoutes {

    static void register() {
    }
}
