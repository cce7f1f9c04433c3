// Stand-in for the maker's news-reader logging framework (no files of it here, not served): it
// keeps the app path and whether logs also go to the system log, and writes nothing else.
package com.netease.newsreader.framework.log;

public class NeteaseLog {

    private static String appPath;
    private static boolean systemLogOpen;

    public static void initAppPath(String path) {
        appPath = path;
    }

    public static void systemLogOpenOrNot(boolean open) {
        systemLogOpen = open;
    }
}
