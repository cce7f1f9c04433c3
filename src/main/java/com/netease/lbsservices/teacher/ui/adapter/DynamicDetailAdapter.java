/*
 * Backs the course detail RecyclerView with one mixed list of item objects, each drawn by one of
 * ten registered delegates. It also answers queries over that list: the index of the n-th label
 * header or of the row above the navigation row, the schedule items, the first info and banner
 * fields, and the first lesson's start text. It also keeps running sums of stored row heights. The
 * height helpers only give useful sums once each DetailBase row holds a non-zero viewHeight, which
 * dataHasReady checks.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.app.Activity;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.helper.util.DetailPageUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterInterface.INaviChange;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailBannerData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailBase;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailInfoData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailLabelData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailNaviData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailBannerDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailDividerDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailGroupDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailHeaderDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailImageDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailInfoDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailLessonItemDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailNaviDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailTxtDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailVideoDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情adapter
 */
public class DynamicDetailAdapter extends AbsRecyclerViewAdapter {
    private Activity mContext;

    public DynamicDetailAdapter(Activity context, List<Object> itemList) {
        mContext = context;
        // Delegates get ids 0 to 9 in registration order; mDelegatesManager picks the one that
        // draws each entry of mItems.
        mDelegatesManager.addDelegate(new DynamicDetailBannerDelegate(context, 0));
        mDelegatesManager.addDelegate(new DynamicDetailInfoDelegate(context, 1));
        mDelegatesManager.addDelegate(new DynamicDetailHeaderDelegate(context, 2));
        mDelegatesManager.addDelegate(new DynamicDetailTxtDelegate(context, 3));
        mDelegatesManager.addDelegate(new DynamicDetailLessonItemDelegate(context, 4));
        mDelegatesManager.addDelegate(new DynamicDetailImageDelegate(context, 5));
        mDelegatesManager.addDelegate(new DynamicDetailNaviDelegate(context, 6));
        mDelegatesManager.addDelegate(new DynamicDetailDividerDelegate(context, 7));
        mDelegatesManager.addDelegate(new DynamicDetailVideoDelegate(context, 8));
        mDelegatesManager.addDelegate(new DynamicDetailGroupDelegate(context, 9));

        // A null list leaves the inherited mItems as it was; otherwise the adapter holds the
        // caller's own list object, so changes made through either reference are seen by both.
        if (itemList != null) {
            mItems = itemList;
        }
    }

    /**
     * Counts DetailLabelData entries from 1 and returns the list index of the headerPos-th one. It
     * returns -1 when there are fewer, when headerPos is below 1, or when mItems is null. Example:
     * for [banner, label, item, label] and headerPos 2, the answer is index 3.
     */
    public int findHeaderPosition(int headerPos) {
        int index = 0;
        if (mItems != null) {
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                if (mItems.get(i) instanceof DetailLabelData) {
                    index++;
                    if (index == headerPos) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Collects every DetailItemData in list order; it returns an empty list, not null, when there
     * are none.
     */
    public List<DetailItemData> getScheduleList() {
        List<DetailItemData> retData = new ArrayList<>();

        if (mItems != null) {
            for (int i = 0, size = mItems.size(); i < size; i++) {
                Object item = mItems.get(i);
                if (item instanceof DetailItemData) {
                    DetailItemData targetData = (DetailItemData) item;
                    retData.add(targetData);
                }
            }
        }
        return retData;
    }

    /**
     * Reads subDesc of the first DetailInfoData only and returns "" when none exists.
     */
    public String getDetailSubDescription() {
        String subDes = "";
        if (mItems != null) {
            for (int i = 0, size = mItems.size(); i < size; i++) {
                Object item = mItems.get(i);
                if (item instanceof DetailInfoData) {
                    subDes = ((DetailInfoData) item).subDesc;
                    return subDes;
                }
            }
        }
        return subDes;
    }

    /**
     * Uses the same first-match rule, reading imageUrl of the first DetailBannerData.
     */
    public String getDetailPicUrl() {
        String picUrl = "";
        if (mItems != null) {
            for (int i = 0, size = mItems.size(); i < size; i++) {
                Object item = mItems.get(i);
                if (item instanceof DetailBannerData) {
                    picUrl = ((DetailBannerData) item).imageUrl;
                    return picUrl;
                }
            }
        }
        return picUrl;
    }

    /**
     * Only the first DetailItemData counts; its mClass.startAt is turned into text by
     * DetailPageUtil.lessonRecentDescription.
     */
    public String getFirstLesson() {
        String firstLesson = "";
        if (mItems != null) {
            for (int i = 0, size = mItems.size(); i < size; i++) {
                Object item = mItems.get(i);
                if (item instanceof DetailItemData) {
                    String atTime = ((DetailItemData) item).mClass.startAt;
                    firstLesson = DetailPageUtil.lessonRecentDescription(atTime);
                    return firstLesson;
                }
            }
        }
        return firstLesson;
    }

    /**
     * Sums viewHeight of DetailBase entries from index 0 through position inclusive; other entries
     * add nothing. A position at or past the size, or below 0, yields 0. Example: heights 100, 50,
     * 30 and position 1 give 150.
     */
    public int computerHeightFront(int position) {
        int totalHeight = 0;
        if (mItems != null) {
            int size = mItems.size();
            if (position < size) {
                for (int i = 0; i <= position; i++) {
                    if (mItems.get(i) instanceof DetailBase) {
                        totalHeight += (((DetailBase) mItems.get(i)).viewHeight);
                    }
                }
            }
        }
        return totalHeight;
    }

    /**
     * Returns the index just before the first DetailNaviData, so a navi row at index 0 yields -1,
     * the same as having no navi row.
     */
    public int findNaviAbovePosition() {
        if (mItems != null) {
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                if (mItems.get(i) instanceof DetailNaviData) {
                    return i - 1;
                }
            }
        }
        return -1;
    }

    /**
     * Computes the same sum as computerHeightFront, but it is synchronized on the adapter, so
     * concurrent calls to this method run one at a time.
     */
    public synchronized int printStatus(int position) {
        int totalHeight = 0;
        if (mItems != null) {
            int size = mItems.size();
            if (position < size) {
                for (int i = 0; i <= position; i++) {
                    if (mItems.get(i) instanceof DetailBase) {
                        totalHeight += (((DetailBase) mItems.get(i)).viewHeight);
                    }
                }
            }
        }
        return totalHeight;
    }

    /**
     * Returns false as soon as a DetailBase entry up to position still has viewHeight 0. It
     * returns true when position is out of range or mItems is null.
     */
    public boolean dataHasReady(int position) {
        boolean ready = true;
        if (mItems != null) {
            int size = mItems.size();
            if (position < size) {
                for (int i = 0; i <= position; i++) {
                    if (mItems.get(i) instanceof DetailBase) {
                        int height = (((DetailBase) mItems.get(i)).viewHeight);
                        if (height == 0) {
                            return false;
                        }
                    }
                }
            }
        }
        return ready;
    }

    /**
     * Locks the first DetailNaviData and, if its delegate implements INaviChange, calls
     * downGradeDelivery and stops. If that delegate does not implement the interface, the loop
     * goes on and also locks later DetailNaviData entries.
     */
    public void dowDegradeDelivery() {
        if (mItems != null) {
            for (int i = 0, size = mItems.size(); i < size; i++) {
                Object item = mItems.get(i);
                if (item instanceof DetailNaviData) {
                    ((DetailNaviData) mItems.get(i)).isLocked = true;
                    // Finds the delegate for entry i through its view type.
                    int type = mDelegatesManager.getItemViewType(mItems, i);
                    if (mDelegatesManager.getDelegate(type) instanceof INaviChange) {
                        ((INaviChange) mDelegatesManager.getDelegate(type)).downGradeDelivery();
                        return;
                    }
                }
            }
        }
    }
}
