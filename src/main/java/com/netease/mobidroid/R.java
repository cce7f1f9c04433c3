package com.netease.mobidroid;

public final class R {
    public static final class layout {
        public static final int main = 0x7f0300f0;
    }

    public static final class id {
        public static final int textview = 0x7f0e039c;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f0201cd;
    }

    public static final class string {
        public static final int app_name = 0x7f07005a;
    }
}
