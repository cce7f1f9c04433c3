/*
 * Callbacks for a home screen: onDataChanged delivers the main bean with the title bar data and a
 * first item as a fastjson JSONObject, while onHeaderArrival and onTitleBarDataReceived deliver
 * those header pieces without the bean.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.helper.present.entity.main.MainBean;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TitleBarData;

public interface IHomeView {

    void onDataChanged(MainBean bean, TitleBarData titleBarData, JSONObject firstItem);

    void onFilterShow(boolean needLoading);

    void onTitleBarDataReceived(TitleBarData titleBarData);

    void showError(int code);

    void beforeLoading(boolean isAppbarFixed);

    void afterLoading();

    void onHeaderArrival(TitleBarData titleBarData, JSONObject firstItem);
}
