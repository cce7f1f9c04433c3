/*
 * Checks that the collection converter accepts a List-typed field and refuses String. It also
 * checks that each item is written as its own name[] pair, and that a null collection gives one
 * empty pair.
 */
package com.netease.urs.android.http.utils.parameter.impl;

import com.netease.urs.android.http.NameValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectionParameterConverterTest {

    /**
     * Never set; it exists so the test can hand canConvert a Field of type List.
     */
    List<String> tags;

    /** A collection field becomes one "name[]" field per item; a null one a single empty field. */
    @Test
    public void collectionsBecomeRepeatedFields() throws Exception {
        CollectionParameterConverter converter = new CollectionParameterConverter();
        assertTrue(converter.canConvert(getClass().getDeclaredField("tags"), List.class));
        assertFalse(converter.canConvert(null, String.class));

        List<NameValuePair> pairs = new ArrayList<>();
        // Two items give "tags[]=math" and "tags[]=7", with the Integer 7 written as text.
        converter.convert(null, "tags", Arrays.asList("math", 7), pairs);
        // A null value still adds one pair, "ids[]" with an empty value, making three pairs in
        // all.
        converter.convert(null, "ids", null, pairs);
        assertEquals(3, pairs.size());
        assertEquals("tags[]=math", pairs.get(0).getName() + "=" + pairs.get(0).getValue());
        assertEquals("tags[]=7", pairs.get(1).getName() + "=" + pairs.get(1).getValue());
        assertEquals("ids[]=", pairs.get(2).getName() + "=" + pairs.get(2).getValue());
    }
}
