/*
 * Gives one shared JSON converter, a GsonImpl created on the first get() call, behind abstract
 * methods for objects and lists.
 */
package com.zn.promag.utils;

import java.util.List;

/**
 *
 * funtion: json工具抽象类, 通过 get() 取得共用的 GsonImpl
 */

public abstract class Json {

    private static Json json;

    public static synchronized Json get() {
        // The lock on get() keeps concurrent first calls from making two instances.
        if (json == null) {
            json = new GsonImpl();
        }
        return json;
    }

    public abstract String toJson(Object src);

    public abstract <T> T toObject(String json, Class<T> classOfT);

    public abstract <T> T toObject(byte[] json, Class<T> classOfT);

    public abstract <T> List<T> toList(String json, Class<T> classOfT);

}
