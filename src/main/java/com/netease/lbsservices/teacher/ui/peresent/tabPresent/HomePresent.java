package com.netease.lbsservices.teacher.ui.peresent.tabPresent;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.filter.CourseFilterBean;
import com.netease.lbsservices.teacher.helper.present.entity.filter.FilterBean;
import com.netease.lbsservices.teacher.helper.present.entity.main.MainBean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.IView.IHomeView;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TitleBarData;
import com.netease.lbsservices.teacher.ui.delegate.tabDelegate.HomeDelegate;

/**
 * Feeds the home tab: the place (the address chosen, else the device's location), the title bar,
 * the header (banners, open class, course row, tab icons), then the course list near the place
 * (step 1, offline courses) and online (step 2), page by page, for the grade chosen.
 */
public class HomePresent {
    /** The subject id the home sends before the user picked one: no subject, all courses. */
    private static final int NO_SUBJECT = -1;

    /**
     * The context passed in is not kept.
     */
    private final IHomeView mHomeView;

    public HomePresent(Context context, IHomeView view) {
        mHomeView = view;
    }

    /** Shows the filter entry when the server has filter tags. */
    public void requestFilterTags() {
        // NO_SUBJECT asks for the tags of all subjects.
        HttpClientHelper.requestFilterTags(NO_SUBJECT, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                FilterBean bean = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, FilterBean.class);
                // A missing body, missing data or an empty tag list hides the filter, as a network
                // failure does.
                mHomeView.onFilterShow(bean != null && bean.data != null && !bean.data.isEmpty());
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String response) {
                mHomeView.onFilterShow(false);
            }
        });
    }

    /**
     * Reloads the whole home: with an address chosen it is the place, otherwise the location
     * service's next fix (the home's location listener takes it).
     */
    public void requestNew(Context context, InitCallBack callBack) {
        RunTimeDataManager runtime = RunTimeDataManager.getInstance();
        // With a chosen address, its coordinates go to init as latitude, then longitude, and the
        // title is built at once. Without one, only loading is shown; the location fix drives the
        // rest.
        if (runtime.isHomeAddressSelected()) {
            callBack.init(runtime.getSelectedLat(), runtime.getSelectedLog(), runtime.getSelectedAddress());
            requestTitleData(runtime.getSelectedAddress(), true);
        } else {
            mHomeView.beforeLoading(true);
            runtime.locationService.start();
        }
    }

    /** The title bar of the place and the grade chosen; refresh empties the list first. */
    public void requestTitleData(String locationDescribe, boolean refresh) {
        if (refresh) {
            mHomeView.beforeLoading(true);
        }
        TitleBarData titleBarData = new TitleBarData();
        // A null place shows an empty description.
        titleBarData.buildDesc = locationDescribe == null ? "" : locationDescribe;
        RunTimeDataManager runtime = RunTimeDataManager.getInstance();
        // The prompt text stands in until a grade has been chosen.
        titleBarData.gradeName = runtime.isGradeSelected() ? runtime.getGradeOptionText() : "选择年级";
        mHomeView.onTitleBarDataReceived(titleBarData);
    }

    public void requestHeader(double longitude, double latitude, int subjectId, final TitleBarData titleBarData) {
        // Coordinates go as {longitude, latitude}, longitude first.
        HttpClientHelper.requestDynamicHome(grade(), new double[]{longitude, latitude}, subjectId,
                RunTimeDataManager.getInstance().getTabMd5(), new TextResponseCallback() {
                    @Override
                    public void onSuccess(String url, int statusCode, String response) {
                        JSONObject header = null;
                        JSONObject reply = TextUtils.isEmpty(response) ? null : JSON.parseObject(response);
                        // A reply without status 200 still calls onHeaderArrival, with a null
                        // header. Only a network failure shows the error view.
                        if (reply != null && reply.getIntValue("status") == 200) {
                            header = reply.getJSONObject("data");
                        }
                        mHomeView.onHeaderArrival(titleBarData, header);
                    }

                    @Override
                    public void onFailure(String url, int statusCode, Throwable throwable, String response) {
                        mHomeView.showError(ErrorView.TYPE_NETWORK_ERROR);
                    }
                });
    }

    /** The first page of a step, with the title bar and header that go above it (or null). */
    public void requestPage(double longitude, double latitude, int subjectId, int step, TitleBarData titleBarData,
                            CourseFilterBean filter, JSONObject headerJson) {
        // Pages start at 1. Only the OFFLINE step asks for offline courses; any other step asks
        // for online ones.
        HttpClientHelper.requestDynamicList(grade(), new double[]{longitude, latitude}, 1, subjectId,
                step == HomeDelegate.OFFLINE, filter, new PageCallback(titleBarData, headerJson));
    }

    public void requestPageNext(double longitude, double latitude, int subjectId, int step, int pageIndex,
                                CourseFilterBean filter) {
        HttpClientHelper.requestDynamicList(grade(), new double[]{longitude, latitude}, pageIndex, subjectId,
                step == HomeDelegate.OFFLINE, filter, new PageCallback(null, null));
    }

    private static int grade() {
        // The grade is read at every request, so a grade changed after the first page applies to
        // the pages after it.
        return RunTimeDataManager.getInstance().getGradeOptionIndex();
    }

    private class PageCallback implements TextResponseCallback {
        private final TitleBarData mTitleBarData;
        private final JSONObject mHeaderJson;

        PageCallback(TitleBarData titleBarData, JSONObject headerJson) {
            mTitleBarData = titleBarData;
            mHeaderJson = headerJson;
        }

        @Override
        public void onSuccess(String url, int statusCode, String response) {
            MainBean bean = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, MainBean.class);
            // An empty body or a status other than 200 shows the common error, while a network
            // failure shows the network error. afterLoading runs only on success, after the data.
            if (bean == null || bean.status != 200) {
                mHomeView.showError(ErrorView.COMMON_ERROR);
                return;
            }
            mHomeView.onDataChanged(bean, mTitleBarData, mHeaderJson);
            mHomeView.afterLoading();
        }

        @Override
        public void onFailure(String url, int statusCode, Throwable throwable, String response) {
            mHomeView.showError(ErrorView.TYPE_NETWORK_ERROR);
        }
    }

    public interface InitCallBack {
        void init(double lat, double log, String des);
    }
}
