/*
 * Evaluation record holding text content, an int evaluation with its text form, a sequence number
 * and a tags string.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class CommentData {
    public String content;
    public int evaluation;
    public String evaluationText;
    public int seq;
    public String tags;
}
