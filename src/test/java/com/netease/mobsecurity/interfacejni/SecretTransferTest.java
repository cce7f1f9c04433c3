package com.netease.mobsecurity.interfacejni;

import android.content.Context;

import com.netease.mobsecurity.SecException;
import com.netease.mobsecurity.core.SecurityManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SecretTransferTest {

    /**
     * Without a security manager there is no signer (650); a null input is 102; a hash and a JSON
     * signature of one input differ, and equal inputs sign alike.
     */
    @Test
    public void signsInputsAndReportsItsOwnErrorCodes() throws Exception {
        ReflectionHelpers.setStaticField(SecurityManager.class, "instance", null);
        assertCode("650", new SecretTransfer(null), "a");

        Context context = RuntimeEnvironment.getApplication();
        SecretTransfer transfer = new SecretTransfer(context);
        assertCode("102", transfer, null);
        String hash = transfer.getSignedHash("{\"course\":1}");
        assertEquals(64, hash.length());
        assertEquals(hash, new SecretTransfer(context).getSignedHash("{\"course\":1}"));
        assertNotEquals(hash, transfer.getSignedHash("{\"course\":2}"));
        assertNotEquals(hash, transfer.getSignedJson("{\"course\":1}"));
    }

    private static void assertCode(String code, SecretTransfer transfer, String input) {
        try {
            transfer.getSignedHash(input);
            fail("signed without " + code);
        } catch (SecException e) {
            assertEquals(code, e.getMessage());
        }
    }

    /** The device information carries the place and nonce asked with, and a lasting device id. */
    @Test
    public void securityInfoCarriesThePlaceAndALastingId() throws Exception {
        SecruityInfo info = new SecruityInfo(RuntimeEnvironment.getApplication());
        JSONObject json = new JSONObject(info.getSecInfo(30.27, 120.15, "n1"));
        assertEquals(30.27, json.getDouble("latitude"), 0);
        assertEquals(120.15, json.getDouble("longitude"), 0);
        assertEquals("n1", json.getString("nonce"));
        assertEquals(info.getUUID(1), json.getString("uuid"));
        assertEquals(info.getUUID(1), new SecruityInfo(RuntimeEnvironment.getApplication()).getUUID(3));
    }
}
