package com.netease.lbsservices.teacher.ui.activity.userCenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.GradeSelectWidget;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

/**
 * The grade choice: "save" keeps the grade tapped as the one the courses are for and answers
 * RESULT_OK; "cancel" (or save with nothing tapped) leaves the grade as it was.
 */
public class UserCenterGradeActivity extends BaseFragmentActivity implements GradeSelectWidget.OnTitleBarClick {
    /** Extra "page_from": the home opened the screen. */
    public static final String HOME = "home";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_grade_activity);
        GradeSelectWidget gradeSelectWidget = findViewById(R.id.grade_select_widget);
        gradeSelectWidget.setOnTitleBarClick(this);
        // A missing or empty previous grade leaves the widget's own default selection in place.
        String preGrade = getIntent().getStringExtra("pre_grade_TEXT");
        if (!TextUtils.isEmpty(preGrade)) {
            gradeSelectWidget.updateSelectState(preGrade);
        }
    }

    @Override
    public void onSelectOptionButton(int actionId, String selectText, int gradeId) {
        // Only a save with a real grade (id above 0) stores it, first the option and then the
        // selected flag, and answers RESULT_OK. A tap on an item only moves the selection. Any
        // other action closes with no result.
        if (actionId == GradeSelectWidget.Action_Done && gradeId > 0) {
            RunTimeDataManager.getInstance().saveGradeOption(selectText, gradeId);
            RunTimeDataManager.getInstance().saveGradeSelected();
            setResult(RESULT_OK);
            finish();
        } else if (actionId != GradeSelectWidget.Action_Item) {
            finish();
        }
    }
}
