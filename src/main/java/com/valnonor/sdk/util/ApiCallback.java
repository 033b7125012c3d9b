/*
 * post delivers exactly one of these two calls for each request.
 */
package com.valnonor.sdk.util;

/**
 * 接口回调，在主线程执行
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
