package com.netease.mkey;

import android.os.IBinder;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginAuthServiceTest {

    /**
     * A login asked through the service's binder reaches the service with the class name and a
     * callback, which the service asks for the token and answers with the result.
     */
    @Test
    public void aLoginRequestReachesTheServiceAndItsResultTheCallback() throws Exception {
        IBinder serviceBinder = new LoginAuthService.Stub() {
            @Override
            public void startLogin(String className, LoginAuthCallback callback) throws RemoteException {
                // The code is the class name's length, so "a.Login" gives 7 and the message "7
                // a.Login:t1"; the token comes from the callback the service was handed.
                callback.onResult(className.length(), className + ":" + callback.getToken());
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        // A one-element array lets the anonymous callback store the result that the test reads
        // back.
        final String[] result = new String[1];
        LoginAuthCallback callback = new LoginAuthCallback.Stub() {
            @Override
            public String getToken() {
                return "t1";
            }

            @Override
            public void onResult(int code, String message) {
                result[0] = code + " " + message;
            }
        };

        // The call completes before it returns, so result[0] is already set when the assert runs.
        LoginAuthService.Stub.asInterface(serviceBinder).startLogin("a.Login", callback);
        assertEquals("7 a.Login:t1", result[0]);
    }
}
