/*
 * Carries homework questions and answers as a custom attachment of the homework type. Incoming
 * messages go through parseData, which reads the command and turns the nested question object into
 * a QuestionInfo stamped with the local receive time. Outgoing student answers go through
 * packData, which nests the question id and answer under the same question-info key. The two
 * constructors fill only what each side sends: the commander side just a room and command, the
 * student side also the question id and answer.
 */
package braralix.plugin.education.module.custom;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import braralix.plugin.education.model.QuestionInfo;
import braralix.plugin.share.GsonUtil;

public class HomeWorkAttachment extends CustomAttachment {
    public static final String KEY_QUESTIONTYPE = "questionType";

    public static final String KEY_TIMELIMIT = "timeLimit";
    public static final String KEY_NOTIFY_TYPE = "questionNotifyType";
    public static final String KEY_ANSWER = "answer"; // 回答答案
    public static final String KEY_QUESTIONID = "questionId"; // 问题唯一Id
    public static final String KEY_OPTION = "options";
    public static final String KEY_CORRECTANSWER = "correctAnswer";
    public static final String KEY_QUESTION_INFO = "questionInfo";

    private int mCommandId;
    private String roomId;
    private String mAnswer; // 用于学生端发送答案
    private String mQuestionId; // 用于学生端题目答案
    private List<String> accounts = new ArrayList<>();
    private QuestionInfo mQuestionInfo;

    /**
     * Every constructor chains here so the homework type code reaches the base class.
     */
    public HomeWorkAttachment() {
        super(CustomAttachmentType.Master_HomeWork);
    }

    // 主控端
    public HomeWorkAttachment(String classId, int commandId){
        this();
        this.roomId = classId;
        this.mCommandId = commandId;
    }

    // 学生端
    public HomeWorkAttachment(String classId, String questionId, String answer, int commandId) {
        this();
        this.roomId = classId;
        this.mQuestionId = questionId;
        this.mAnswer = answer;
        this.mCommandId = commandId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getCommandId() {
        return mCommandId;
    }

    public QuestionInfo getQuestion() {
        return mQuestionInfo;
    }

    public List<String> getAccounts() {
        return accounts;
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONObject json = data.getJSONObject(KEY_QUESTION_INFO);
        // The command is read before the null check, so it is set even when the message carries no
        // question.
        mCommandId = data.getIntValue("command");
        if (null == json) {
            return;
        }
        mQuestionInfo = GsonUtil.parse(json.toString(), QuestionInfo.class);
        if (null == mQuestionInfo) {
            return;
        }

        // Elapsed realtime counts from boot and ignores wall-clock changes, so later timing
        // against this stamp stays steady.
        mQuestionInfo.timeStamp = SystemClock.elapsedRealtime();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_NOTIFY_TYPE, mCommandId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_QUESTIONID, mQuestionId);
        jsonObject.put(KEY_ANSWER, mAnswer);
        data.put(KEY_QUESTION_INFO, jsonObject);
        return data;
    }

}
