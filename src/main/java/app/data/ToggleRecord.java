/*
 * PushField payload pairing a tag with an on or off state, off by default.
 */
package app.data;

import push.payload.PushField;

public final class ToggleRecord extends PushField {
    public String tag;
    public boolean active;
}
