/*
 * Teacher certification info held as three generically named boolean properties.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

/** 
 * @Description  老师认证信息
 */
public class CertifInfo {

    public boolean additionalProp1;
    public boolean additionalProp2;
    public boolean additionalProp3;
}
