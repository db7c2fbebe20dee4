package com.elvetra.x.fastcar.api.response;

/**
 * The body of every server answer: code 0 is success and data holds the result; any other code
 * comes with a msg for the user.
 */
public class HttpResponse<T> {
    /**
     * The code is an int, so a body without one reads as 0 and counts as success.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
