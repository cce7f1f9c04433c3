/*
 * Process-wide singleton holding app state. Login state, user info, the chosen home location, tab
 * scroll position and index, filter flags and the last tab items live only in memory. The grade
 * choice, the selected server index and a generated device UUID are read from and written to
 * SharedPreferenceUtil. It also keeps two listener lists, one told about unread message counts and
 * one about new tab icons, and lazily creates a CourseRecommendManager for recommendation
 * requests.
 */
package com.netease.lbsservices.teacher.helper.manager;

import android.text.TextUtils;

import com.netease.lbsservices.teacher.common.base.service.LocationService;
import com.netease.lbsservices.teacher.data.runntime.CourseRecommendManager;
import com.netease.lbsservices.teacher.helper.HConstant;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserInfoLocalData;
import com.netease.lbsservices.teacher.helper.util.SharedPreferenceUtil;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.MessageNotify;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.TabIconNotify;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TabItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RunTimeDataManager {
    public LocationService locationService;

    public boolean isFilter;
    public boolean isFilterNeedShow;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * ensures it is created once.
     */
    public static class InstanceHolder {
        public static final RunTimeDataManager instance = new RunTimeDataManager();
    }

    private RunTimeDataManager() {
        // The UUID is generated once and persisted, and later launches reload it, so it stays
        // stable until preferences are cleared. For example, an empty stored value yields a random
        // UUID with its four hyphens removed, leaving 32 hex characters.
        String uuValue = SharedPreferenceUtil.getInstance().getString(HConstant.KEY_UUID_VALUE, "");
        if (TextUtils.isEmpty(uuValue)) {
            uuValue = UUID.randomUUID().toString().replace("-", "");
            saveUUid(uuValue);
        }
        mUUid = uuValue;
    }

    /*
     *  tab fragment scroll that position .
     * */
    private int mTabScrollX;
    private int mTabIndex;

    private List<TabItemData> itemDataList;
    private String tabMd5;


    public int getTabScrollX() {
        return mTabScrollX;
    }

    public void setTabScrollX(int x) {
        this.mTabScrollX = x;
    }


    public int getTabIndex() {
        return mTabIndex;
    }

    public void setTabIndex(int index) {
        this.mTabIndex = index;
    }

    public static RunTimeDataManager getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Only saveGradeSelected sets this flag; nothing here clears it.
     */
    public boolean isGradeSelected() {
        return SharedPreferenceUtil.getInstance().getBoolean(HConstant.KEY_HAS_GRADE_SELECT, false);
    }

    public void saveGradeSelected() {
        SharedPreferenceUtil.getInstance().putBoolean(HConstant.KEY_HAS_GRADE_SELECT, true);
    }

    /**
     * Text and index are stored under separate keys; when nothing is saved, getGradeOptionText
     * returns an empty string and getGradeOptionIndex returns 0.
     */
    public void saveGradeOption(String option, int select) {
        SharedPreferenceUtil.getInstance().putString(HConstant.KEY_GRADE_VALUE, option);
        SharedPreferenceUtil.getInstance().putInt(HConstant.KEY_GRADE_INDEX, select);
    }

    private String mUUid;

    public String getUUid() {
        return mUUid;
    }

    private void saveUUid(String uuid) {
        SharedPreferenceUtil.getInstance().putString(HConstant.KEY_UUID_VALUE, uuid);
    }

    public String getGradeOptionText() {
        return SharedPreferenceUtil.getInstance().getString(HConstant.KEY_GRADE_VALUE, "");
    }

    public int getGradeOptionIndex() {
        return SharedPreferenceUtil.getInstance().getInt(HConstant.KEY_GRADE_INDEX, 0);
    }

    /**
     * Held only in memory, so login state is false on each process start until saveLoginStatus is
     * called.
     */
    private boolean isLogin = false;

    public boolean isLogined() {
        return isLogin;
    }


    public void savePassportMem(String mem) {

    }

    public String getPassportMem() {


        return null;
    }

    /**
     * Replaces the user info along with the flag; passing false with null clears both, after which
     * getUserPhoneNum and getUserHashId return empty strings.
     */
    public void saveLoginStatus(boolean isLogin, UserInfoLocalData userInfo) {
        this.isLogin = isLogin;
        mUserInfoLocalData = userInfo;
    }




    private String mResponseText;

    public void saveUserInfo(String responseText) {
        mResponseText = responseText;
    }

    public String getLocalData() {
        return mResponseText;
    }

    private UserInfoLocalData mUserInfoLocalData;

    public void setUserInfo(UserInfoLocalData userInfo) {
        mUserInfoLocalData = userInfo;
    }

    /**
     * Does nothing until user info has been set.
     */
    public void setUserNickName(String nick) {
        if (mUserInfoLocalData != null) {
            mUserInfoLocalData.nickName = nick;
        }
    }

    public UserInfoLocalData getUserInfo() {
        return mUserInfoLocalData;
    }


    public String getUserPhoneNum() {
        if(mUserInfoLocalData != null){
            // Can still return null when the stored info has no phone; only a missing info object
            // gives "".
            return mUserInfoLocalData.contactPhone;
        }
        return "";
    }

    public String getUserHashId() {
        if(mUserInfoLocalData != null){
            return mUserInfoLocalData.hashid;
        }
        return "";
    }
    private boolean isHomeAddressSelect = false;
    private String mHomeAddress;
    /**
     * mLog holds the longitude passed to saveHomeChoose as lon.
     */
    private double mLog;
    private double mLat;
    /***
     * 保存选择的位置
     * */
    public void saveHomeChoose(boolean isChoose, String address,
                               double lon, double lat) {
        isHomeAddressSelect = isChoose;
        mHomeAddress = address;
        mLog = lon;
        mLat = lat;
    }

    public boolean isHomeAddressSelected() {
        return isHomeAddressSelect;
    }

    public String getSelectedAddress() {
        return mHomeAddress;
    }

    public double getSelectedLog() {
        return mLog;
    }

    public double getSelectedLat() {
        return mLat;
    }

    /**
     * -1 means no server has been chosen; EnvConfig maps it to the public server.
     */
    private int mCurrentServerIndex = -1;

    public int getSelectServerIndex() {
        // Reloads from preferences on every read, so the field always reflects the stored value.
        mCurrentServerIndex = SharedPreferenceUtil.getInstance().getInt(HConstant.KEY_SERVER_INDEX_VALUE, -1);
        return mCurrentServerIndex;
    }

    public void setSelectServerIndex(int pos) {
        mCurrentServerIndex = pos;
        // Persisted so the chosen server survives restarts; the index must fit within
        // EnvConfig.Server_List.
        SharedPreferenceUtil.getInstance().putInt(HConstant.KEY_SERVER_INDEX_VALUE, pos);
    }
    /*消息中心*/
    private List<MessageNotify> notifyList = new ArrayList<MessageNotify>();

    /**
     * Null and already-registered members are ignored.
     */
    public void registerNotifyMember(MessageNotify notifyMember) {
        if (null == notifyMember) {
            return;
        }
        if (!notifyList.contains(notifyMember)) {
            notifyList.add(notifyMember);
        }
    }

    public void unRegisterNotifyMember(MessageNotify notifyMember) {
        if (null == notifyMember) {
            return;
        }
        if (notifyList.contains(notifyMember)) {
            notifyList.remove(notifyMember);
        }
    }

    /**
     * Calls each registered member in registration order.
     */
    public void notifyMessageCount() {
        if (notifyList != null && !notifyList.isEmpty()) {
            int size = notifyList.size();
            for (int i = 0; i < size; i++) {
                notifyList.get(i).notifyMessageUnReadCount();
            }
        }
    }

    private List<TabIconNotify> tabIconList = new ArrayList<TabIconNotify>();


    public void registerTabIconNotify(TabIconNotify tabIconNotify) {
        if (null == tabIconNotify) {
            return;
        }
        if (!tabIconList.contains(tabIconNotify)) {
            tabIconList.add(tabIconNotify);
        }
    }

    public void unRegisterTabIconNotify(TabIconNotify tabIconNotify) {
        if (null == tabIconNotify) {
            return;
        }
        if (tabIconList.contains(tabIconNotify)) {
            tabIconList.remove(tabIconNotify);
        }
    }


    /**
     * The list is stored before notifying, so getItemDataList gives the latest tab items even to
     * components that register after this call.
     */
    public void notifyTabIcon(List<TabItemData> itemDataList) {
        int size = tabIconList.size();
        this.itemDataList = itemDataList;
        for (int i = 0; i < size; i++) {
            tabIconList.get(i).notifyTabIcon(itemDataList);
        }
    }

    public List<TabItemData> getItemDataList() {
        return itemDataList;
    }

    public void setTabMd5(String tabMd5) {
        this.tabMd5 = tabMd5;
    }

    public String getTabMd5() {
        return this.tabMd5;
    }


    public boolean isFilter() {
        return isFilter;
    }

    public void setFilter(boolean isFilter) {
        this.isFilter = isFilter;
    }

    public boolean isFilterNeedShow() {
        return isFilterNeedShow;
    }

    public void setFilterNeedShow(boolean isFilterNeedShow) {
        this.isFilterNeedShow = isFilterNeedShow;
    }

    private CourseRecommendManager mCourseRecommendManager;
    /**
     * The manager is created on the first request and reused afterwards.
     */
    public void getCourseRecommends(String lsssId,String classInfoId,CourseRecommendManager.OnCourseRecommendListener onRecommendListener) {
        if(mCourseRecommendManager == null){
            mCourseRecommendManager = new CourseRecommendManager();
        }
        mCourseRecommendManager.getCourseRecommends(lsssId,classInfoId,onRecommendListener);
    }
}
