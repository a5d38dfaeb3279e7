/*
 * PushField payload that carries one int array, which stays null until set.
 */
package app.data;

import push.payload.PushField;

public final class IntArrayRecord extends PushField {
    public int[] values;
}
