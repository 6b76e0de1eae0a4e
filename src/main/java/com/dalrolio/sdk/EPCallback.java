/*
 * Single-method callback through which an asynchronous SDK call hands back its typed EPResult.
 */
package com.dalrolio.sdk;

/**
 * SDK异步回调
 *
 * @param <T> 结果数据类型
 */
public interface EPCallback<T> {

    void onComplete(EPResult<T> result);
}
