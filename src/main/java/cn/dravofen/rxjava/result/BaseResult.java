package cn.dravofen.rxjava.result;

import androidx.annotation.Keep;

/**
 * Same shape as BaseListResult with a single data value. Unfilled fields stay null or 0.
 */
public class BaseResult<T> {

    @Keep
    private T data;

    @Keep
    private int code;

    @Keep
    private String message;

    @Keep
    private int is_force;

    // 0: the app shows its own text for the code (ErrorCodes); otherwise it shows message as is.
    @Keep
    private int message_type;

    public T getData() {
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
