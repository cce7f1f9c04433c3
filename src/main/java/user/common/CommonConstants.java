/*
 * Holds app-wide settings: a mutable flag for keeping the debug package, and display labels for
 * server environments.
 */
package user.common;

public class CommonConstants {
    /**
     * 是否保留debug包
     */
    public static boolean DebugPackage = false;

    public static String[] server_items = {
            "线上环境(online)",
            "预发环境(239)",
            "测试环境(28)",
            "测试环境(232)",
            "测试环境(李华)",
            "测试环境(赵强)",
            "超级服务器(250)"};
}
