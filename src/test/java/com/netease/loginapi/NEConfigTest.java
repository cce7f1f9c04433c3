package com.netease.loginapi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NEConfigTest {

    /** The coordinates set are read back as numbers. */
    @Test
    public void coordinatesAreReadBackAsSet() {
        NEConfig.setCoordinates(120.15, 30.27);
        assertEquals(120.15, NEConfig.getLongitude(), 0);
        assertEquals(30.27, NEConfig.getLatitude(), 0);
    }
}
