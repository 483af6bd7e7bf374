/*
 * Implements the Json abstraction with one Gson instance reused for every call, converting objects
 * to JSON text and back, including lists of a given element class.
 */
package com.zn.promag.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * funtion:使用gson的json工具实现类
 */

public class GsonImpl extends Json {
    // 定义一个Gson对象
    private Gson gson = new Gson();

    @Override
    public String toJson(Object src) {
        return gson.toJson(src);
    }

    @Override
    public <T> T toObject(String json, Class<T> classOfT) {

        return gson.fromJson(json, classOfT);
    }

    @Override
    public <T> T toObject(byte[] json, Class<T> classOfT) {

        // The bytes are decoded with the platform default charset before parsing.
        return gson.fromJson(new String(json), classOfT);
    }

    @Override
    public <T> List<T> toList(String json, Class<T> classOfT) {
        // The element class is given at run time, since a type variable is erased.
        Type type = TypeToken.getParameterized(ArrayList.class, classOfT).getType();
        // Gson fills an ArrayList here, and malformed input makes fromJson throw a
        // JsonSyntaxException.
        return gson.fromJson(json, type);
    }


}
