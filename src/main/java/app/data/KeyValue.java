/*
 * PushField payload holding one key string and one value string, both null by default.
 */
package app.data;

import push.payload.PushField;

public final class KeyValue extends PushField {
    public String key3;
    public String value4;
}
