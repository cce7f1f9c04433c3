/*
 * Forwards log calls at five levels to one replaceable sink set through init. Until a sink is
 * installed, or after init(null), every static call does nothing.
 */
package com.netease.vcloud.video;

public class AbstractLog {

	// 包含接口
	public interface VcloudLog {
		public void v(String tag, String msg);
		public void d(String tag, String msg);
		public void i(String tag, String msg);
        public void w(String tag, String msg);
        public void w(String tag, String msg, Throwable tr);
        public void e(String tag, String msg);
        public void e(String tag, String msg, Throwable tr);
	}

	/**
	 * Static, so every caller in the process shares one sink, and a later init replaces it for all
	 * of them.
	 */
	private static VcloudLog mLog;

	public static void init(VcloudLog log) {
		mLog = log;
	}

    public static void v(String tag, String msg){
        if (mLog != null)
            mLog.v(tag, msg);
    }

	public static void d(String tag, String msg) {
		if(mLog != null){
			mLog.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if(mLog != null){
			mLog.i(tag, msg);
		}
	}

    public static void w(String tag, String msg){
        if (mLog != null){
            mLog.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr){
        if(mLog != null){
            mLog.w(tag, msg, tr);
        }
    }

	public static void e(String tag, String msg) {
        if(mLog != null){
            mLog.e(tag, msg);
		}
	}

    public static void e(String tag, String msg, Throwable tr) {
        if(mLog != null){
            mLog.e(tag, msg, tr);
        }
    }
}
