/*
 * PushField payload that carries a single long duration, 0 until set.
 */
package app.data;

import push.payload.PushField;

public final class LongRecord extends PushField {
    public long duration;
}
