/*
 * Mutable key, type and value triple. PushMessage finds actions by matching value, which returns
 * the field or its key, or by matching key.
 */
package push.payload;

public class PushField {
    public String key;
    public String type;
    public String value;


    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
