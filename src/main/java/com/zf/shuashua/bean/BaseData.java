/*
 * Gson-filled reply wrapper; status stays false and data null when their keys are missing.
 */
package com.zf.shuashua.bean;

/** Reply wrapper {status, data}. */
public class BaseData<T> {
    private boolean status;
    private T data;

    public boolean isStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
