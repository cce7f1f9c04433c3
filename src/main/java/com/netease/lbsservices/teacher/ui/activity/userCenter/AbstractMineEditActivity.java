/*
 * Base activity whose setContentView looks up an optional title bar and binds its action button,
 * labelled by getActionText, to the subclass's saveEditAndExit.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import android.app.Activity;
import android.view.View;

import im.plugin.R;

import user.common.view.ActivityTitleBar;

public abstract class AbstractMineEditActivity extends Activity {
    protected ActivityTitleBar mActivityTitleBar;

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // The lookup runs after super.setContentView so the view exists; layouts without title_bar
        // are left unwired.
        mActivityTitleBar = (ActivityTitleBar) findViewById(R.id.title_bar);
        if (null != mActivityTitleBar) {
            mActivityTitleBar.setAction(getString(getActionText()), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveEditAndExit();
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public boolean overridePendingTransition() {
        return true;
    }

    public int getActionText() {
        return R.string.ok;
    }

    public abstract void saveEditAndExit();
}
