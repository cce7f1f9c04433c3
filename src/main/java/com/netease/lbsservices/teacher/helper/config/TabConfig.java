/*
 * Turns a server response holding exactly four tab entries into TabItemData objects and pushes
 * them to tab-icon listeners through RunTimeDataManager. It can also persist the whole response in
 * the app's files directory. Listeners are notified synchronously before the background save is
 * queued, so the tabs update whether or not the later write succeeds.
 */
package com.netease.lbsservices.teacher.helper.config;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.manager.ThreadPoolManager;
import com.netease.lbsservices.teacher.helper.util.AESUtil;
import com.netease.lbsservices.teacher.helper.util.FileUtils;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TabItemData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TabConfig {
    private static final String CONFIG_LIST = "contextList";

    public static void updateTabIcon(JSONObject response,boolean isNeedResponseSave,Context context) {

        JSONArray array = response.getJSONArray(CONFIG_LIST);
        // A missing array or any count other than four leaves both the listeners and the saved
        // file untouched; for example, a three-entry list is ignored entirely.
        if (array == null || array.size() != 4) {
            // all tab info must included  in response .
            return;
        }

        notifyTabChange(array);
        if (isNeedResponseSave) {
            saveTabConfig(response.toJSONString(),context);
        }
    }

    private static void notifyTabChange(JSONArray array) {
        // Each entry is read as a JSON object; text, icon and selectedIcon come back null when
        // their key is absent.
        List itemDataList = new ArrayList<TabItemData>();
        int size = array.size();
        for (int i = 0; i < size; i++) {
            TabItemData tabItemData = new TabItemData();
            tabItemData.txt = array.getJSONObject(i).getString("text");
            tabItemData.icon = array.getJSONObject(i).getString("icon");
            tabItemData.selectedIcon = array.getJSONObject(i).getString("selectedIcon");
            itemDataList.add(tabItemData);
        }
        // to notify registered tab icon listeners
        RunTimeDataManager.getInstance().notifyTabIcon(itemDataList);
    }

    /**
     * The write runs on the shared thread pool, so it finishes after this method returns. The file
     * temp3.dat receives the AESUtil.toHex form of the string, not the raw JSON.
     */
    public static void saveTabConfig(final String tabConfig,final Context context) {
         ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
             @Override
             public void run() {
                 File file = new File(context.getFilesDir(), "temp3.dat");
                 String enCodeStr = AESUtil.toHex(tabConfig);
                 FileUtils.copyToFile(enCodeStr,file);
             }
         });
    }
}
