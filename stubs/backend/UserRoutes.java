// Stand-in for the app's backend server: the user's profile, device, addresses, licence plates
// and positions.
package backend;

final class UserRoutes {

    static void register() {
        // setDevice: binds the push device id to the account
        Backend.object("POST", "user/device", req -> {
            Store.User user = req.user();
            user.deviceId = req.get("device_id");
            user.deviceType = req.get("device_type");
            return null;
        });
    }
}
