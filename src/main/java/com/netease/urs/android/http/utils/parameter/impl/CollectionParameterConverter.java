/*
 * Flattens a collection-valued field into request parameters, adding one pair per element under
 * the field name with "[]" appended. For name "ids" and the list [1, 2] it adds ids[]=1 and
 * ids[]=2.
 */
package com.netease.urs.android.http.utils.parameter.impl;

import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.parameter.NameValuePairFactory;
import com.netease.urs.android.http.utils.parameter.ParameterConverter;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

public class CollectionParameterConverter implements ParameterConverter {
    @Override
    public void convert(Field field, String name, Object object, List<NameValuePair> pairs) {
        if (null == object) {
            // A null collection still adds one pair with an empty value, so the key is sent
            // anyway.
            pairs.add(NameValuePairFactory.getInstance().create(name + "[]", ""));
            return;
        }

        @SuppressWarnings({"unchecked"})
        Collection<Object> collection = (Collection<Object>) object;
        for (Object item : collection) {
            // Elements are written with toString, so each element must be non-null; an empty
            // collection adds no pair at all.
            pairs.add(NameValuePairFactory.getInstance().create(name + "[]", item.toString()));
        }
    }

    @Override
    public boolean canConvert(Field field, Class<?> fieldType) {
        return Collection.class.isAssignableFrom(fieldType);
    }
}
