/*
 * Copies a server UserResultData into a UserInfoLocalData. Each string field goes through
 * textChange on the way, so the local object gets "" where the server sent null or empty text.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.text.TextUtils;

import com.netease.lbsservices.teacher.helper.present.entity.userResult.AddressBean;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserInfoLocalData;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserResultData;

public class DataUtil {
    public static UserInfoLocalData copyDataFromServer(UserResultData result) {
        UserInfoLocalData data = new UserInfoLocalData();
        // The bean is created even when there is no default address, so data.builder gets a
        // non-null AddressBean whose builder was never called.
        AddressBean addressBean = new AddressBean();

        if (result.defaultAddress != null) {
            addressBean.builder(textChange(result.defaultAddress.city),
                    textChange(result.defaultAddress.neighborhood),
                    textChange(result.defaultAddress.province),
                    textChange(result.defaultAddress.street),
                    textChange(result.defaultAddress.district),
                    result.defaultAddress.id,
                    result.defaultAddress.lat,
                    result.defaultAddress.lon,
                    result.defaultAddress.enabled
            );
        }

        // The fourth argument is the fixed empty string rather than a field of result. The grade
        // and gender values are passed through unchanged.
        data.builder(addressBean,
                textChange(result.avatarUrl),
                result.grade,
                "",
                textChange(result.phone),
                result.gender,
                textChange(result.introduction),
                textChange(result.nickName),
                textChange(result.hashid)
        );

        return data;
    }

    /**
     * Null and empty input both map to "", so callers never get null back.
     */
    public static String textChange(String text) {
        if(TextUtils.isEmpty(text)) {
            return "";
        }

        return text;
    }
}
