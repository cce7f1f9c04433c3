package com.netease.mobsecurity.core.sign;

import android.content.Context;

import com.netease.mobsecurity.SecException;
import com.netease.mobsecurity.core.SignRequest;
import com.netease.mobsecurity.factory.SignatureFactory;

/**
 * Turns a SignRequest into the arguments for the signature factory and returns the factory's
 * signature. Type 10 always signs with version 1; type 11 uses the version carried by the request.
 * Every other case returns an empty string without calling the factory.
 */
public class SignatureHandler implements SignatureProcessor {

	Context context;
	SignatureFactory factory;

	public SignatureHandler(Context context) {
		this.context = context;
		factory = new SignatureFactory(context);
	}

	@Override
	public String process(SignRequest request) throws SecException {
		String[] inputList = null;
		int signVersion = 0;
		String noce = "";
		int signMethod = 0;

		// A null request, null params or any type other than 10 or 11 leaves inputList null, so
		// the result is "".
		if (request != null) {

			if (request.params != null) {

				if (request.type == 10) {
					noce = request.nonce;
					signVersion = 1;
					signMethod = request.type;
					inputList = new String[1];
					// A params value under "input" that is not a String throws ClassCastException
					// here.
					inputList[0] = (String) request.params.get("input");
				} else if (request.type == 11) {
					noce = request.nonce;
					signMethod = request.type;
					inputList = new String[1];
					inputList[0] = (String) request.params.get("input");
					signVersion = request.version;
				} 
			}
		}

		// A type 11 request whose version is 0 also returns "" instead of signing.
		if (inputList != null && signVersion != 0)
			return signWith(inputList, noce, signMethod, signVersion);
		else
			return "";
	}

	public String signWith(String[] inputs, String nonce,
			int signMethod, int version) throws SecException {
		return this.factory.sign(inputs, nonce, signMethod, version);
	}
}
