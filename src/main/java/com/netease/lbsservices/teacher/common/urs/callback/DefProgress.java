/*
 * Progress handler whose done and progress hooks do nothing, for requests that show no progress.
 */
package com.netease.lbsservices.teacher.common.urs.callback;

import com.netease.loginapi.expose.Progress;

public class DefProgress implements Progress
{

    @Override
    public void onDone(boolean done)
    {

    }

    @Override
    public void onProgress()
    {

    }

}
