// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.loginapi.expose;

import android.content.Context;
import com.netease.loginapi.NELoginAPIImpl;

public class URSAPIBuilder {
    private final Context context;

    public URSAPIBuilder(Context context, URSAPICallback callback) {
        this.context = context;
    }

    public URSAPIBuilder setProgress(Progress progress) {
        return this;
    }

    public URSAPIs build() {
        return new NELoginAPIImpl(context, this);
    }
}
