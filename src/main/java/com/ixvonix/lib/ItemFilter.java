package com.ixvonix.lib;

import android.annotation.SuppressLint;

/**
 * 用来过滤满足条件的实例
 *
 * @param <T> 过滤的实例类型
 */
public interface ItemFilter<T> {

    /**
     * 过滤器，传入的实例满足过滤条件则返回true
     *
     * @param instance 待检查的实例
     * @return 传入的实例是否满足过滤条件，满足则返回true
     */
    @SuppressLint("UnknownNullness")
    boolean test(T instance);

}
