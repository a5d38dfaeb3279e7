/*
 * PushField payload made of a label plus one key and value string pair.
 */
package app.data;

import push.payload.PushField;

public final class TaggedRecord extends PushField {
    public String label;
    public String key2;
    public String value2;
}
