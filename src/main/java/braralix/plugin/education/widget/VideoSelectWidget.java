/*
 * Shows up to four answer options as circular items in a row and tracks which one is selected.
 * dynamicBuildLayout inflates one item per option string. A tap, or setSelectPosition, stores the
 * index, recolours all items and notifies the listener. getCurrentText reads the selected item's
 * label.
 */
package braralix.plugin.education.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import braralix.plugin.R;
import braralix.plugin.share.CircleImageView;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;

public class VideoSelectWidget extends LinearLayout {

	/**
	 * Fixed at 4 by the constructor; it sizes the three arrays and caps how many options are
	 * shown.
	 */
	protected int           TotalCount;
	protected FrameLayout[] mItemContainer;
	protected TextView[] mTextView;
	protected CircleImageView[] mCircleImageView;
	/**
	 * -1 means nothing is selected.
	 */
	protected int           mSelectIndex;
	protected OnItemChangeListener mOnItemChangeListener;



	public VideoSelectWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		TotalCount = 4;
		this.mItemContainer = new FrameLayout[TotalCount];
		this.mTextView = new TextView[TotalCount];
		mCircleImageView = new CircleImageView[TotalCount];
		this.mSelectIndex = -1;
	}

	public interface OnItemChangeListener {
		void onAnswerChanged(View item ,int position);

	}
	/**
	 * A null array is ignored. Existing items are not removed here, so a caller must remove them
	 * before rebuilding.
	 */
	public void dynamicBuildLayout(String[] answerArray){
		if(answerArray != null){
			addItemView(answerArray);
		}
	}

	private void addItemView(String[] answerArray){
		// For six options, min(6, 4) gives four items; for two, only two slots are filled and the
		// rest stay null.
		int arraySize = Math.min(answerArray.length, TotalCount);
		for(int pos = 0 ; pos < arraySize ; pos++ ){
			FrameLayout singleItem = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_select_item, null, false);
			TextView itemText = (TextView) singleItem.findViewById(R.id.video_answer_txt);
			FrameLayout itemWrap = (FrameLayout) singleItem.findViewById(R.id.video_answer_wrap);
			CircleImageView itemImage = (CircleImageView) singleItem.findViewById(R.id.video_answer_bg);
			// Each item is 65dp square with a 34dp left margin, converted to pixels for the
			// current density.
			LinearLayout.LayoutParams params = new LayoutParams(DisplayUtil.dip2px(getContext(), 65),
					DisplayUtil.dip2px(getContext(), 65));
			params.leftMargin = DisplayUtil.dip2px(getContext(), 34);
			singleItem.setLayoutParams(params);
			mTextView[pos] = itemText;
			mItemContainer[pos] = itemWrap;
			mCircleImageView[pos] = itemImage;
			mTextView[pos].setText(answerArray[pos]);
			// Each listener keeps its own position, so a tap reports the item's index rather than
			// the final loop value.
			final int finalPos = pos;
			mItemContainer[pos].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPerformAction(finalPos);
					if (mOnItemChangeListener != null) {
						mOnItemChangeListener.onAnswerChanged(v,finalPos);
					}
				}
			});
			addView(singleItem);
		}
	}

	public int getCurrentIndex(){
		return mSelectIndex;
	}

	/**
	 * Returns null when nothing is selected; a selected item returns its option string.
	 */
	public String getCurrentText() {
		String retText = null;
		if(mSelectIndex != -1 && mTextView[mSelectIndex].getText()!= null){
			retText = mTextView[mSelectIndex].getText().toString();
		}
		return retText;
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Positions of 4 or more are ignored, leaving the previous selection and colours unchanged.
	 */
	protected void selectPerformAction(int selectPos) {
		if (selectPos < TotalCount) {
			mSelectIndex = selectPos;
			fireTheTargetShow(mSelectIndex);
		}
	}

	public void setOnAnswerChangeListener(OnItemChangeListener answerChangeListener) {
		mOnItemChangeListener = answerChangeListener;
	}

	/**
	 * Selects from code and notifies the listener with the item's container, just as a tap would.
	 */
	public void setSelectPosition(int pos) {
		selectPerformAction(pos);
		if(mOnItemChangeListener != null){
			mOnItemChangeListener.onAnswerChanged(mItemContainer[mSelectIndex], mSelectIndex);
		}
	}

	/**
	 * The selected item gets the logo colour with white text, and the others get white with black
	 * text.
	 */
	protected void fireTheTargetShow(int fireIndex) {
		for(int pos = 0 ; pos < TotalCount ; pos++){
			// fewer options than TotalCount leave empty slots
			if(mCircleImageView[pos] == null || mTextView[pos] == null){
				continue;
			}
			if(pos == fireIndex){
				mCircleImageView[pos].setImageResource(R.color.hlhk_logo_color);
				mTextView[pos].setTextColor(Color.parseColor("#ffffffff"));
			}else{
				mCircleImageView[pos].setImageResource(R.color.white);
				mTextView[pos].setTextColor(Color.parseColor("#ff000000"));

			}
		}
	}



}
