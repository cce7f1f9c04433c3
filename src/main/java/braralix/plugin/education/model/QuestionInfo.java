/*
 * Holds one question's id, correct answer, options, command, time limit and timestamp, and makes
 * cloning publicly callable.
 */
package braralix.plugin.education.model;

import com.netease.lbsservices.teacher.common.base.json.JsonBase;

public class QuestionInfo extends JsonBase{
	public String questionId;
	public String correctAnswer;
	public String options;
	public int command;
	public int timeLimit;
	public long timeStamp;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
