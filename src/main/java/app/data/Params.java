/*
 * PushField payload of three strings that default to empty, plus a flag stored as the text "false"
 * rather than a boolean.
 */
package app.data;

import push.payload.PushField;

public final class Params extends PushField {
    public String first = "";
    public String second = "";
    public String third = "";
    public String enabledFlag = "false";
}
