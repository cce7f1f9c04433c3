package com.netease.mobsecurity.core;

import java.util.Map;

/**
 * What a SignatureProcessor signs: the inputs by name, the sign type and version, and a nonce.
 */
public class SignRequest {
    /**
     * A raw Map, so neither key nor value types are checked.
     */
    public Map params;
    public int type;
    public int version;
    public String nonce;
}
