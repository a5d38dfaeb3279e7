/*
 * Payload plug-in contract: parse builds a PushField from JSON, and shouldSend and handle act on a
 * message using that field.
 */
package push.payload;

import org.json.JSONObject;

public interface PayloadHandler {

    public static enum Result {
        success, wait, stop;
    }

    PushField parse(JSONObject json);

    PayloadHandler.Result handle(PushMessage message, PushField field);

    boolean shouldSend(PushMessage message, PushField field);

}
