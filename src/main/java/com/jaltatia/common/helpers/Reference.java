/*
 * Mutable single-value box; getData casts the stored Object back to T unchecked.
 */
package com.jaltatia.common.helpers;

/**
 * 用于原类型或最终类型数据在函数场景之间的传递，例如用于匿名内部类中传递原类型数据
 */
public class Reference<T> {

    public Object data;

    public T getData() {
        return (T) this.data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
