package cn.dravofen.rxjava.result;

import androidx.annotation.Keep;

import java.util.List;

/**
 * There are no setters, so fields keep null or 0 unless something fills them from outside.
 */
public class BaseListResult<T> {

    @Keep
    private List<T> data;

    @Keep
    private int code;

    @Keep
    private int is_force;

    @Keep
    private String message;

    // 0: the app shows its own text for the code (ErrorCodes); otherwise it shows message as is.
    @Keep
    private int message_type;

    public List<T> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getIsForce() {
        return is_force;
    }

    public int getMessageType() {
        return message_type;
    }
}
