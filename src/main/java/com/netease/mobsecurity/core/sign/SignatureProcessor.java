/*
 * Declares the signing component: process turns a SignRequest into a signature string or throws
 * SecException.
 */
package com.netease.mobsecurity.core.sign;

import com.netease.mobsecurity.SecException;
import com.netease.mobsecurity.core.Component;
import com.netease.mobsecurity.core.SignRequest;

/**
 * Signs requests (component 6).
 */
public interface SignatureProcessor extends Component {

    String process(SignRequest request) throws SecException;
}
