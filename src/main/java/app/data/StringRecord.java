/*
 * PushField payload holding one string that also serves as its key through the overridden getKey
 * and setKey, so setting the key rewrites value3.
 */
package app.data;

import push.payload.PushField;

public final class StringRecord extends PushField {
    public String value3;

    @Override
    public final String getKey() {
        return this.value3;
    }

    @Override
    public final void setKey(String value) {
        this.value3 = value;
    }
}
