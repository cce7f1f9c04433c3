package com.netease.lbsservices.teacher.common.tinker.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The application the manifest names. Tinker loads any installed patch first, then hands the
 * application's lifecycle over to DelegateApplication.
 */
public class NBApplication extends TinkerApplication {

    public NBApplication() {
        // Tinker finds the delegate and the loader by these names, so renaming either class means
        // changing them here.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
