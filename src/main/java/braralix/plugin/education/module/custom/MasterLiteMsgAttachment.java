/*
 * Encodes a commander's simple control command for a class, optionally aimed at specific accounts.
 * packData writes the command's integer value and class id, and adds the account list only when it
 * has entries. parseData reverses this, mapping the integer back through MeetingOptCommand and
 * appending any listed ids to the accounts list.
 */
package braralix.plugin.education.module.custom;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import braralix.plugin.education.module.MeetingOptCommand;

/*
 * 主控角色简单控制
 *
 * */
public class MasterLiteMsgAttachment extends CustomAttachment {

    private static final String KEY_UIDS = "uids";
    private static final String KEY_COMMAND = "command";
    private static final String KEY_CLASS_ID = "classId";

    private String classId; // 课程Id
    private MeetingOptCommand meetingOptCommand; // 命令类型
    /**
     * Starts empty so parseData can append to it directly; the three-argument constructor replaces
     * it with the caller's list.
     */
    private List<String> accounts = new ArrayList<>();

    public MasterLiteMsgAttachment(){
        super(CustomAttachmentType.Master_Simple_Control);
    }

    public MasterLiteMsgAttachment(String classId, MeetingOptCommand meetingOptCommand) {
        this();
        this.classId = classId;
        this.meetingOptCommand = meetingOptCommand;
    }

    public MasterLiteMsgAttachment(String classId, MeetingOptCommand meetingOptCommand, List<String> accounts) {
        this();
        this.classId = classId;
        this.meetingOptCommand = meetingOptCommand;
        this.accounts = accounts;
    }

    @Override
    protected void parseData(JSONObject data) {
        classId = data.getString(KEY_CLASS_ID);
        meetingOptCommand = MeetingOptCommand.statusOfValue(data.getIntValue(KEY_COMMAND));
        final JSONArray jsonArray = data.getJSONArray(KEY_UIDS);

        // packData 在没有账号时不写入 uids
        if (jsonArray == null) {
            return;
        }
        for(int i=0; i< jsonArray.size(); i++){
            // Each entry is turned into a string with toString, so a numeric id such as 12345 is
            // stored as "12345".
            accounts.add(jsonArray.get(i).toString());
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        data.put(KEY_COMMAND, meetingOptCommand.getValue());
        data.put(KEY_CLASS_ID, classId);

        // A null or empty list leaves out the uids key entirely, which parseData reads back as no
        // accounts.
        if(accounts!=null && !accounts.isEmpty()){
            data.put(KEY_UIDS, accounts);
        }

        return data;
    }


    public String getClassId() {
        return classId;
    }

    public MeetingOptCommand getMeetingOptCommand() {
        return meetingOptCommand;
    }

    public List<String> getAccounts() {
        return accounts;
    }
}
