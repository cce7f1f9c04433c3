/*
 * Lets a user inspect views of the foreground activity by drawing a mark over a chosen view and,
 * for text views, showing its class, text color, size in dp and letter spacing. In manual mode a
 * full-screen touch layer passes taps to a click detector, and each tap point is resolved to the
 * deepest qualifying view under it. In auto mode a layout and scroll observer on the activity's
 * content root re-marks that root after each change. The base class drives attach and detach per
 * activity. The mode flag is static, so it outlives the singleton instance until
 * removeUiController resets it.
 */
package com.prirovio.activity.LayoutApp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.prirovio.R;
import com.prirovio.activity.LayoutApp.util.DensityUtil;

public class LayoutCheckController extends LayoutCheckControllerBase {
    /**
     * Single shared instance; removeUiController clears it, so the next getInstance builds a fresh
     * controller, whose base constructor subscribes and attaches again.
     */
    private static LayoutCheckController mLayoutCheckControl = null;
    /**
     * True for manual (tap to pick) marking, false for automatic; being static, its value carries
     * over to a new instance.
     */
    private static boolean mIsManualMark = true;
    /**
     * Scratch rect and location buffer reused by hitTestView for every tested view, so hit testing
     * allocates nothing per node.
     */
    private Rect hitRect = new Rect();
    private int[] location = new int[2];
    private ViewGroup layoutAppTouchView;
    private LayoutAppMarkView layoutAppMarkView;
    private ViewChangeObserver viewChangeObserver;
    private ClickGestureMock gestureHandler;
    private TextView markTipView;
    private Switch newSwitch;
    private LayoutCheckController() {
    }

    /**
     * Constructing the controller runs the base constructor, which subscribes to activity events
     * and attaches to the top activity straight away.
     */
    public static LayoutCheckController getInstance() {
        if (mLayoutCheckControl == null) {
            mLayoutCheckControl = new LayoutCheckController();
        }
        return mLayoutCheckControl;
    }

    @Override
    protected void onCreate() {
        // Runs from the base constructor before open() attaches, so the observer and gesture
        // handler already exist when onAttach or a touch needs them.
        viewChangeObserver = new ViewChangeObserver();
        viewChangeObserver.setCallback(new Runnable() {
            @Override
            public void run() {
                // Layout or scroll changes re-mark the content root only in auto mode.
                if (mIsManualMark == false) {
                    showMarkOnActivity(getActivity());
                }
            }
        });

        gestureHandler = new ClickGestureMock(new ClickGestureMock.Callback() {
            @Override
            public void onClick(View v, MotionEvent event) {
                if (getActivity() != null) {
                    // The tap's raw coordinates are matched against the content tree; a tap that
                    // hits no qualifying view leaves the current mark unchanged.
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    ViewGroup body = LayoutCheckUtil.getContentViewGroup(getActivity());
                    View closeView = findClosestView(body, x, y);
                    if (closeView != null) {
                        updateMarkView(closeView);
                    }
                }
            }

            @Override
            public void onLongClick(View v, MotionEvent event) {
            }
        });
    }

    @Override
    protected String getHostTag() {
        return "layout_app";
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        // The transparent mark view is added on top, and the touch layer is inserted at index 0,
        // behind everything else in the inflated layout.
        ViewGroup v = (ViewGroup) LayoutInflater.from(LayoutCheckUtil.getApplicationContext())
                .inflate(R.layout.tools_layout_mark, null, false);
        layoutAppMarkView = new LayoutAppMarkView(LayoutCheckUtil.getApplicationContext());
        ViewGroup.LayoutParams markViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutAppMarkView.setBackgroundColor(Color.TRANSPARENT);
        v.addView(layoutAppMarkView, markViewLayoutParams);
        layoutAppTouchView = new MaskTouchFrameLayout(LayoutCheckUtil.getApplicationContext());
        ViewGroup.LayoutParams tLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.addView(layoutAppTouchView, 0, tLayoutParams);
        layoutAppTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false in auto mode leaves the event unconsumed by this listener.
                return mIsManualMark ? gestureHandler.onTouch(v, event) : false;
            }
        });
        return v;
    }

    @Override
    protected void onContentViewCreated() {
         // Called once, right after the content view is first created, so these lookups search
         // inside it.
         markTipView = (TextView) findViewById(R.id.mark_tip);
        newSwitch = (Switch) findViewById(R.id.layout_app_mark_style);
        bindSwitchControl();
    }

    public void showUiController(boolean isManualMark) {
        mIsManualMark = isManualMark;
    }

    private void bindSwitchControl() {
        if (newSwitch != null) {
            newSwitch.setVisibility(View.VISIBLE);
            // Checked means manual; it is set before the listener is attached, so this initial
            // state triggers no mode change, while later toggles set the flag and restart marking.
            newSwitch.setChecked(true);
            newSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        showUiController(true);
                        startMarkView();
                        newSwitch.setText("人工标注");

                    } else {
                        showUiController(false);
                        startMarkView();
                        newSwitch.setText("自动标注");
                    }
                }
            });
        }
    }
    /**
     * Full teardown: forces manual mode, stops the observer and clears the mark, hides the
     * controls, detaches and unsubscribes through close(), then drops the singleton.
     */
    public void removeUiController() {
        mIsManualMark=true;
        manualMark();
        unBindSwitchControl();
        close();
        layoutAppMarkView.updateTargetView(null);
        mLayoutCheckControl = null;
    }

    private void unBindSwitchControl() {
        if (newSwitch != null) {
            newSwitch.setVisibility(View.GONE);
        }
        if (markTipView != null) {
            markTipView.setVisibility(View.GONE);
        }
    }
  /**
   * Leaving auto mode stops re-marking on the current activity and clears any mark until the user
   * taps.
   */
  private void manualMark() {
        if (getActivity() != null) {
            viewChangeObserver.unregister(LayoutCheckUtil.getContentViewGroup(getActivity()));
        }
        updateMarkView(null);

    }
    /**
     * Registering needs a live activity; without one the mark is simply cleared.
     */
    private void autoMark() {
        if (getActivity() != null) {
            viewChangeObserver.register(LayoutCheckUtil.getContentViewGroup(getActivity()));
        } else {
            updateMarkView(null);
        }
    }

    private void showMarkOnActivity(Activity context) {
        if (context != null) {
            ViewGroup vg = getContentViewGroup(context);
            updateMarkView(vg);
        }
    }

    /**
     * Null or a non-text view hides the tip. A TextView fills it with its class name, default text
     * color in hex, text size in dp and, from API 21, letter spacing. The tip is visible only in
     * manual mode, while the mark view always receives the target.
     */
    private void updateMarkView( View target) {
        if (target == null) {
            markTipView.setVisibility(View.GONE);
        } else if (target instanceof TextView) {
            String ss = target.getClass().getSimpleName() ;
            markTipView.setVisibility(mIsManualMark?View.VISIBLE:View.GONE);
            TextView tv = ( TextView) target;
            ss += ",颜色: 0x" + Integer.toHexString(tv.getTextColors().getDefaultColor());
            ss += ",字体: " + DensityUtil.px2dip(target.getContext(), tv.getTextSize()) + " dp";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ss += ",字间距M: " + tv.getLetterSpacing();
            }
            markTipView.setText(ss);
        } else {
            markTipView.setVisibility(View.GONE);
        }
        layoutAppMarkView.updateTargetView(target);
    }

    public static ViewGroup getContentViewGroup(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Depth-first search that tries children from the last index down and returns the deepest hit
     * before considering the parent. For example, if the children at index 0 and 1 both contain
     * the point, the one at index 1 is returned; a group itself is returned only when none of its
     * children qualifies.
     */
    private View findClosestView(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                View closeChild = findClosestView(vg.getChildAt(i), x, y);
                if (closeChild != null) {
                    return closeChild;
                }
            }
        }
        return hitTestView(v, x, y) ? v : null;
    }

    /**
     * Builds a window-space rect from getLocationInWindow plus the hit rect's width and height;
     * hidden views, and views rejected by isNotGWView, never match.
     */
    private boolean hitTestView(View v, int x, int y) {
        if (v.isShown()) {
            v.getLocationInWindow(location);
            v.getHitRect(hitRect);
            hitRect.set(location[0], location[1], location[0] + hitRect.width(), location[1] + hitRect.height());
            if (hitRect.contains(x, y) && isNotGWView()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads hitRect, so it is only meaningful right after hitTestView has filled it. Views at
     * least three quarters of the display height are rejected: on a 2000 px display the limit is
     * 1500, so a 1600 px container never matches.
     */
    private boolean isNotGWView() {
        WindowManager wm = (WindowManager) LayoutCheckUtil.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return hitRect.height() < height * 3 / 4;
    }

    @Override
    protected void onAttach(Activity context) {
        // Every attach, including one to a newly resumed activity, restarts marking in the current
        // mode.
        startMarkView();
    }
    /**
     * Auto mode registers the observer and also marks the content root immediately, instead of
     * waiting for the first layout change.
     */
    private void startMarkView(){
        if (mIsManualMark==true){
            Log.i("LayoutMark","人工");
            manualMark();
        }else {
            Log.i("LayoutMark","自动");
            autoMark();
            showMarkOnActivity(getActivity());
        }
    }

    @Override
    protected void onDetach(Activity context) {
        // Stops observing the activity being left and clears the mark, so no stale mark carries
        // over.
        viewChangeObserver.unregister(LayoutCheckUtil.getContentViewGroup(context));

        updateMarkView(null);

    }
}
