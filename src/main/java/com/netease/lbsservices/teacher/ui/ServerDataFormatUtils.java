/*
 * Converts server response beans for course details, schedules, home listings, orders, open
 * classes and labels into the item objects that the UI adapters display. Each public static method
 * takes one response, or part of one, and returns a new object or list, copying fields and
 * building display strings such as lesson counters, distances and prices; the order and open-class
 * methods instead hand back the response's own list. Date and time text comes from DetailPageUtil.
 * Items with countdowns are stamped with SystemClock.elapsedRealtime at conversion time. The only
 * shared state is the static price formatter, so the methods can be called in any order.
 */
package com.netease.lbsservices.teacher.ui;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.lbsservices.teacher.helper.present.entity.detail.DpDetailBean;
import com.netease.lbsservices.teacher.helper.present.entity.detailV2.DetailClassList;
import com.netease.lbsservices.teacher.helper.present.entity.detailV2.DetailV2Data;
import com.netease.lbsservices.teacher.helper.present.entity.detailV2.TeacherVideoList;
import com.netease.lbsservices.teacher.helper.present.entity.label.Data;
import com.netease.lbsservices.teacher.helper.present.entity.label.LabelBean;
import com.netease.lbsservices.teacher.helper.present.entity.main.ClassInfoItem;
import com.netease.lbsservices.teacher.helper.present.entity.main.HomeLabel;
import com.netease.lbsservices.teacher.helper.present.entity.main.ItemExtInfo;
import com.netease.lbsservices.teacher.helper.present.entity.openClass.OpenClassBean;
import com.netease.lbsservices.teacher.helper.present.entity.openClass.OpenClassItem;
import com.netease.lbsservices.teacher.helper.present.entity.order.OrderBean;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.Content;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.PassedTeachClass;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.ScheduleBean;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.helper.util.DetailPageUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditItemInfo;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailDpImageData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailGroupData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailInfoData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemTxtData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailVideoData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderItem;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PassedTeachClassItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleItemData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ServerDataFormatUtils {
    /**
     * Matched against a home item's jumpFlag to set isThird; a null jumpFlag gives false because
     * equals is called on this constant.
     */
    public static final String DP_DETAIL = "publiccomment";
    /**
     * Shown whenever the caller passes a null or empty distance string.
     */
    public static final String INVALID_DISTANCE = "-1 km";
    /**
     * Formats prices with at most two decimals and drops trailing zeros: 12.5 becomes "12.5", 12.0
     * becomes "12", and 9.999 rounds to "10".
     */
    private static DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Reads only scheduleInfo, which must be non-null. The class name joins courseName and name
     * with a space. subDesc puts four spaces between the time range and the lesson count.
     */
    public static DetailInfoData createInfoData(DetailV2Data detailBean, String mDistance) {
        DetailInfoData infoData = new DetailInfoData();
        infoData.className = detailBean.scheduleInfo.courseName + " " + detailBean.scheduleInfo.name;
        infoData.avaCountTxt = "已报名" + detailBean.scheduleInfo.enrollCount + "人, 剩余名额" + detailBean.scheduleInfo.leftCount + "人";
        infoData.minCountTxt = "最小开班" + detailBean.scheduleInfo.minStudent + "人";
        infoData.avatarUrl = detailBean.scheduleInfo.teacherImageUrl;
        infoData.teacherName = detailBean.scheduleInfo.teacherNickName;
        infoData.onlineOfflineType = detailBean.scheduleInfo.onlineOfflineType;
        infoData.subDesc = detailBean.scheduleInfo.timeRange + "    " + detailBean.scheduleInfo.lessonCount + "节课";
        // TextUtils.isEmpty treats null and "" alike, so both fall back to INVALID_DISTANCE.
        infoData.distance = TextUtils.isEmpty(mDistance) ? INVALID_DISTANCE : mDistance;
        infoData.tags = detailBean.scheduleInfo.tags;
        return infoData;
    }

    /**
     * Fills only the fields that the alternate detail response provides; the organization name
     * goes into teacherName. detailBean.data must be non-null.
     */
    public static DetailInfoData createDpInfoData(DpDetailBean detailBean,String mDistance) {
        DetailInfoData infoData = new DetailInfoData();
        infoData.className = detailBean.data.scheduleName;
        infoData.avatarUrl = detailBean.data.teacherIcon;
        infoData.teacherName = detailBean.data.organizationName;
        // When lessonCount is zero or negative, the lesson suffix is left off and the start text
        // ends with two spaces; 8 lessons gives startAt followed by the start label and "8节课".
        infoData.subDesc = detailBean.data.startAt + "开课  " + (detailBean.data.lessonCount > 0 ? detailBean.data.lessonCount +"节课" : "");
        infoData.distance = TextUtils.isEmpty(mDistance) ? INVALID_DISTANCE : mDistance;
        infoData.tags = detailBean.data.tags;
        return infoData;
    }

    /**
     * Wraps each appended image URL in its own item and keeps the list order. A null or empty
     * image list returns an empty list, never null.
     */
    public static List<DetailDpImageData> createDpImageData(DpDetailBean detailBean) {
        List<String> images = detailBean.data.appendScheduleImg;
        List<DetailDpImageData> imageDatas = new ArrayList<>();
        if(images != null && images.size() > 0){
            for (int i = 0; i <images.size() ; i++) {
                DetailDpImageData imageData = new DetailDpImageData();
                imageData.multipleImageUrl = images.get(i);
                imageDatas.add(imageData);
            }
        }

        return imageDatas;
    }

    /**
     * Builds the course description section. Up to five labelled entries are added in a fixed
     * order: content, goal, audience, method and extra material. A field is skipped when it is
     * null or empty, so the list may be empty. courseInfo must be non-null.
     */
    public static List<DetailItemTxtData> createKCJSData(DetailV2Data detailV2Data) {
        List<DetailItemTxtData> txtDataList = new ArrayList<>();
        if (!TextUtils.isEmpty(detailV2Data.courseInfo.description)) {
            DetailItemTxtData description = new DetailItemTxtData("教学内容", detailV2Data.courseInfo.description);
            txtDataList.add(description);
        }

        if (!TextUtils.isEmpty(detailV2Data.courseInfo.teachingGoal)) {
            DetailItemTxtData teachingGoal = new DetailItemTxtData("教学目标", detailV2Data.courseInfo.teachingGoal);
            txtDataList.add(teachingGoal);
        }

        if (!TextUtils.isEmpty(detailV2Data.courseInfo.suitableFor)) {
            DetailItemTxtData suitableFor = new DetailItemTxtData("适合人群", detailV2Data.courseInfo.suitableFor);
            txtDataList.add(suitableFor);
        }

        if (!TextUtils.isEmpty(detailV2Data.courseInfo.teachingMethod)) {
            DetailItemTxtData teachingMethod = new DetailItemTxtData("教学方法", detailV2Data.courseInfo.teachingMethod);
            txtDataList.add(teachingMethod);
        }

        if (!TextUtils.isEmpty(detailV2Data.courseInfo.extInfo)) {
            DetailItemTxtData extInfo = new DetailItemTxtData("拓展资料", detailV2Data.courseInfo.extInfo);
            txtDataList.add(extInfo);
        }
        return txtDataList;
    }

    /**
     * Pairs each video's cover URL with its play URL, keeping the server's order. A null or empty
     * list gives an empty result. teacherInfo must be non-null.
     */
    public static List<DetailVideoData> createVideoListData(DetailV2Data detailV2Data) {
        List<DetailVideoData> videoDataList = new ArrayList<>();
        if(detailV2Data.teacherInfo.teacherVideoList != null && detailV2Data.teacherInfo.teacherVideoList.size()> 0){
            List<TeacherVideoList> teacherVideoList =detailV2Data.teacherInfo.teacherVideoList;
            int length = teacherVideoList.size();
            for (int i = 0; i <length ; i++) {
                videoDataList.add(new DetailVideoData(teacherVideoList.get(i).coverUrl,teacherVideoList.get(i).videoUrl));
            }
        }
        return videoDataList;
    }

    /**
     * Builds the teacher description section in a fixed order. Education, teaching experience and
     * honors appear only when non-empty.
     */
    public static List<DetailItemTxtData> createJSJSData(DetailV2Data detailV2Data) {
        List<DetailItemTxtData> txtDataList = new ArrayList<>();
        if (!TextUtils.isEmpty(detailV2Data.teacherInfo.learningExp)) {
            DetailItemTxtData description = new DetailItemTxtData("教育经历",detailV2Data.teacherInfo.learningExp);
            txtDataList.add(description);
        }

        if (!TextUtils.isEmpty(detailV2Data.teacherInfo.teachingExperience)) {
            DetailItemTxtData teachingGoal = new DetailItemTxtData("教学经历",detailV2Data.teacherInfo.teachingExperience);
            txtDataList.add(teachingGoal);
        }

        // Seniority is a number and is always added, so a value of 0 still shows as "0年".
        DetailItemTxtData suitableFor = new DetailItemTxtData("教龄",detailV2Data.teacherInfo.seniority+"年");
        txtDataList.add(suitableFor);

        if (!TextUtils.isEmpty(detailV2Data.teacherInfo.honors)) {
            DetailItemTxtData successCase = new DetailItemTxtData("奖项荣誉",detailV2Data.teacherInfo.honors);
            txtDataList.add(successCase);
        }
        return txtDataList;
    }

    /**
     * Numbers the classes from 1. Each item also carries its one-based position and a flag marking
     * the final entry, which the list uses to treat the last row differently. A null class list
     * yields an empty list.
     */
    public static List<DetailItemData> createItemDatas(DetailV2Data detailV2Data) {
        List<DetailItemData> items = new ArrayList<>();
        List<DetailClassList> classes = detailV2Data.classList;
        if (classes != null) {
            int size = classes.size();
            for (int i = 0; i < size; i++) {
                DetailItemData item = new DetailItemData();
                item.mClass = classes.get(i);
                // Pads single-digit numbers with a zero: i = 0 gives "No.01", i = 8 gives "No.09",
                // and i = 9 gives "No.10". From 100 onward the label simply grows longer.
                String noLabel = "No." + (i + 1 > 9 ? i + 1 : ("0" + (i + 1)));
                item.labelStr = noLabel;
                item.position = i + 1;
                item.isLast = i == size - 1;
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Maps each schedule entry to one row, in the server's order. pageIndex is copied into every
     * row and also changes the progress text. scheduleBean.data must be non-null, but a null
     * content list returns an empty list.
     */
    public static List<ScheduleItemData> createScheduleDatas(ScheduleBean scheduleBean, int pageIndex) {
        List<ScheduleItemData> items = new ArrayList<>();
        List<Content> contents = scheduleBean.data.content;
        if (contents != null) {
            for (Content content : contents) {
                ScheduleItemData itemData = new ScheduleItemData();
                itemData.mTimeDate = DetailPageUtil.getLabelDescription(content.startAt);
                itemData.mTimeClock = DetailPageUtil.getDurationDescription(content.startAt, content.duration);
                itemData.mTimeStartClock = DetailPageUtil.getStartTimeClock(content.startAt);
                // textChange is applied to both parts before they are joined with no separator.
                itemData.mClassName = DataUtil.textChange(content.courseName) + DataUtil.textChange(content.scheduleName);
                itemData.mSubDescription = content.lessonName;
                itemData.mClassType = content.classType;
                itemData.mOnlineTxt = content.online ? "线上" : "线下";
                itemData.mOnlineStatus = content.online;
                // lessonIndex is displayed one-based: lessonIndex 2 with totalClass 10 gives "第3课次
                // · 共10课次".
                itemData.mKsRoomIn = "第" + (content.lessonIndex + 1) + "课次 · 共" + content.totalClass + "课次";
                // Page 1 uses the short fraction form, so the same lesson gives "3/10". Any other
                // page gives "第3课 · 共10课时".
                itemData.mKsPercent = pageIndex == 1 ? (content.lessonIndex + 1) + "/" + content.totalClass : "第" + (content.lessonIndex + 1) + "课 · 共" + content.totalClass + "课时";
                itemData.mRoomId = content.chartRoomId;
                itemData.mBookImg = content.imageUrl;
                itemData.rtmpPullUrl = content.rtmpPullUrl;
                itemData.playBackInfo = content.playBackInfo;
                itemData.mPageIndex = pageIndex;
                itemData.mHashId = content.hashid;
                itemData.isVisitor = content.visitor;
                // Comment fields are only set when an evaluation exists; otherwise they keep the
                // defaults from ScheduleItemData.
                if (content.myEvaluation != null) {
                    itemData.commentSeq = content.myEvaluation.seq;
                    itemData.commentEvaluation = content.myEvaluation.evaluation;
                    itemData.commentContent = content.myEvaluation.content;
                    itemData.commentTags = content.myEvaluation.tags;
                    itemData.commentSimple = content.myEvaluation.evaluationText;
                }
                // Whether the row can be tapped is decided from the server's current timestamp,
                // not the device clock.
                itemData.isClickable = DetailPageUtil.isChatRoomEnter(content.currentTimestamp, content.startAt);
                itemData.locationDesc = content.locationDesc;
                itemData.scheduleHashId = content.scheduleHashId;
                items.add(itemData);
            }
        }
        return items;
    }

    /**
     * contentList and each item's scheduleInfo must be non-null. Prices go through the shared
     * two-decimal formatter, and distances are converted by getFitDistance.
     */
    public static List<HomeItemData> createHomeItemData(List<ClassInfoItem> contentList) {
        List<HomeItemData> items = new ArrayList<>();
        for (ClassInfoItem infoItem : contentList) {
            HomeItemData itemData = new HomeItemData();
            ItemExtInfo content = infoItem.scheduleInfo;
            itemData.allOnline = content.allOnline;
            itemData.scheduleHashId = content.scheduleHashId;
            itemData.classCount = content.classCount;
            itemData.currentPrice = df.format(content.currentPrice);
            itemData.courseName = content.courseName;
            itemData.onlineOfflineType = content.onlineOfflineType;
            itemData.availableCount = content.availableCount;
            itemData.distance = getFitDistance(content.distance);
            itemData.decorator = content.decorator;
            itemData.subjectId = content.subjectId;
            itemData.imageUrl = content.imageUrl;
            itemData.supportActivity = content.supportActivity;
            itemData.currentApplied = content.currentApplied;
            itemData.originalPrice = df.format(content.originalPrice);
            itemData.startTime = content.startTime;
            itemData.tags = content.tags;
            itemData.time = content.time;
            itemData.isThird = DP_DETAIL.equals(content.jumpFlag) ? true : false;
            items.add(itemData);
        }
        return items;
    }

    // Below 1 km the distance is shown in metres, otherwise in kilometres with two decimals.
    private static String getFitDistance(double distance) {
        // The int cast truncates rather than rounds. For example, 0.3456 km gives "345 m", 0.9999
        // gives "999 m", and 1.5 gives "1.50 km". String.format follows the device's default
        // locale, so the decimal separator can vary.
        return distance < 1 ? String.valueOf((int) (distance * 1000)) + " m" : String.format("%.2f", distance) + " km";
    }

    /**
     * Makes two passes over the class list. The first collects classes whose hashid equals
     * currentOnlineOpen, with type 0. The second collects classes matching nextOnlineClass, with
     * type 1. As a result, every type 0 entry comes before every type 1 entry, even when both ids
     * refer to the same class. Items with no mClass are skipped.
     */
    public static List<AuditItemInfo> createDialogListData(String mCurrentScheduleId, String currentOnlineOpen, String  nextOnlineClass, List<DetailItemData> details) {
        List<AuditItemInfo> items = new ArrayList<>();
        int index = 0;
        int totalSize = details.size();

        for (; index < totalSize; index++) {
            AuditItemInfo itemData = new AuditItemInfo();
            DetailItemData detail = details.get(index);
            if (detail.mClass != null && detail.mClass.hashid.equals(currentOnlineOpen)) {
                itemData.classId = detail.mClass.hashid;
                itemData.roomId = detail.mClass.chartRoomId;
                itemData.scheduleId = mCurrentScheduleId;
                itemData.mainTitle = detail.mClass.lessonName;
                // Shows the one-based position out of the whole list; the third of ten classes
                // gives "3/10课时".
                itemData.no = (index + 1) + "/" + totalSize + "课时";
                itemData.rtmpPullUrl = detail.mClass.rtmpPullUrl;
                itemData.type = 0;
                String formatStr = DetailPageUtil.getDialogSubDescription(detail.mClass.startAt, detail.mClass.duration, 0);
                itemData.subDescription = formatStr;
                items.add(itemData);
            }
        }

        for (index = 0; index < totalSize; index++) {
            AuditItemInfo itemData = new AuditItemInfo();
            DetailItemData detail = details.get(index);
            if (detail.mClass != null && detail.mClass.hashid.equals(nextOnlineClass)) {
                itemData.classId = detail.mClass.hashid;
                itemData.roomId = detail.mClass.chartRoomId;
                itemData.scheduleId = mCurrentScheduleId;
                itemData.mainTitle = detail.mClass.lessonName;
                itemData.rtmpPullUrl = detail.mClass.rtmpPullUrl;
                itemData.no = (index + 1) + "/" + totalSize + "课时";
                itemData.type = 1;
                String formatStr = DetailPageUtil.getDialogSubDescription(detail.mClass.startAt, detail.mClass.duration, 0);
                itemData.subDescription = formatStr;
                items.add(itemData);
            }

        }

        return items;
    }

    /**
     * When the response has orders, it returns and changes the response's own list rather than a
     * copy. Otherwise it returns a new empty list.
     */
    public static List<OrderItem> createOrderData(OrderBean orderBean) {
        List<OrderItem> items = new ArrayList<>();
        if (orderBean.data != null && orderBean.data.content != null && orderBean.data.content.size() > 0) {
            items = orderBean.data.content;
        }
        for (OrderItem item : items) {
            // Only orders with a non-zero remainTime are stamped with the boot-relative clock at
            // this moment. That clock is unaffected by changes to the wall clock, so later code
            // can measure how much of remainTime has passed.
            if (item.remainTime != 0l) {
                item.elapsedRealTime = SystemClock.elapsedRealtime();

            }
        }
        return items;
    }

    /**
     * Returns the response's own open-class list when it is non-empty; otherwise it returns a new
     * empty list, so the result is never null.
     */
    public static List<OpenClassItem> createOpenClassData(OpenClassBean openClassBean) {
        List<OpenClassItem> items = new ArrayList<>();
        if (openClassBean.data != null && openClassBean.data.openClassList != null && openClassBean.data.openClassList.size() > 0) {
            items = openClassBean.data.openClassList;
        }
        return items;
    }

    /**
     * Copies each label's name, and puts its subjectId into id, in the input order. homeLabelList
     * must be non-null.
     */
    public static LabelBean createHomeLabelData(List<HomeLabel> homeLabelList) {
        LabelBean labelBean = new LabelBean();
        labelBean.data = new ArrayList<>();
        for (HomeLabel label : homeLabelList) {
            Data data = new Data();
            data.name = label.name;
            data.id = label.subjectId;
            labelBean.data.add(data);
        }
        return labelBean;
    }

    public static boolean isFirst(int pageNum) {
        return pageNum == 1 ? true : false;
    }

    /**
     * The page is treated as last once the items covered so far reach the total. For example, with
     * a page size of 10 and 25 items, page 2 covers 20 and is not last, while page 3 covers 30 and
     * is. A total of 0 makes page 1 last.
     */
    public static boolean isLast(int pageNum,int pageSize, int totalNum) {
        return pageNum * pageSize >= totalNum ? true : false;
    }

    /**
     * Works like createScheduleDatas but without the course name, image or page index, and it adds
     * a position type and a real-start flag. A null input gives an empty list.
     */
    public static List<PassedTeachClassItemData> createPassedTeachClassDatas(List<PassedTeachClass> teachClasses) {
        List<PassedTeachClassItemData> items = new ArrayList<>();
        if (teachClasses != null) {
            for (PassedTeachClass content : teachClasses) {
                PassedTeachClassItemData itemData = new PassedTeachClassItemData();
                itemData.mTimeDate = DetailPageUtil.getLabelDescription(content.startAt);
                itemData.mTimeClock = DetailPageUtil.getDurationDescription(content.startAt, content.duration);
                itemData.mTimeStartClock = DetailPageUtil.getStartTimeClock(content.startAt);
                itemData.mSubDescription = content.lessonName;
                itemData.mClassType = content.classType;
                itemData.mOnlineTxt = content.isOnline ? "线上" : "线下";
                itemData.mOnlineStatus = content.isOnline;
                itemData.mKsRoomIn = "第" + (content.lessonIndex + 1) + "课次 · 共" + content.totalClass + "课次";
                itemData.mKsPercent = "第" + (content.lessonIndex + 1) + "课";
                itemData.mRoomId = content.chartRoomId;
                itemData.rtmpPullUrl = content.rtmpPullUrl;
                itemData.playBackInfo = content.playBackInfo;
                itemData.mHashId = content.hashId;
                itemData.isVisitor = content.visitor;
                if (content.myEvaluation != null) {
                    itemData.commentSeq = content.myEvaluation.seq;
                    itemData.commentEvaluation = content.myEvaluation.evaluation;
                    itemData.commentContent = content.myEvaluation.content;
                    itemData.commentTags = content.myEvaluation.tags;
                    itemData.commentSimple = content.myEvaluation.evaluationText;
                }
                itemData.isClickable = DetailPageUtil.isChatRoomEnter(content.currentTimestamp, content.startAt);
                // position type: 3 = only item, 0 = first, 2 = last, 1 = middle
                int index = teachClasses.indexOf((content));
                // A single-element list matches both first and last, so this case is checked first
                // and gives it type 3.
                if (index == 0 && (index == teachClasses.size() - 1)) {
                    itemData.mPositionType = 3;
                } else if (index == 0) {
                    itemData.mPositionType = 0;
                } else if (teachClasses.indexOf((content)) == teachClasses.size() - 1) {
                    itemData.mPositionType = 2;
                } else {
                    itemData.mPositionType = 1;
                }
                // True only when actualStartedAt is neither null nor empty.
                itemData.isRealStart = !(content.actualStartedAt == null) && !content.actualStartedAt.equals("") ? true :false;
                items.add(itemData);
            }
        }

        return items;
    }

    /**
     * Returns null unless a group-buy activity exists and its remainCount is not zero, so callers
     * must handle a null result.
     */
    public static DetailGroupData createGroupData(DetailV2Data resData) {
        DetailGroupData groupData = null;
        if (resData.grouponActivity != null && (resData.grouponActivity == null || resData.grouponActivity.remainCount != 0l)){
            groupData = new DetailGroupData();
            groupData.tzName = resData.grouponActivity.tzName;
            groupData.grouponTags = resData.grouponActivity.grouponTags;
            groupData.grouponInfoHashId = resData.grouponActivity.grouponInfoHashId;
            groupData.tzImg = resData.grouponActivity.tzImg;
            groupData.remainCount = resData.grouponActivity.remainCount;
            groupData.remainTime = resData.grouponActivity.remainTime;
            // Records the boot-relative time when the data was built, paired with remainTime as in
            // createOrderData.
            groupData.elapsedRealTime = SystemClock.elapsedRealtime();
            groupData.rightText = resData.grouponActivity.rightText;
            groupData.ext = resData.grouponActivity.ext;
            groupData.shareTitle = resData.grouponActivity.shareTitle;
            groupData.shareImg = resData.grouponActivity.shareImg;
            groupData.shareDesc = resData.grouponActivity.shareDesc;
        }
        return groupData;
    }
}
