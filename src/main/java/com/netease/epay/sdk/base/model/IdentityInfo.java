/*
 * Pairs a person's real name with an identity number, both kept as plain strings.
 */
package com.netease.epay.sdk.base.model;

@SuppressWarnings("all")
public class IdentityInfo {
    public String trueName;
    public String identifyNo;
}
