/*
 * Holds three public boolean flags, each false until set.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class CertifInfo {
    public boolean additionalProp1;
    public boolean additionalProp2;
    public boolean additionalProp3;
}
