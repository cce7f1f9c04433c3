package com.netease.urs.android.http.utils.parameter;

import com.netease.urs.android.http.NameValuePair;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Turns the value of a request object's field into form fields.
 */
public interface ParameterConverter {

    void convert(Field field, String name, Object object, List<NameValuePair> pairs);

    /**
     * Tells whether convert applies to a field of this type.
     */
    boolean canConvert(Field field, Class<?> fieldType);
}
