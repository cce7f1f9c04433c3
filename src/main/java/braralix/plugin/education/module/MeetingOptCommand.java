/*
 * Defines integer codes for meeting actions (speaking requests, invitations, muting, homework and
 * class status) plus a set of category codes. statusOfValue turns a received integer back into a
 * constant, and printStateToString logs a readable description of a code when debug logging is on.
 * Codes are not unique across constants, so lookups resolve by declaration order.
 */
package braralix.plugin.education.module;

import user.common.log.DebugLog;

public enum MeetingOptCommand {
    NONE(-1),
    SPEAK_REQUEST_NEED(1), // 申请视频
    SPEAK_REQUEST_CANCEL(2), // 取消视频
    SPEAK_RESPONSE_ACCEPT(6), // 同意上麦请求 指定学生
    SPEAK_RESPONSE_REJECT(7), // 拒绝上麦请求 指定学生
    INVITE_RESPONSE_ASK(8),
    INVITE_REQUEST_ACCEPT(4), // 接受上麦请求
    INVITE_REQUEST_REJECT(5), // 拒绝上麦请求
    SWIPE_RESPONSE_FORCE(9), // 老师 踢下麦的指定id
    QUIET_RESPONSE_OPEN(14), // 老师 对指定id静音
    QUIET_RESPONSE_CLOSE(15), // 老师 取消对指定id静音
    AGREEALL_RESPONSE_FORCE(10), // 一键接受所有上麦请求
    REJECTALL_RESPONSE_FORCE(11), // 一键拒绝所有上麦请求
    INVITEALL_RESPONSE_FORCE(12), //邀请所有人上麦
    SWIPEALL_RESPONSE_FORCE(13), // 一键下麦
    MUTEALL_RESPONSE_OPEN(16),//静音所有的
    MUTEALL_RESPONSE_CLOSE(17),//取消静音所有的
    /**
     * The hex codes continue the numbering: 0x12 to 0x14 are 18 to 20, following the mute-all
     * codes 16 and 17.
     */
    HOMEWORK_RESPONSE_ARRIVAL(0x12),//作业到达
    HOMEWORK_RESPONSE_END(0x13),//作业结束
    HOMEWORK_REQUEST_SUBMIT(0x14),//学生提交作业

    /**
     * 0x15 to 0x17 are 21 to 23.
     */
    CLASS_STATUS_START(0x15),//课程开始
    CLASS_STATUS_ING(0x16),// 课程中
    CLASS_STATUS_END(0x17),// 课程结束


    /**
     * Category codes reuse values of the action codes above: -1 matches NONE, and 1, 2 and 4 match
     * SPEAK_REQUEST_NEED, SPEAK_REQUEST_CANCEL and INVITE_REQUEST_ACCEPT; only 3 is distinct.
     */
    CATEGORY_UNDEFINE(-1),
    CATEGORY_STATUS(1),//状态类
    CATEGORY_SPEAK(2),//邀请，踢下麦
    CATEGORY_MUTE(3),//静音
    CATEGORY_HOMEWORK(4),// 作业
    ;

    /**
     * Integer code for this constant, fixed at declaration.
     */
    private int value;

    MeetingOptCommand(int value){
        this.value = value;
    }

    

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals option, so
     * 1 yields SPEAK_REQUEST_NEED, never CATEGORY_STATUS, while 3 yields CATEGORY_MUTE.
     */
    public static MeetingOptCommand statusOfValue(int option) {
        MeetingOptCommand[] values = MeetingOptCommand.values();
        for (MeetingOptCommand en : values) {
            if (en.getValue() == option) {
                return en;
            }
        }
        // Unknown codes such as 99 map to NONE rather than null.
        return NONE;
    }

    // 打印
    public static void printStateToString(int state){
        // Logs nothing unless debug logging is enabled, then compares the raw int against each
        // action code in turn.
        if(DebugLog.DEBUG){
            if(state == MeetingOptCommand.SPEAK_REQUEST_NEED.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 学生请麦");
            }else if(state == MeetingOptCommand.SPEAK_REQUEST_CANCEL.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 学生取麦");
            }else if(state == MeetingOptCommand.SPEAK_RESPONSE_ACCEPT.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 老师同意请麦要求");
            }else if(state == MeetingOptCommand.SPEAK_RESPONSE_REJECT.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 老师拒绝请麦要求");
            }else if(state == MeetingOptCommand.INVITE_RESPONSE_ASK.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 老师邀请上麦");
            }else if(state == MeetingOptCommand.INVITE_REQUEST_ACCEPT.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 学生同意上麦");
            }else if(state == MeetingOptCommand.INVITE_REQUEST_REJECT.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 学生拒绝上麦");
            }else if(state == MeetingOptCommand.SWIPE_RESPONSE_FORCE.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 老师踢学生下麦");
            }else if(state == MeetingOptCommand.QUIET_RESPONSE_OPEN.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 老师打开静音");
            }else if(state == MeetingOptCommand.QUIET_RESPONSE_CLOSE.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 老师取消静音");
            }else if(state == MeetingOptCommand.AGREEALL_RESPONSE_FORCE.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 老师同意所有请求");
            }else if(state == MeetingOptCommand.REJECTALL_RESPONSE_FORCE.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 老师决绝所有请求");
            }else if(state == MeetingOptCommand.INVITEALL_RESPONSE_FORCE.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 老师邀请所有上麦");
            }else if(state == MeetingOptCommand.SWIPEALL_RESPONSE_FORCE.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 老师踢出所有学生下麦");
            }else if(state == MeetingOptCommand.MUTEALL_RESPONSE_OPEN.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 老师请所有学生静音");
            }else if(state == MeetingOptCommand.MUTEALL_RESPONSE_CLOSE.getValue()){
                DebugLog.i("MeetingOptCommand","parse printStateToString 老师取消所有学生静音");
            } else{
                DebugLog.i("MeetingOptCommand","parse printStateToString  undefined");
            }
        }
    }


}
