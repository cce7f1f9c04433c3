/*
 * Login request parameters, a username and a password, added to whatever JsonBase supplies.
 */
package com.netease.lbsservices.teacher.helper.present.entity.requestParam;

import com.netease.lbsservices.teacher.common.base.json.JsonBase;

public class LoginParam extends JsonBase {
    public String password;
    public String username;
}
