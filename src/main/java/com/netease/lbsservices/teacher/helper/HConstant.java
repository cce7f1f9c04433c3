/*
 * Holds app-wide constants: build switches, preference key names, storage directory and file
 * names, and a phone-number pattern that matches 11 digits starting with 1 followed by 3, 5 or 8.
 */
package com.netease.lbsservices.teacher.helper;

public class HConstant {

    /**
     * Because these flags are compile-time false constants, javac leaves out code guarded by them.
     */
    public static final boolean DEBUG = false;

    public static final boolean TEST = false;

    public static final boolean STRICT = false;


    public static String KEY_HAS_GRADE_SELECT = "grade_select";
    public static String KEY_GRADE_VALUE = "grade_value";
    public static String KEY_GRADE_INDEX = "grade_index";
    public static String KEY_UUID_VALUE = "uuid_value";
    public static String KEY_SERVER_INDEX_VALUE = "server_index";

    /**
     * The directories derive from DATA_DIR, so changing it moves TEMP_DIR and LOG_DIR too.
     */
    public static final class Path {
        /**
         * 统一的数据存储根目录名称。
         */
        public static final String DATA_DIR = "/NBApp";

        /**
         * 存放临时文件的目录。
         */
        public static final String TEMP_DIR = DATA_DIR + "/temp";

        /**
         * 存放日志文件的目录。
         */
        public static final String LOG_DIR = DATA_DIR + "/log";

        /**
         * 存放临时文件 1 的 name
         */
        public static final String TEMP_FILE = "temp.dat";

        /**
         * 存放临时文件 2 的 name
         */
        public static final String TEMP2_FILE = "temp2.dat";
        public static final String TEMP3_FILE = "temp3.dat";
    }

    /**
     * 用户头像
     */
    public static final String AVATAR = "avatar";
    public static final String PRODUCT_KEY = "haolinghaoke";
    //手机正则表达式
    public static final String PHONE_MATCH_REGULAR = "[1][358]\\d{9}";


}
