/*
 * Grade picker that lays out twelve grade labels from itemContents as four rows of three. Clicking
 * a label stores its text, highlights it and notifies the listener with Action_Item and the grade
 * id. The cancel and save buttons report the stored text and its id. On inflation it highlights
 * the grade already recorded in RunTimeDataManager, if one is selected.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;

import java.util.ArrayList;

public class GradeSelectWidget extends LinearLayout implements View.OnClickListener {
    /**
     * Action ids passed as the first argument of onSelectOptionButton.
     */
    public static final int Action_Done = 1;
    public static final int Action_Cancel = 2;
    public static final int Action_Item = 3;

    /**
     * Null until a label is clicked, so cancel or save before that report null with grade id 0.
     */
    private String mSelectText;

    private LinearLayout primarySchool1;
    private LinearLayout primarySchool2;
    private LinearLayout middleSchool;
    private LinearLayout highSchool;

    private TextView cancelTv;
    private TextView saveTv;
    private View titleBar;
    private OnTitleBarClick mOnTitleBarClick;

    /**
     * Row order must match the rows of itemContents, because bindItemViews uses the same index i
     * for both.
     */
    private ArrayList<LinearLayout> itemViews = new ArrayList<LinearLayout>();


    public GradeSelectWidget(Context context) {
        super(context);
    }

    public GradeSelectWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradeSelectWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflation must come first so the views exist when bindView looks them up.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
        bindView();
    }


    /**
     * Order matters: findViews fills the row fields before addItemViews adds them, and
     * bindItemViews then loops over the filled list.
     */
    private void bindView() {

        findViews();
        addItemViews();
        bindItemViews();
    }

    private void bindItemViews() {
        cancelTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);

        int itemViewsSize = itemViews.size();
        // Each row layout is expected to hold children with ids lesson_1 to lesson_3, which get
        // the labels itemContents[i][0] to [2].
        for (int i = 0; i < itemViewsSize; i++) {
            LinearLayout itemViews_temp = itemViews.get(i);
            final TextView lesson1 = (TextView) itemViews_temp.findViewById(R.id.lesson_1);
            lesson1.setText(itemContents[i][0]);
            lesson1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is read back from the view, which is the label set just above, so
                    // findGradeId finds it in itemContents.
                    mSelectText = lesson1.getText().toString();
                    updateSelectState(mSelectText);
                    if (mOnTitleBarClick != null) {
                        mOnTitleBarClick.onSelectOptionButton(Action_Item, mSelectText, findGradeId(mSelectText));
                    }
                }
            });
            final TextView lesson2 = (TextView) itemViews_temp.findViewById(R.id.lesson_2);
            lesson2.setText(itemContents[i][1]);
            lesson2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectText = lesson2.getText().toString();
                    updateSelectState(mSelectText);
                    if (mOnTitleBarClick != null) {
                        mOnTitleBarClick.onSelectOptionButton(Action_Item, mSelectText, findGradeId(mSelectText));
                    }
                }
            });
            final TextView lesson3 = (TextView) itemViews_temp.findViewById(R.id.lesson_3);
            lesson3.setText(itemContents[i][2]);
            lesson3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectText = lesson3.getText().toString();
                    updateSelectState(mSelectText);
                    if (mOnTitleBarClick != null) {
                        mOnTitleBarClick.onSelectOptionButton(Action_Item, mSelectText, findGradeId(mSelectText));
                    }
                }
            });
        }

        // Only the highlight is restored here; mSelectText stays null until the user clicks a
        // label.
        if(RunTimeDataManager.getInstance().isGradeSelected()){
            updateSelectState(RunTimeDataManager.getInstance().getGradeOptionText());
        }
    }

    /**
     * Compares each direct TextView child of every row with currentSelectTxt. The match gets the
     * selected color and background, and all others get the defaults. Children that are not
     * TextViews are skipped. Text that matches no label resets every label to default.
     */
    public void updateSelectState(String currentSelectTxt) {

        int itemViewsSize = itemViews.size();
        for (int i = 0; i < itemViewsSize; i++) {
            LinearLayout itemViews_temp = itemViews.get(i);
            int lessonSize = itemViews_temp.getChildCount();

            for(int j =0;j<lessonSize;j++){
                View lesson = itemViews_temp.getChildAt(j);
                if(lesson instanceof TextView){
                    String content = ((TextView) lesson).getText().toString();
                    if(content.equals(currentSelectTxt)){
                        ((TextView) lesson).setTextColor(getResources().getColor(R.color.hlhk_color_gradle_font_select));
                        lesson.setBackgroundResource(R.drawable.uc_grade_select);
                    }else{
                        ((TextView) lesson).setTextColor(getResources().getColor(R.color.hlhk_color_gradle_font_default));
                        lesson.setBackgroundResource(R.drawable.uc_grade_default);
                    }
                }
            }
        }

    }

    /**
     * Order is primary lower, primary upper, middle, high, matching the rows of itemContents.
     */
    private void addItemViews() {
        itemViews.add(primarySchool1);
        itemViews.add(primarySchool2);
        itemViews.add(middleSchool);
        itemViews.add(highSchool);
    }

    public void hideTitleBar() {
        titleBar.setVisibility(GONE);
    }

    /**
     * selectText may be null, and gradeId is 1 to 12, or 0 when the text matches no label.
     */
    public interface OnTitleBarClick {
        public void onSelectOptionButton(int actionId,String selectText,int gradeId);
    }

    public void setOnTitleBarClick(OnTitleBarClick onTitleBarClick) {
        mOnTitleBarClick = onTitleBarClick;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.grade_select_layout, this, true);
    }

    private void findViews() {
        // This id comes from the im.plugin R class, not the application's, so the inflated layout
        // must include a view with that id.
        titleBar = findViewById(im.plugin.R.id.title_bar);
        cancelTv = (TextView) findViewById(R.id.grade_cancel);
        saveTv = (TextView) findViewById(R.id.grade_save);
        primarySchool1 = (LinearLayout) findViewById(R.id.primary_school_1);
        primarySchool2 = (LinearLayout) findViewById(R.id.primary_school_2);
        middleSchool = (LinearLayout) findViewById(R.id.middle_school);
        highSchool = (LinearLayout) findViewById(R.id.high_school_1);
    }

    /**
     * Only the cancel and save buttons use this listener; labels have their own listeners, and any
     * other id is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.grade_cancel:
                if (mOnTitleBarClick != null)
                    mOnTitleBarClick.onSelectOptionButton(Action_Cancel,mSelectText,findGradeId(mSelectText));
                break;
            case R.id.grade_save:
                if (mOnTitleBarClick != null)
                    mOnTitleBarClick.onSelectOptionButton(Action_Done,mSelectText,findGradeId(mSelectText));
                break;
            default:
                break;
        }
    }

    /**
     * Rows run from lower primary to upper high school, three grades each; findGradeId numbers
     * them in row-major order.
     */
    public static String[][] itemContents = {
            {"一年级", "二年级", "三年级"}, {"四年级", "五年级", "六年级"}, {"初一", "初二", "初三"}, {"高一", "高二", "高三"}
    };

    /**
     * Returns 1+i*3+j for the first match. For example, "一年级" at [0][0] gives 1, "初二" at [2][1]
     * gives 1+6+1=8, and "高三" at [3][2] gives 12. Null or unknown text returns 0. The 4 by 3 loop
     * bounds must match the shape of itemContents.
     */
    private int findGradeId(String slectText){
        for(int i =0;i<4;i++){
            for(int j=0;j<3;j++){
                if(itemContents[i][j].equals(slectText)){
                    return 1+i*3+j;
                }
            }
        }

        return 0;
    }
}
