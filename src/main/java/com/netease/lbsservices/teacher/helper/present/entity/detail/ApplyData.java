/*
 * Course application response holding an approval status code and a message.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

/** 
 *
 * @Description  申请课程返回数据
 */
public class ApplyData {

    public int status;            //0:待审批；1：让审通过；2：拒绝；3：重新上传待审批
    public String message;

}
