/*
 * Draws a three-step progress bar from an inflated layout: three circles joined by two connector
 * lines, a half-length marker that can sit on either line, and a caption under each circle. XML
 * inflation reads a status and a line width. onFinishInflate then inflates the child layout,
 * caches its views, sizes the lines and margins from the width, and paints the status. Later,
 * forceRefreshView changes only colours and marker visibility; sizes stay as first computed.
 * Status 0 paints every part grey, and each higher step fills one more circle and colours the
 * lines up to it, until 3 fills them all.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;

public class GroupStatusView extends FrameLayout {

    /**
     * Stored only by the two-argument constructor, the one the layout inflater calls; the
     * attribute read and the dp conversions in initView use it.
     */
    private Context mContext;
    /**
     * Step to paint, one of STATUS_0 to STATUS_3; any other value makes initData leave the views
     * as they are.
     */
    private int mGroupStatus = 0;

    /**
     * Holds the dp value read from XML until initView runs, and the same width in pixels after
     * that; 0 means use the 60 dp default.
     */
    private int mLineWidth = 0;

    /**
     * Step values accepted by initData and forceRefreshView.
     */
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;

    public GroupStatusView(Context context) {
        super(context);
    }

    public GroupStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttributes(attrs);
    }


    public GroupStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the styleable by position, so index 0 must stay the status attribute and index 1 the
     * line width in the declaration order of R.styleable.group; a missing attribute yields 0. The
     * array is recycled straight away because TypedArray instances are pooled.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.group);
        mGroupStatus = typedArray.getInteger(0, 0);
        mLineWidth = typedArray.getInteger(1, 0);

        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are attached here, so the three calls must keep this order: findViews caches
        // them, initView sizes them, and initData colours them.
        LayoutInflater.from(getContext()).inflate(R.layout.group_status_view, this, true);
        findViews();
        initView();
        initData();
    }

    /**
     * 参数设置
     */
    private void initView() {
        // Converts dp to px in place, so initView must run only once; a second call would treat
        // the px value as dp. With the default 60 dp at density 2, the width becomes 120 px.
        if (mLineWidth == 0) {
            mLineWidth = DisplayUtil.dip2px(mContext, 60);
        } else {
            mLineWidth = DisplayUtil.dip2px(mContext, mLineWidth);
        }

        // Both connectors take the full width and both markers half of it, so a visible marker
        // covers half a line.
        mGroupConnect1.getLayoutParams().width = mLineWidth;
        mGroupConnect2.getLayoutParams().width = mLineWidth;

        mGroupIn1.getLayoutParams().width = mLineWidth / 2;
        mGroupIn2.getLayoutParams().width = mLineWidth / 2;

        // Margins change only when the parent supplies margin params; otherwise the positions stay
        // as the layout file sets them.
        if (mGroupStatus2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mGroupStatus2.getLayoutParams();
            // Circle offsets follow the line width: at 60 dp, circle 2 sits about 57 dp from the
            // left and circle 3 about 142 dp (2 × 60 + 22).
            params.leftMargin = mLineWidth - DisplayUtil.dip2px(mContext, 3);
        }
        if (mGroupStatus3.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mGroupStatus3.getLayoutParams();
            params.leftMargin = 2 * mLineWidth + DisplayUtil.dip2px(mContext, 22);
        }

        // Caption offsets use the same width: at 60 dp, caption 2 gets a left margin of about 41
        // dp and caption 3 about 36 dp.
        if (mStatus2Txt.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mStatus2Txt.getLayoutParams();
            params.leftMargin = mLineWidth - DisplayUtil.dip2px(mContext, 19);
        }
        if (mStatus3Txt.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mStatus3Txt.getLayoutParams();
            params.leftMargin = mLineWidth - DisplayUtil.dip2px(mContext, 24);
        }
    }

    /**
     * 强制刷新状态
     */
    public void forceRefreshView(int status) {
        // Repaints colours and marker visibility only; widths and margins from initView are kept.
        // It can only be called after inflation has finished, because the child views are looked
        // up in onFinishInflate.
        mGroupStatus = status;
        initData();
    }

    /**
     * 初始化展示状态
     */
    private void initData() {
        // Each case sets every circle, line, marker and caption, so moving between any two steps
        // leaves no colour behind from the earlier one. Filled circles use detail_group_status_1
        // with white text, and unfilled ones use detail_group_status_2 with grey text.
        switch (mGroupStatus) {
            case STATUS_0:
                mGroupStatus1.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_group_status_2));
                mGroupStatus1.setTextColor(getResources().getColor(R.color.hlhk_color_919699));

                mGroupStatus2.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_group_status_2));
                mGroupStatus2.setTextColor(getResources().getColor(R.color.hlhk_color_919699));

                mGroupStatus3.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_group_status_2));
                mGroupStatus3.setTextColor(getResources().getColor(R.color.hlhk_color_919699));

                mGroupConnect1.setBackgroundColor(getResources().getColor(braralix.plugin.R.color.hlhk_divider_line));
                mGroupConnect2.setBackgroundColor(getResources().getColor(braralix.plugin.R.color.hlhk_divider_line));

                mGroupIn1.setVisibility(View.GONE);
                mGroupIn2.setVisibility(View.GONE);
                mStatus1Txt.setTextColor(getResources().getColor(R.color.hlhk_color_919699));
                mStatus2Txt.setTextColor(getResources().getColor(R.color.hlhk_color_919699));
                mStatus3Txt.setTextColor(getResources().getColor(R.color.hlhk_color_919699));
                break;
            case STATUS_1:
                mGroupStatus1.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_group_status_1));
                mGroupStatus1.setTextColor(getResources().getColor(im.plugin.R.color.white));

                mGroupStatus2.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_group_status_2));
                mGroupStatus2.setTextColor(getResources().getColor(R.color.hlhk_color_919699));

                mGroupStatus3.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_group_status_2));
                mGroupStatus3.setTextColor(getResources().getColor(R.color.hlhk_color_919699));


                mGroupConnect1.setBackgroundColor(getResources().getColor(braralix.plugin.R.color.hlhk_divider_line));
                mGroupConnect2.setBackgroundColor(getResources().getColor(braralix.plugin.R.color.hlhk_divider_line));

                mGroupIn1.setVisibility(View.VISIBLE);
                mGroupIn2.setVisibility(View.GONE);
                mStatus1Txt.setTextColor(getResources().getColor(R.color.hlhk_color_616466));
                mStatus2Txt.setTextColor(getResources().getColor(R.color.hlhk_color_919699));
                mStatus3Txt.setTextColor(getResources().getColor(R.color.hlhk_color_919699));
                break;

            case STATUS_2:
                mGroupStatus1.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_group_status_1));
                mGroupStatus1.setTextColor(getResources().getColor(im.plugin.R.color.white));

                mGroupStatus2.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_group_status_1));
                mGroupStatus2.setTextColor(getResources().getColor(im.plugin.R.color.white));

                mGroupStatus3.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_group_status_2));
                mGroupStatus3.setTextColor(getResources().getColor(R.color.hlhk_color_919699));

                mGroupConnect1.setBackgroundColor(getResources().getColor(R.color.hlhk_logo_color));
                mGroupConnect2.setBackgroundColor(getResources().getColor(braralix.plugin.R.color.hlhk_divider_line));

                mGroupIn1.setVisibility(View.GONE);
                mGroupIn2.setVisibility(View.VISIBLE);
                mStatus1Txt.setTextColor(getResources().getColor(R.color.hlhk_color_616466));
                mStatus2Txt.setTextColor(getResources().getColor(R.color.hlhk_color_616466));
                mStatus3Txt.setTextColor(getResources().getColor(R.color.hlhk_color_919699));
                break;

            // Step 3: all circles and both lines are filled, and neither marker shows.
            case STATUS_3:
                mGroupStatus1.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_group_status_1));
                mGroupStatus1.setTextColor(getResources().getColor(im.plugin.R.color.white));

                mGroupStatus2.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_group_status_1));
                mGroupStatus2.setTextColor(getResources().getColor(im.plugin.R.color.white));

                mGroupStatus3.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_group_status_1));
                mGroupStatus3.setTextColor(getResources().getColor(im.plugin.R.color.white));

                mGroupConnect1.setBackgroundColor(getResources().getColor(R.color.hlhk_logo_color));
                mGroupConnect2.setBackgroundColor(getResources().getColor(R.color.hlhk_logo_color));

                mGroupIn1.setVisibility(View.GONE);
                mGroupIn2.setVisibility(View.GONE);
                mStatus1Txt.setTextColor(getResources().getColor(R.color.hlhk_color_616466));
                mStatus2Txt.setTextColor(getResources().getColor(R.color.hlhk_color_616466));
                mStatus3Txt.setTextColor(getResources().getColor(R.color.hlhk_color_616466));
                break;
            // Unknown values fall through with no change, so the view keeps whatever step it
            // showed before.
            default:
                break;
        }
    }

    private TextView mGroupStatus1;
    private View mGroupConnect1;
    private View mGroupIn1;
    private TextView mGroupStatus2;
    private View mGroupConnect2;
    private View mGroupIn2;
    private TextView mGroupStatus3;

    private TextView mStatus1Txt;
    private TextView mStatus2Txt;
    private TextView mStatus3Txt;

    /**
     * The casts require the circle and caption ids in group_status_view to be TextViews; the lines
     * and markers may be any view.
     */
    private void findViews() {
        mGroupStatus1 = (TextView) findViewById(R.id.group_status_1);
        mGroupConnect1 = findViewById(R.id.group_connect_1);
        mGroupIn1 = findViewById(R.id.group_in_1);
        mGroupStatus2 = (TextView) findViewById(R.id.group_status_2);
        mGroupConnect2 = findViewById(R.id.group_connect_2);
        mGroupIn2 = findViewById(R.id.group_in_2);
        mGroupStatus3 = (TextView) findViewById(R.id.group_status_3);

        mStatus1Txt = (TextView) findViewById(R.id.status1_txt);
        mStatus2Txt = (TextView) findViewById(R.id.status2_txt);
        mStatus3Txt = (TextView) findViewById(R.id.status3_txt);
    }
}
