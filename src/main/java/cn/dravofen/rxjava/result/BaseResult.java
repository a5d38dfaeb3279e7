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
}
