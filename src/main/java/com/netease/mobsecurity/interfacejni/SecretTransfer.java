package com.netease.mobsecurity.interfacejni;

import android.content.Context;

import com.netease.mobsecurity.SecException;
import com.netease.mobsecurity.core.SecurityManager;
import com.netease.mobsecurity.core.SignRequest;
import com.netease.mobsecurity.core.sign.SignatureProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Public signing API. It takes the signature processor from the shared SecurityManager and wraps
 * each input in a SignRequest under the "input" key. The hash form uses type 10, and the JSON form
 * uses type 11 with version 104. Calls run under the SecruityInfo class lock, so they never
 * overlap with each other or with SecruityInfo calls.
 */
public class SecretTransfer {
	Context context;
	SecurityManager securityManager = null;
	SignatureProcessor signer = null;

    public SecretTransfer(Context context) {
        this.context = context;
        securityManager = SecurityManager.getInstance(context);
        // A null context or a failed native load makes getInstance return null, leaving signer
        // null so that each call throws SecException 650.
        if (securityManager != null) {
            signer = securityManager.getTransfer();
        }
    }

	/**
	 * Throws 102 for null input and 650 without a signer. Any exception other than SecException
	 * becomes 699; SecException itself is rethrown unchanged.
	 */
	public String getSignedHash(String input) throws SecException {
        if(input == null) {
            throw new SecException(102);
        }

        try
		{
			if (this.signer == null) {
				throw new SecException(650);
			}
			SignRequest signRequest = new SignRequest();

			if (signRequest == null) {
				throw new SecException(650);
			}
				Map args = new HashMap();
				args.put("input", input);
				signRequest.params = args;
				// SignatureHandler signs type 10 with version 1 whatever the request's version
				// field holds.
				signRequest.type = 10;
				synchronized(SecruityInfo.class){
					return this.signer.process(signRequest);
				}
		}
		catch (SecException e) { throw e; }
		catch (Exception e) {
	        throw new SecException(699);
		}
	}
	
	public String getSignedJson(String input) throws SecException {
        if(input == null) {
            throw new SecException(102);
        }
        
		try
		{
			if (this.signer == null) {
				throw new SecException(650);
			}
			SignRequest signRequest = new SignRequest();

			if (signRequest == null) {
				throw new SecException(650);
			}
				Map args = new HashMap();
				args.put("input", input);
				signRequest.params = args;
				signRequest.type = 11;
				// Type 11 takes its version from the request, and a version of 0 would make the
				// handler return "".
				signRequest.version = 104;
				synchronized(SecruityInfo.class){
					return this.signer.process(signRequest);
				}
		}
		catch (SecException e) { throw e; }
		catch (Exception e) {
	        throw new SecException(699);
		}
	}
}
