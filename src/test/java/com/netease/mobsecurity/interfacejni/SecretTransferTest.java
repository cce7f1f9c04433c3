/*
 * Checks SecretTransfer signing under Robolectric. It first clears the SecurityManager singleton
 * by reflection, so a transfer built without a context fails with a code. It then builds transfers
 * from the application context and compares the hashes and signatures they return.
 */
package com.netease.mobsecurity.interfacejni;

import android.content.Context;

import com.netease.mobsecurity.SecException;
import com.netease.mobsecurity.core.SecurityManager;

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
        // The reflective reset runs before anything else, so the null-context transfer meets no
        // SecurityManager left by another test; the context-based transfers are built only after
        // it.
        ReflectionHelpers.setStaticField(SecurityManager.class, "instance", null);
        assertCode("650", new SecretTransfer(null), "a");

        Context context = RuntimeEnvironment.getApplication();
        SecretTransfer transfer = new SecretTransfer(context);
        assertCode("102", transfer, null);
        String hash = transfer.getSignedHash("{\"course\":1}");
        // A second, fresh transfer gives the same hash for the same input, so the result does not
        // depend on which instance signs.
        assertEquals(hash, new SecretTransfer(context).getSignedHash("{\"course\":1}"));
        assertNotEquals(hash, transfer.getSignedHash("{\"course\":2}"));
        assertNotEquals(hash, transfer.getSignedJson("{\"course\":1}"));
    }

    /**
     * Passes only when getSignedHash throws a SecException whose message equals the expected code;
     * a normal return fails the test, and any other exception escapes and errors it.
     */
    private static void assertCode(String code, SecretTransfer transfer, String input) {
        try {
            transfer.getSignedHash(input);
            fail("signed without " + code);
        } catch (SecException e) {
            assertEquals(code, e.getMessage());
        }
    }
}
