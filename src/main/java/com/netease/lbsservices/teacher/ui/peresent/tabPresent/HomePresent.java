// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.ui.peresent.tabPresent;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.helper.present.entity.filter.CourseFilterBean;
import com.netease.lbsservices.teacher.ui.IView.IHomeView;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TitleBarData;

public class HomePresent {
    public HomePresent(Context context, IHomeView view) {
    }

    public void requestFilterTags() {
    }

    public void requestNew(Context context, InitCallBack callBack) {
    }

    public void requestHeader(double longitude, double latitude, int subjectId, TitleBarData titleBarData) {
    }

    public void requestPage(double longitude, double latitude, int subjectId, int step, TitleBarData titleBarData,
                            CourseFilterBean filter, JSONObject headerJson) {
    }

    public void requestPageNext(double longitude, double latitude, int subjectId, int step, int pageIndex,
                                CourseFilterBean filter) {
    }

    public void requestTitleData(String locationDescribe, boolean refresh) {
    }

    public interface InitCallBack {
        void init(double lat, double log, String des);
    }
}
