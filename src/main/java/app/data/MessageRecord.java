/*
 * PushField payload for one message with title, body, link and extra text, marked unread by
 * default.
 */
package app.data;

import push.payload.PushField;

public final class MessageRecord extends PushField {
    public String title;
    public String body;
    public String url;
    public String extra;
    public boolean read = false;
}
