/*
 * A full-screen popup lets the user pick course filter labels for one subject tab at a time and
 * reports the choice to a listener. Edits happen on a working copy, mTempFilterItemDataList, which
 * is also the adapter's list. show() copies the committed selections into it and asks
 * FilterPresent for the subject's tags. onTagsChange builds rows and slides the panel in. Each
 * FilterRefresh event rebuilds mCourseFilterBean and requests a course count, which
 * onClassSumChange writes onto the confirm button. Confirm commits the working copy and calls
 * OnFilterListener.onFilter. Cancel and dismiss throw the copy away, and EventBus registration
 * runs from show() to dismiss().
 */
package com.netease.lbsservices.teacher.ui.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.labelView.ActivityTabLayout;
import com.netease.lbsservices.teacher.common.widget.labelView.ActivityTabScrollView;
import com.netease.lbsservices.teacher.data.persistence.SettingManager;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.filter.CourseFilterBean;
import com.netease.lbsservices.teacher.helper.present.entity.filter.Data;
import com.netease.lbsservices.teacher.helper.present.entity.filter.FilterBean;
import com.netease.lbsservices.teacher.helper.present.entity.filter.FilterForm;
import com.netease.lbsservices.teacher.helper.present.entity.filter.SubLabel;
import com.netease.lbsservices.teacher.helper.present.entity.filtercount.FilterCountBean;
import com.netease.lbsservices.teacher.helper.present.entity.main.HomeLabel;
import com.netease.lbsservices.teacher.ui.IView.IFilterView;
import com.netease.lbsservices.teacher.ui.adapter.DynamicHomeFilterAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FilterRefresh;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeFilterItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeFilterSubLabelData;
import com.netease.lbsservices.teacher.ui.peresent.FilterPresent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.common.hubble.UserBehavior;

/**
 * Acts as the IFilterView for FilterPresent, which answers through onTagsChange, onClassSumChange
 * and onError.
 */
public class FilterPopupWindow extends PopupWindow implements IFilterView {
    private Activity mContext;
    /**
     * Filled by the caller and indexed by tab position; show() does nothing while it is empty, and
     * mTabIndex must stay within its range.
     */
    public List<HomeLabel> mSubjectLabelList = new ArrayList<>();

    public ActivityTabLayout mActivityTabLayout;
    public ActivityTabScrollView mTabScrollView;
    private TextView mFilterConfirmTextView;
    private TextView mFilterClearTextView;
    private OnFilterListener mOnFilterListener;
    private RecyclerView mFilterRecyclerView;
    private DynamicHomeFilterAdapter mFilterAdapter;
    private View mFilterLayout;
    private ValueAnimator mAnimatorIn;
    private FilterPresent mFilterPresent;
    /**
     * Index into mSubjectLabelList for the subject whose tags and counts are requested; set in
     * show() and on tab clicks.
     */
    private int mTabIndex;
    /**
     * Stored by show() so that every later course-count request from onEvent uses the last
     * position given.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Null means no filter; onEvent rebuilds it from the working copy on every FilterRefresh.
     */
    private CourseFilterBean mCourseFilterBean;
    /**
     * Committed selections that outlive dismiss(); replaced only by confirm and emptied by
     * resetFilter().
     */
    private List<Object> mFilterItemDataList = new ArrayList<>();
    /**
     * Working copy shown by the adapter; emptied by dismiss() and by tab changes.
     */
    private List<Object> mTempFilterItemDataList = new ArrayList<>();

    public FilterPopupWindow(Activity context) {
        super(context);
        mContext = context;
        // The presenter is created before the views exist, so its callbacks assume bindView has
        // already run by the time a request is made.
        mFilterPresent = new FilterPresent(context, this);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_filter_view, null);
        setContentView(contentView);
        bindView(contentView);
        initListener(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        // On older Android versions a PopupWindow only reacts to outside touches and the back key
        // when a background drawable is set.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopupAnimation);
    }

    private void bindView(View contentView) {
        mActivityTabLayout = (ActivityTabLayout) contentView.findViewById(R.id.filter_head_labelview_layout);
        mTabScrollView = (ActivityTabScrollView) contentView.findViewById(R.id.filter_head_scroll_view);
        mFilterConfirmTextView = (TextView) contentView.findViewById(R.id.filter_confirm_textview);
        mFilterClearTextView = (TextView) contentView.findViewById(R.id.filter_clear_textview);
        mFilterRecyclerView = (RecyclerView) contentView.findViewById(R.id.home_filter_recycler_view);
        mFilterLayout = contentView.findViewById(R.id.filter_recycler_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mFilterRecyclerView.setLayoutManager(linearLayoutManager);
        mFilterRecyclerView.setHasFixedSize(true);
        // The adapter gets this exact list instance; the class only mutates it in place (clear,
        // add) and never reassigns the field, then calls notifyDataSetChanged.
        mFilterAdapter = new DynamicHomeFilterAdapter(mContext, mTempFilterItemDataList);
        mFilterRecyclerView.setAdapter(mFilterAdapter);
    }

    private void initListener(View contentView) {
        // Shared by the root content view and filter_textview, so a tap outside the panel counts
        // as cancel; dismiss() then discards any uncommitted edits.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFilterListener != null) {
                    mOnFilterListener.onCancel();
                }
                dismiss();
            }
        };
        contentView.setOnClickListener(cancelListener);
        contentView.findViewById(R.id.filter_textview).setOnClickListener(cancelListener);
        // Clear deselects every label but keeps the rows, then posts a clearing FilterRefresh so
        // onEvent nulls the bean and refreshes the count; the committed list is untouched until
        // confirm.
        contentView.findViewById(R.id.filter_clear_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Object item : mTempFilterItemDataList) {
                    if (item instanceof HomeFilterItemData) {
                        HomeFilterItemData homeFilterItemData = (HomeFilterItemData) item;
                        for (HomeFilterSubLabelData subLabelData : homeFilterItemData.labels) {
                            subLabelData.isSelected = false;
                        }
                    }
                }
                mFilterAdapter.notifyDataSetChanged();
                FilterRefresh filterRefresh = new FilterRefresh();
                filterRefresh.isClearFilter = true;
                EventBus.getDefault().post(filterRefresh);
            }
        });
        contentView.findViewById(R.id.filter_confirm_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commit must happen before dismiss(), which clears the working list; addAll
                // copies the element references, so clearing the working list afterwards leaves
                // the committed items intact.
                mFilterItemDataList.clear();
                mFilterItemDataList.addAll(mTempFilterItemDataList);
                if (mOnFilterListener != null) {
                    mOnFilterListener.onFilter(true, isFilter(), mTabIndex, mCourseFilterBean);
                }
                uploadUserBehavior();
                dismiss();
            }
        });
        // mTabIndex is set before the FilterRefresh is posted because onEvent reads it for the
        // count request. The working list is emptied so that onTagsChange rebuilds rows from the
        // new subject's tags, and the panel stays hidden until that rebuild animates it back in.
        mActivityTabLayout.setOnItemClickedListener(new ActivityTabLayout.OnItemClickedListener() {
            @Override
            public void onItemClicked(int index) {
                getContentView().findViewById(R.id.filter_cover_tip).setVisibility(View.GONE);
                notifyStateToChild(index);
                mTabIndex = index;
                mTempFilterItemDataList.clear();
                mFilterLayout.setVisibility(View.GONE);
                mFilterPresent.requestFilterTags(mSubjectLabelList.get(index).subjectId);
                FilterRefresh filterRefresh = new FilterRefresh();
                filterRefresh.isClearFilter = true;
                EventBus.getDefault().post(filterRefresh);
            }
        });
    }

    /**
     * Records at most one label per filter type: the first selected one, because of the break.
     * Types that share a filterType overwrite each other in the map.
     */
    private void uploadUserBehavior() {
        Map<String, String> behaviorMap = new HashMap<>();
        for (Object item : mTempFilterItemDataList) {
            if (item instanceof HomeFilterItemData) {
                HomeFilterItemData homeFilterItemData = (HomeFilterItemData) item;
                for (HomeFilterSubLabelData subLabelData : homeFilterItemData.labels) {
                    if (subLabelData.isSelected) {
                        behaviorMap.put(homeFilterItemData.filterType, subLabelData.labelName);
                        break;
                    }
                }
            }
        }
        UserBehavior.doClickAction("morefilter_con", behaviorMap);
    }

    /**
     * True only when a bean exists and holds at least one form; a bean built with nothing selected
     * has an empty list and yields false.
     */
    private boolean isFilter() {
        return mCourseFilterBean != null && !mCourseFilterBean.studentFilterForms.isEmpty();
    }

    private void notifyStateToChild(int index) {
        mActivityTabLayout.setSelectedTab(index);
    }

    private void initFilterRecyclerView() {
        mFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Colours the clear button as active when any label in the working list is selected, and as
     * disabled otherwise.
     */
    private void updateClearState() {
        if (isSelected()) {
            mFilterClearTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_important));
        } else {
            mFilterClearTextView.setTextColor(mContext.getResources().getColor(R.color.home_disable));
        }
    }

    private boolean isSelected() {
        if (mTempFilterItemDataList == null || mTempFilterItemDataList.isEmpty()) {
            return false;
        }
        for (Object item : mTempFilterItemDataList) {
            if (item instanceof HomeFilterItemData) {
                HomeFilterItemData homeFilterItemData = (HomeFilterItemData) item;
                for (HomeFilterSubLabelData subLabelData : homeFilterItemData.labels) {
                    if (subLabelData.isSelected) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Fills the list with random sample filter data.
    private void getFilterData() {
        int filterCount = (int) (Math.random() * 5) + 1;
        for (int i = 0; i < filterCount; i++) {
            HomeFilterItemData homeFilterItemData = new HomeFilterItemData();
            homeFilterItemData.filterType = "type" + i;
            homeFilterItemData.tyepeId = i;
            int filterCountItem = (int) (Math.random() * 4) + 1;
            for (int j = 0; j < filterCountItem; j++) {
                HomeFilterSubLabelData subLabelData = new HomeFilterSubLabelData();
                subLabelData.labelId = j;
                subLabelData.isSelected = (i == j);
                subLabelData.labelName = "种类" + j;
                homeFilterItemData.labels.add(subLabelData);
            }
            mTempFilterItemDataList.add(homeFilterItemData);
        }
    }

    public void show(double latitude, double longitude) {
        // Latitude and longitude are stored even while already showing, so later count requests
        // use the newest position.
        if (this.mSubjectLabelList == null || mSubjectLabelList.isEmpty()) {
            return;
        }

        mLatitude = latitude;
        mLongitude = longitude;

        if (!isShowing()) {

            // Restores the tab and its scroll offset from RunTimeDataManager before the popup
            // appears, and uses the same tab index for the tag request.
            int tabIndex = RunTimeDataManager.getInstance().getTabIndex();
            int scrollX = RunTimeDataManager.getInstance().getTabScrollX();
            mActivityTabLayout.setSelectedTab(tabIndex);
            mTabScrollView.scrollTo(scrollX, 0);

            showAtLocation(getContentView(), Gravity.TOP, 0, 0);

            // Hidden until startAnimatorIn shows it, once tags have arrived.
            mFilterLayout.setVisibility(View.GONE);
            mTabIndex = RunTimeDataManager.getInstance().getTabIndex();
            int subjectId = mSubjectLabelList.get(mTabIndex).subjectId;
            mFilterPresent.requestFilterTags(subjectId);

            // Each committed row is deep-copied so that edits in the popup cannot change committed
            // selections before confirm. When the committed list is empty, the working list stays
            // empty and onTagsChange fills it from fresh tags instead.
            mTempFilterItemDataList.clear();
            for (Object o : mFilterItemDataList) {
                HomeFilterItemData homeFilterItemData = new HomeFilterItemData();
                homeFilterItemData.deepCopy((HomeFilterItemData) o);
                mTempFilterItemDataList.add(homeFilterItemData);
            }
            // Registration must precede the post so that this instance receives the refresh that
            // computes the bean and count for the restored state.
            EventBus.getDefault().register(this);
            EventBus.getDefault().post(new FilterRefresh());
        }
    }

    /**
     * The animator is created once and slides the panel from -800 px to 0 over 150 ms. The start
     * callback makes the panel visible, since show() and tab clicks set it to GONE.
     */
    private void startAnimatorIn() {
        if (mAnimatorIn == null) {
            mAnimatorIn = ObjectAnimator.ofFloat(mFilterLayout, "translationY", -800, 0);
            mAnimatorIn.setDuration(150);
        }
        mAnimatorIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tip cover appears only the first time, and the flag is saved at once. After
                // 5000 ms it is hidden only if the popup is still showing, because dismiss()
                // already hides it otherwise.
                if (!SettingManager.getInstance().hasFilterTipShowed()) {
                    final View tipCover = getContentView().findViewById(R.id.filter_cover_tip);
                    tipCover.setVisibility(View.VISIBLE);
                    SettingManager.getInstance().setFilterTipShowed(true);
                    tipCover.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowing()) {
                                tipCover.setVisibility(View.GONE);
                            }
                        }
                    }, 5000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorIn.start();
    }

    @Override
    public void dismiss() {
        // Only the window teardown depends on isShowing(). Clearing the working list and
        // unregistering from EventBus run on every call, including calls from onError or the
        // cancel listener.
        if (isShowing()) {
            getContentView().findViewById(R.id.filter_cover_tip).setVisibility(View.GONE);
            super.dismiss();
        }
        mTempFilterItemDataList.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. A clearing event drops the bean. Otherwise each selected label
     * becomes one FilterForm tagged with its row's id; for example, row tyepeId 3 with labels 7
     * and 9 selected gives forms (tagId 3, subId 7) and (tagId 3, subId 9). Either way the count
     * is then requested for the current tab's subject.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FilterRefresh event) {
        if (event.isClearFilter) {
            mCourseFilterBean = null;
        } else {
            mCourseFilterBean = new CourseFilterBean();
            mCourseFilterBean.studentFilterForms = new ArrayList<>();
            for (Object item : mTempFilterItemDataList) {
                if (item instanceof HomeFilterItemData) {
                    HomeFilterItemData homeFilterItemData = (HomeFilterItemData) item;
                    for (HomeFilterSubLabelData subLabelData : homeFilterItemData.labels) {
                        if (subLabelData.isSelected) {
                            FilterForm filterForm = new FilterForm();
                            filterForm.subId = subLabelData.labelId;
                            filterForm.subName = subLabelData.labelName;
                            filterForm.tagId = homeFilterItemData.tyepeId;
                            mCourseFilterBean.studentFilterForms.add(filterForm);
                        }
                    }
                }
            }
        }

        updateClearState();
        mFilterPresent.requestCourseCount(mSubjectLabelList.get(mTabIndex).subjectId, mLongitude, mLatitude, mCourseFilterBean);
    }

    @Override
    public void onTagsChange(FilterBean filterBean) {
        // Rows are built only when the working list is empty, so selections restored in show() are
        // kept instead of being replaced by unselected tags.
        if (mActivityTabLayout != null && mTempFilterItemDataList.isEmpty()) {
            resetTagsValues(filterBean);
        }
        initFilterRecyclerView();
        startAnimatorIn();
    }

    /**
     * Appends one row per tag group, with every label unselected; callers make sure the list is
     * empty first.
     */
    private void resetTagsValues(FilterBean filterBean) {
        for (Data data : filterBean.data) {
            HomeFilterItemData homeFilterItemData = new HomeFilterItemData();
            homeFilterItemData.filterType = data.tagName;
            homeFilterItemData.tyepeId = data.tagId;
            for (SubLabel subLabel : data.subLabel) {
                HomeFilterSubLabelData subLabelData = new HomeFilterSubLabelData();
                subLabelData.labelId = subLabel.subId;
                subLabelData.isSelected = false;
                subLabelData.labelName = subLabel.subName;
                homeFilterItemData.labels.add(subLabelData);
            }
            mTempFilterItemDataList.add(homeFilterItemData);
        }
    }

    /**
     * Drops the committed selections and the bean, then reports onFilter(false, false, ...); the
     * working list and the visible rows are not touched.
     */
    public void resetFilter() {
        mFilterItemDataList.clear();
        mCourseFilterBean = null;
        if (mOnFilterListener != null) {
            boolean isFilter = false;
            mOnFilterListener.onFilter(isFilter, isFilter, mTabIndex, mCourseFilterBean);
        }
    }

    @Override
    public void onClassSumChange(FilterCountBean filterCountBean) {
        // The filter_confirm string is used as a format pattern, and filterCountBean.data is the
        // value substituted into it.
        String cometext = mContext.getResources().getString(R.string.filter_confirm);
        cometext = String.format(cometext, filterCountBean.data);
        mFilterConfirmTextView.setText(cometext);
    }

    /**
     * Any presenter failure closes the popup, which also discards the working copy.
     */
    @Override
    public void onError() {
        dismiss();
    }

    public interface OnFilterListener {
        /**
         * isFilter is true from confirm and false from resetFilter; isEnableFilter comes from
         * isFilter(), which is true only when at least one label is selected.
         */
        void onFilter(boolean isFilter, boolean isEnableFilter, int tabIndex, CourseFilterBean courseFilterBean);

        void onCancel();
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        mOnFilterListener = onFilterListener;
    }
}
