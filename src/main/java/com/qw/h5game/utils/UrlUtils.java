/*
 * Builds the game entry URL after login. The base is a path on BaseService.COMMON_DOMAIN_FACE
 * ending in the current time, passed through addTraceId and addRequestId, then followed by '&' and
 * a query of app, device, channel and user fields. One time value feeds the path, the time
 * parameter and the sign, which is the MD5 of gAppKey followed by the time: for time 12345 the
 * path ends /h_g/12345.
 */
package com.qw.h5game.utils;

import android.app.Activity;

import com.qw.SDKParams;
import com.qw.sdk.model.SDKUser;
import com.qw.sdk.net.service.BaseService;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.net.utilss.MD5;
import com.qw.sdk.utils.CommonUtils;
import com.qw.sdk.utils.SystemUtil;

public class UrlUtils {
    public static String getUrl(Activity activity, SDKUser user) {
        long currentTime = SDKParams.getCurrentTime();
        // Values are joined exactly as returned, so user must be non-null. adid and turn are sent
        // empty, and sdk_version is fixed at 1.0.1.
        String param = "appid=" + BaseInfo.gAppId
                + "&time=" + currentTime
                + "&sign=" + MD5.getMD5String(BaseInfo.gAppKey + currentTime)
                + "&os=android" + "&devicebrand=" + SystemUtil.getDeviceBrand()
                + "&model=" + SystemUtil.getSystemModel() + "&system_version="
                + SystemUtil.getSystemVersion() + "&mnos=" + SystemUtil.getNetwordType(activity)
                + "&mtype=" + BaseInfo.gChannelId + "&uuid=" + CommonUtils.getDeviceParams(activity)
                + "&app_version=" + CommonUtils.getVersion(activity)
                + "&phpsessid=" + user.getToken()
                + "&agent_id=" + CommonUtils.getAgentId(activity)
                + "&site_id=" + CommonUtils.getSiteId(activity)
                + "&uname=" + user.getUsername()
                + "&uid=" + user.getUserID()
                + "&dealAppId=" + CommonUtils.getIntFromMateData(activity, "QW_GAME_ID")
                + "&adid="
                + "&turn="
                + "&g_ext"
                + "&sdk_version=1.0.1";
        String url = BaseService.COMMON_DOMAIN_FACE + "/h_g/" + currentTime;
        return BaseService.addRequestId(BaseService.addTraceId(url)) + "&" + param;
    }
}
