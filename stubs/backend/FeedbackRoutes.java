// Stand-in for the app's backend server: feedback and its categories, image upload.
package backend;

final class FeedbackRoutes {

    static void register() {
    }
}
