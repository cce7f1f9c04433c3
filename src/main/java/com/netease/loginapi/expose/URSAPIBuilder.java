// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.loginapi.expose;

import android.content.Context;

public class URSAPIBuilder {
    public URSAPIBuilder(Context context, URSAPICallback callback) {
    }

    public URSAPIBuilder setProgress(Progress progress) {
        return this;
    }

    public URSAPIs build() {
        return null;
    }
}
