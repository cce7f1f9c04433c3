/*
 * Names the analytics events and attribute keys the app reports, and sends them through the
 * DATracker singleton. Each screen section groups string constants that serve as event tags, and
 * the PRAM_ constants are attribute keys. Click and expose calls both end in trackEvent, with or
 * without an attribute map. The Easy variants build that map from key/value pairs, and
 * doPtClickAction fills four of the PRAM_ keys.
 */
package user.common.hubble;

import com.netease.mobidroid.DATracker;

import java.util.HashMap;
import java.util.Map;

public class UserBehavior {

    /*****************************
     * 登录
     **********/
    public static final String REGISTER_SEND_CLICK = "register_send";//发送验证码
    public static final String REGISTER_REMIND_SHOW = "register_remind";//验证码提醒
    public static final String REGISTER_WECHAT_CLICK = "register_wechatclickregister";//微信登录
    public static final String REGISTER_WECHAT_END_SHOW = "register_end";//登录到账户

    /**
     * Phone-binding tags share no single prefix: the page and click values use "bindphonenumber",
     * while the reminder and send values use "bind_".
     */
    public static final String REGISTER_BIND_CLICK = "bindphonenumber_click";//验证码绑定手机号
    public static final String REGISTER_BIND_PHONE_SHOW = "bindphonenumber";//手机号绑定页
    public static final String REGISTER_BIND_REMIND_SHOW = "bind_remind";//绑定号码的验证码提醒
    public static final String REGISTER_BIND_SEND_CLICK = "bind_send";//绑定号码的发送验证码

    /*****************************
     * 首页
     **********/
    public static final String HOME_ENTER = "home_enter";
    public static final String HOME_QUESTION = "home_question";//首页答疑
    public static final String HOME_DETAILS = "home_details";//首页详情
    public static final String HOME_DETAILS_SUBJECT = "home_clicksubject";
    public static final String HOME_BANNER = "home_banner";
    public static final String HOME_MORE = "home_more";//首页公开课更多

    public static final String HOME_OPENCLICK = "home_openclick";		//点击公开课
    public static final String HOME_SUBJECLICK = "home_subjeclick";		//点击科目
    /**
     * The value keeps its capital letters as written and reaches the tracker unchanged.
     */
    public static final String HOME_OPENCLASSATTEND = "home_openClassAttend";	//点击公开课参加人数
    public static final String HOME_MOREOPENCLICK = "home_moreopenclick";		//首页更多公开课点击

    public static final String HOME_FILTER = "home_morefilter";		//首页更多筛选
    public static final String HOME_SPECIALCLICK = "home_specialclick";			//专题点击




    /*****************************
     * 课程界面
     **********/
    public static final String COURSE_HOME_CLASS_SHOW = "homeclass_show";//首页课程
    public static final String COURSE_HOME_CLASS_CLICK = "homeclass_click";

    public static final String COURSE_LIVE_CLASS_SHOW = "liveclass_show";//直播课程
    public static final String COURSE_LIVE_CLASS_CLICK = "liveclass_click";

    public static final String COURSE_IM_CLASS_SHOW = "Imclass_show";//IM课程
    public static final String COURSE_IM_CLASS_CLICK = "Imclass_click";

    public static final String CHAT_TEXT = "chat_text";//课程界面文字消息
    public static final String CHAT_PICTURE = "chat_picture";//课程界面照片消息
    public static final String CHAT_PHOTO = "chat_photo";//课程界面拍照消息
    public static final String CHAT_VOICE = "chat_voice";//课程界面语音消息
    public static final String CHAT_LOC = "chat_loc";//课程界面定位消息
    public static final String CHAT_MORE = "chat_more";//课程界面更多

    /*****************************
     * 详情介绍界面
     **********/
    public static final String DETAIL_ENTER = "detail_enter";//详情界面入口
    public static final String DETAIL_TEACHER = "detail_teacher";//详情界面老师模块
    public static final String DETAIL_REFER = "detail_refer";//详情界面咨询模块
    public static final String DETAIL_INTRO = "detail_intro";//详情界面介绍模块点击量
    public static final String DETAIL_OUTLINE = "detail_outline";//详情界面大纲模块点击量
    public static final String DETAIL_COMMENT = "detail_comment";//详情界面评价点击量
    public static final String DETAIL_COMMENTMORE = "detail_commentmore";//详情界面查看评价
    public static final String DETAIL_APPLY = "detail_apply";//详情界面点击立即报名按钮
    public static final String DETAIL_APPLYAFFIRM = "detail_applyaffirm";//报名确认
    public static final String DETAIL_AUDIT = "detail_audit";//详情界面旁听申请
    public static final String DETAIL_AUDITNOW = "detail_auditnow";//旁听点击我要报名
    public static final String DETAIL_AUDITAFFIRM = "detail_auditaffirm";//旁听申请确认
    public static final String DETAIL_SHARE = "detail_share";//详情界面分享按钮
    public static final String DETAIL_WECHATSHARE = "detail_wechatshare";//详情界面微信分享按钮
    public static final String DETAIL_CIRCLESHARE = "detail_circleshare";//详情界面朋友圈分享按钮
    public static final String DETAIL_SHAREPIC = "detail_sharepic";//详情界面分享图片按钮
    public static final String DETAIL_BACK = "detail_back";//详情界面返回按钮

    /*****************************
     * 详情介绍拼团界面
     **********/
    public static final String DETAIL_GROUPONLAUNCH = "detail_grouponLaunch";//详情界面发起拼团
    public static final String DETAIL_GROUPONLAUNCHCF = "detail_grouponLaunchcf";//详情界面发起拼团确认
    public static final String DETAIL_GROUPONPAY = "detail_grouponPay";//详情界面拼团支付
    public static final String DETAIL_GROUPONREMIND = "detail_grouponRemind";//详情界面拼团提醒
    public static final String DETAIL_GROUPONPEOPLE = "detail_grouponpeople";//详情界面拼团人数
    public static final String DETAIL_GROUPONINVITATION = "detail_grouponInvitation";//详情界面拼团邀请
    public static final String DETAIL_GROUPONPARTICIPATE = "detail_grouponParticipate";//详情界面拼团参团
    public static final String DETAIL_GROUPONPARTICIPATECF = "detail_grouponParticipatecf";//详情界面拼团参团确认

    /*****************************
     * 我的界面
     **********/
    public static final String ME_ENTER = "me_enter";//我的界面
    public static final String ME_NICK = "me_nick";//设置我的昵称
    public static final String ME_GENDER = "me_gender";//设置我的性别
    public static final String ME_GRADE = "me_grade";//设置我的年级
    public static final String ME_LOC = "me_loc";//设置我的地址
    public static final String ME_ORDER = "me_order";//进入订单
    public static final String ME_FEEDBACK = "me_feedback";//意见反馈

    /*****************************
     * 我的订单
     **********/
    public static final String MYORDER_ENTER = "myorder_enter";//进入订单
    public static final String MYORDER_BACK = "myorder_back";//点击返回
    public static final String MYORDER_LISTCLICK = "myorder_listclick";//点击列表
    public static final String MYORDER_PAY = "myorder_pay";//立即支付

    /*****************************
     * 更多公开课界面
     **********/
    public static final String OPENCLASS_ENTER = "moreopen_enter";//进入更多公开课
    public static final String OPENCLASS_CLICK = "moreopen_clickclass";//点击课程
    public static final String OPENCLASS_OPENCLICK = "moreopen_openclick";	//点击公开课
    public static final String OPENCLASS_OPENCLASSATTEND = "moreopen_openClassAttend";	//点击参加人数
    public static final String OPENCLASS_BACK = "moreopen_back";//点击返回

    /*****************************
     * 剩余日程界面
     **********/
    public static final String SCHEDULE_ENTER = "schedule_enter";//剩余日程界面
    public static final String SCHEDULE_LIVE = "schedule_live";//进入直播
    public static final String SCHEDULE_AUDIT = "schedule_audit";//申请旁听
    public static final String SCHEDULE_AUDITCANCEL = "schedule_auditcancel";//取消旁听申请
    public static final String SCHEDULE_DETAIL = "schedule_detail";//查看课程详情

    /*****************************
     * 过去日程界面
     **********/
    public static final String PAST_ENTER = "past_enter";//过去日程界面
    public static final String PAST_PALYBACK = "past_palyback";//回放
    public static final String PAST_PASTDETAIL = "past_pastDetail";//过去详情
    public static final String PAST_EVALUATE = "past_evaluate";//评价

    /*****************************
     * 过去日程详情界面
     **********/
    public static final String PASTDETAIL_ENTER = "pastDetail_enter";//过去日程详情界面
    public static final String PASTDETAIL_PLAYBACK = "pastDetail_playBack";//点击播放
    public static final String PASTDETAIL_DETAIL = "pastDetail_detail";//查看详情
    
    /*****************************
     * 定位
     **********/
    public static final String LOC_ACCORD = "loc_accord";//同意定位
    public static final String LOC_ENTER = "loc_enter";//定位界面
    public static final String LOC_PAUSE = "loc_pause";//暂停定位

    /*****************************
     * 旁听申请
     **********/
    public static final String SCHEDULENICK_SHOW = "schedulenick_show";//申请旁听
    public static final String SCHEDULENICK_CON = "schedulenick_con";//确认申请

    /*****************************
     * 拼团界面
     **********/
    public static final String GROUPONINVITATION_ENTER = "grouponInvitation_enter";//进入拼团
    public static final String GROUPONINVITATION_INVITE = "grouponInvitation_invite";//邀请参团
    public static final String GROUPONINVITATION_PAY = "grouponInvitation_pay";//立即支付

    /*****************************
     * 订单列表界面
     **********/
    public static final String ORDERLIST_GROUPONINVITATION = "orderList_grouponInvitation";//拼团邀请
    public static final String ORDERLIST_GROUPONPAY = "orderList_grouponPay";//拼团支付

    /*****************************
     * 订单详情界面
     **********/
    public static final String ORDERDETAIL_SERVICE = "orderdetail_service";//联系客服
    public static final String ORDERDETAIL_BACK = "orderdetail_back";//返回
    public static final String ORDERDETAIL_PAY = "orderdetail_pay";//立即支付
    public static final String ORDERDETAIL_ENTER = "orderdetail_enter";//进入订单详情

	/*****************************
	 * 课程成功后界面
	 **********/
    public static final String CLASSSUC_ENTER = "classsuc_enter";
    public static final String CLASSSUC_CONTACT = "classsuc_contact";//联系客服
    public static final String CLASSSUC_BACK = "classsuc_back";//返回
    public static final String CLASSSUC_BACKHOME = "classsuc_backhome";

	/*****************************
	 * 订单确认界面
	 **********/
    public static final String ORDERCONFIRM_ENTER = "Orderconfirm_enter";//进入订单确认
    public static final String ORDERCONFIRM_BACK = "Orderconfirm_back";//订单确认返回
    public static final String ORDERCONFIRM_PAY = "Orderconfirm_pay";//订单确认支付
    public static final String ORDERCONFIRM_REMIND = "Orderconfirm_remind";//订单确认提醒

	/*****************************
	 * IM平台聊天界面
	 **********/
    public static final String IM_ENTER = "IM_enter";//进入聊天界面
    public static final String IM_MORE = "IM_more";//更多

	/*****************************
	 * IM聊天室设置界面
	 **********/
    public static final String CHATSET_ENTER = "chatset_enter";//进入聊天设置界面
    public static final String CHATSET_EMPTY = "chatset_empty";//清空聊天记录
    public static final String CHATSET_DISTURB = "chatset_disturb";//消息免打扰
    public static final String CHATSET_BLACKLIST = "chatset_blacklist";//黑名单

	/*****************************
	 * GroupChatSet界面
	 **********/
    public static final String groupchatset_enter = "groupchatset_enter";//进入设置界面
    public static final String GROUPCHATSET_EMPTY = "groupchatset_empty";//清除聊天记录
    public static final String GROUPCHATSET_DISTURB = "groupchatset_disturb";//免打扰事件
	
	/*****************************
	 * 系统消息界面
	 **********/
    public static final String SYSTEMMES_ENTER = "systemmes_enter";//进入系统消息界面
    public static final String SYSTEMMES_OPERATE = "systemmes_operate";//点击系统消息列表操作
	
	/*****************************
	 * 通信录
	 **********/
    public static final String LINKMAN_ENTER = "linkman_enter";//进入通讯录
	
	/*****************************
	 * 年级界面
	 **********/
    public static final String GRADE_ENTER = "grade_enter";//进入年级界面
	
	/*****************************
	 * 课程详情界面
	 **********/
    public static final String SKUDETAIL_ENTER = "skudetail_enter";//进入课程详情界面
    public static final String SKUDETAIL_ORGAN = "skudetail_organ";//机构
	
	/*****************************
	 * 筛选界面
	 **********/
    public static final String FILTER_DETAIL = "morefilter_detail";//筛选界面点击更多
    public static final String FILTER_CONFIRM = "morefilter_con";//确认筛选

    /*****************************
     * 直播课前广告
     **********/
    public static final String CHATROOM_AVDVERT_BEFORE_CLASS_SHOW = "beforerecommend_show";//课前广告出现
    public static final String CHATROOM_AVDVERT_BEFORE_CLASS_CLOSE_CLICK = "beforerecommend_close";//关闭课前广告
    public static final String CHATROOM_AVDVERT_BEFORE_CLASS_CLICK = "beforerecommend_click";//点击课前广告

    /*****************************
     * 详情介绍视频
     **********/
    public static final String DETAILVIDEO_ENTER = "detailvideo_enter";//视频入口
    public static final String DETAILVIDEO_SHOW = "detailvideo_show";//视频展示
    public static final String DETAILVIDEO_CLICK = "detailvideo_click";//视频点击

    /*****************************
     * 详情老师视频
     **********/
    public static final String DETAILTHVIDEO_ENTER = "detailthvideo_enter";//老师视频入口
    public static final String DETAILTHVIDEO_SHOW = "detailthvideo_show";//老师视频展示
    public static final String DETAILTHVIDEO_CLICK = "detailthvideo_click";//老师视频点击


    /**
     * Attribute keys, not event tags: they name entries inside the map sent with an event, and
     * doPtClickAction uses four of them.
     */
    public final static String PRAM_ISGROUP = "isgroup";
    public final static String PRAM_GROUPNO = "groupno";
    public final static String PRAM_COURSENAME = "courseName";
    public final static String PRAM_GROUPPRICE = "groupPrice";
    public final static String PRAM_CLASSPRICE = "classPrice";


    /**
     * A null map sends the bare tag through the one-argument trackEvent; any non-null map, even an
     * empty one, goes through the two-argument form.
     */
    public static void doClickAction(String Tag, Map<String, String> attr) {
        if (attr == null) {
            DATracker.getInstance().trackEvent(Tag);
        } else {
            DATracker.getInstance().trackEvent(Tag, attr);
        }
    }

    /**
     * Same body as doClickAction: clicks and exposures are told apart only by their tag, since
     * both reach the same trackEvent calls.
     */
    public static void doExposeAction(String Tag, Map<String, String> attr) {
        if (attr == null) {
            DATracker.getInstance().trackEvent(Tag);
        } else {
            DATracker.getInstance().trackEvent(Tag, attr);
        }
    }

    /**
     * Each vararg element is a {key, value} pair; elements of any other length are skipped, and a
     * repeated key keeps its last value. Example: passing {"a","1"} and {"b"} sends {a=1}. With no
     * pairs the tag goes out without attributes, but if every element is skipped an empty map is
     * still sent.
     */
    public static void doClickActionEasy(String Tag,String[] ...attr){
        if(attr==null||attr.length<1){
            doClickAction(Tag,null);
            return;
        }
        Map<String,String> map=new HashMap<>();
        for(String[] strings:attr){
            if(strings.length==2){
                map.put(strings[0],strings[1]);
            }
        }
        doClickAction(Tag,map);
    }

    /**
     * Builds the map the same way as doClickActionEasy; with no pairs it calls doClickAction with
     * a null map, otherwise doExposeAction.
     */
    public static void doExposeActionEasy(String Tag,String[] ...attr){
        if(attr==null||attr.length<1){
            doClickAction(Tag,null);
            return;
        }
        Map<String,String> map=new HashMap<>();
        for(String[] strings:attr){
            if(strings.length==2){
                map.put(strings[0],strings[1]);
            }
        }
        doExposeAction(Tag,map);
    }

    /**
     * Passes the coordinates straight to the tracker, with no range checks here.
     */
    public static void setLocation(double latitude, double longitude){
        DATracker.getInstance().setLocation(latitude, longitude);
    }

    /**
     * The tag goes straight to DATracker.trackTimer; nothing is kept locally.
     */
    public static void doTrackTimeAction(String tag) {
        DATracker.getInstance().trackTimer(tag);
    }

    /**
     * Always builds a non-null map, so the two-argument trackEvent is used; null arguments are
     * stored as null values, which HashMap allows.
     */
    public static void doPtClickAction(String Tag, String courseName,String groupno,String groupPrice,String classPrice) {
        HashMap<String, String> attr = new HashMap<>();
        attr.put(PRAM_COURSENAME, courseName);
        attr.put(PRAM_GROUPNO, groupno);
        attr.put(PRAM_GROUPPRICE, groupPrice);
        attr.put(PRAM_CLASSPRICE, classPrice);
        DATracker.getInstance().trackEvent(Tag, attr);

    }
}
