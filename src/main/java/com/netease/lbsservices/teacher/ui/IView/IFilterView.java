/*
 * Callbacks for a filter screen that deliver filter tags and a class count separately; onError
 * passes no details.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.filter.FilterBean;
import com.netease.lbsservices.teacher.helper.present.entity.filtercount.FilterCountBean;

public interface IFilterView {
    void onError();

    void onTagsChange(FilterBean bean);

    void onClassSumChange(FilterCountBean bean);
}
