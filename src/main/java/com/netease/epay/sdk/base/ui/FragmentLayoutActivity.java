/*
 * Its content is one FrameLayout showing the top of a Fragment stack: setContentFragment pushes
 * and shows a page, and back pops to the previous one. When only one page is left, back exits with
 * USER_ABORT, or first asks the user in a two-button dialog if getExitDialogMsg returns text. The
 * top page can take over the back action through FullSdkFragment.backKeyAction, and the stack is
 * handed to a redirect handler so it can return to an earlier page.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.RedirectHandlerImpl;

import java.util.Stack;

/**
 * 以一叠 Fragment 为页面的界面，返回时回到上一页
 */
public abstract class FragmentLayoutActivity extends SdkActivity {
    public static final int FRAGMENT_LAYOUT_ID = R.id.fragment_content;
    /**
     * Holds the pages in order with the shown page on top. Replace without addToBackStack means
     * the fragment manager keeps none of the earlier pages, so this stack alone remembers them.
     */
    protected final Stack<Fragment> fragments = new Stack<>();

    public abstract Fragment getFirstFragment();

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(this);
        // No layout file is inflated, so the container gets its id in code; every transaction
        // targets this id.
        layout.setId(FRAGMENT_LAYOUT_ID);
        setContentView(layout);
        Fragment first = getFirstFragment();
        if (first != null) {
            setContentFragment(first);
        }
    }

    /**
     * 把页面栈交给回跳处理者，它据此退回到出错字段所在的页面
     */
    public void setFragments(RedirectHandlerImpl redirectHandler) {
        // Passes the stack object itself rather than a copy, so the handler works on the same
        // pages this activity pops and shows.
        redirectHandler.setFragments(fragments);
    }

    public void setContentFragment(Fragment fragment) {
        fragments.push(fragment);
        show(fragment);
    }

    private void show(Fragment fragment) {
        // commitAllowingStateLoss lets a page change after onSaveInstanceState without throwing,
        // but that change may be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(FRAGMENT_LAYOUT_ID, fragment).commitAllowingStateLoss();
    }

    @Override
    public void back(View view) {
        // An empty stack gives null, which skips the page hook and falls through to the exit
        // branches.
        Fragment top = fragments.isEmpty() ? null : fragments.peek();
        if (top instanceof FullSdkFragment && ((FullSdkFragment) top).backKeyAction()) {
            return;
        }
        // With pages A, B and C, back pops C and shows B again; with only A left, control goes to
        // the exit branches.
        if (fragments.size() > 1) {
            fragments.pop();
            show(fragments.peek());
        } else if (getExitDialogMsg() == null) {
            exitNotify(ErrorCode.CUSTOM_CODE.USER_ABORT);
        } else {
            // Cancel (left) calls exitDialogLeftClick, which does nothing by default, so the user
            // stays on the page; OK (right) exits with USER_ABORT.
            TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public void rightClick() {
                    exitDialogRightClick();
                }

                @Override
                public void leftClick() {
                    exitDialogLeftClick();
                }

                @Override
                public String getMsg() {
                    return getExitDialogMsg();
                }

                @Override
                public String getLeft() {
                    return getString(R.string.epaysdk_cancel);
                }

                @Override
                public String getRight() {
                    return getString(R.string.epaysdk_ok);
                }
            }).show(getSupportFragmentManager(), TwoButtonMessageFragment.class.getSimpleName());
        }
    }

    /**
     * 离开最后一页时结束业务；默认只关闭界面
     */
    public void exitNotify(ErrorCode.CUSTOM_CODE code) {
        // Subclasses override this to report the result; the default only finishes the activity.
        finish();
    }

    /**
     * 离开最后一页前询问用户的话，null 时不询问
     */
    protected String getExitDialogMsg() {
        return null;
    }

    protected void exitDialogLeftClick() {
    }

    protected void exitDialogRightClick() {
        exitNotify(ErrorCode.CUSTOM_CODE.USER_ABORT);
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same logic as a back tap, with no view.
        back(null);
    }
}
