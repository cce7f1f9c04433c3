/*
 * Picks the base HTTP address the app talks to. A non-empty app.host system property wins.
 * Otherwise the server index saved through RunTimeDataManager selects an entry of Server_List, and
 * -1 falls back to the public entry. Server_List and server_items are parallel arrays, so the
 * label at position i names the address at position i.
 */
package com.netease.lbsservices.teacher.helper.config;

import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;

public class EnvConfig {
    private static final String S_DEV = "http://203.0.113.10:9000";
    private static final String S_28 = "http://10.242.117.28:9000";
    private static final String S_232 = "http://10.241.20.232:9000";
    private static final String S_PRE = "http://203.0.113.20:8000/server/";

    private static final String S_PUB = "http://haoke.example/server";

    private static final String S_ZT = "http://10.241.20.168:9000";
    private static final String S_XK = "http://10.240.154.41:9000";
    /**
     * Saved indexes point into this array, so inserting or reordering entries changes which server
     * a stored index selects; keep server_items in the same order.
     */
    public final static String[] Server_List = new String[]{
            S_PUB,//--线上---
            S_PRE,//--预发---
            S_28,//--28---
            S_232,  //--232---
            S_XK,//---xk----
            S_ZT,//--zt----
            S_DEV//超级服务器
    };
    public static CharSequence[] server_items = new CharSequence[]{
            "---线上---",
            "---预发---",
            "---28---",
            "---232---",
            "---xk----",
            "---zt----",
            "---超级服务器----"
    };

    public static String getHostHttp(){
        // -Dapp.host=http://127.0.0.1:PORT points the program at this machine's stand-in server.
        String host = System.getProperty("app.host");
        if (host != null && !host.isEmpty()) {
            return host;
        }
        // The index is reloaded from shared preferences on every call; any value outside 0..6
        // other than -1 throws ArrayIndexOutOfBoundsException.
        int index = RunTimeDataManager.getInstance().getSelectServerIndex();
        if(index == -1){
            return EnvConfig.S_PUB;
        }else{
            return EnvConfig.Server_List[index];
        }
    }


}
