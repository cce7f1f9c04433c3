package com.netease.lbsservices.teacher;

import android.location.Address;
import android.location.Geocoder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the host's geocoding service, which nothing answers here: a place name is looked up
 * in the "places" of the stand-ins' data (stubs/server/app-data.json). A place is found when each
 * word typed is in its name or address; it answers its address (city, district, street, name) and
 * coordinates. The platform's name lookups, with or without a listener, all come here; the
 * bounds are not used. Robolectric's own ShadowGeocoder, which this replaces, answers only what a
 * test set.
 */
@Implements(Geocoder.class)
public class ShadowGeocoder {

    @Implementation
    protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude,
                                       double lowerLeftLongitude, double upperRightLatitude,
                                       double upperRightLongitude, Geocoder.GeocodeListener listener) {
        JSONArray places;
        // The data is read anew on every lookup, so edits to app-data.json show up without a
        // restart.
        try (InputStream in = ShadowGeocoder.class.getResourceAsStream("/stubs/server/app-data.json")) {
            places = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("places");
        } catch (IOException e) {
            // A failed read is reported through onError instead of being thrown, and onGeocode is
            // then never called.
            listener.onError(e.toString());
            return;
        }
        List<Address> found = new ArrayList<>();
        // Places are tried in file order, and the loop stops once maxResults addresses are found.
        // A maxResults of 0 gives an empty list.
        for (int i = 0; i < places.size() && found.size() < maxResults; i++) {
            JSONObject place = places.getJSONObject(i);
            String line = place.getString("city") + place.getString("district") + place.getString("street")
                    + place.getString("name");
            boolean matches = true;
            // An empty or all-space name splits into one empty word, which every place contains,
            // so every place matches up to maxResults.
            for (String word : locationName.trim().split("\\s+")) {
                // The province is searched but left out of the address line.
                matches &= (place.getString("province") + line).contains(word);
            }
            if (matches) {
                // the data's places are written in Chinese
                Address address = new Address(Locale.CHINA);
                // The parts are joined with no separator, so the line reads city, district, street
                // and name run together.
                address.setAddressLine(0, line);
                address.setLatitude(place.getDoubleValue("lat"));
                address.setLongitude(place.getDoubleValue("lon"));
                found.add(address);
            }
        }
        // When nothing matches, an empty list is given, not an error.
        listener.onGeocode(found);
    }
}
