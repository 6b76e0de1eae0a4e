/*
 * Immutable outcome of an SDK call: an int code, a message and optional typed data. The
 * two-argument constructor leaves data null, which is how failures such as the channel plugin's
 * not-supported answers are built.
 */
package com.dalrolio.sdk;

/**
 * SDK调用结果：code 0 为成功，其他为错误码
 *
 * @param <T> 结果数据类型
 */
public class EPResult<T> {

    private final int code;
    private final String message;
    private final T data;

    public EPResult(int code, String message) {
        this(code, message, null);
    }

    public EPResult(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EPResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
