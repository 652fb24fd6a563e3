/*
 * Builds log requests on a shared helper and sends them without feedback. Every method names an
 * event, adds its own parameters and hands the builder to send, whose handlers ignore both success
 * and failure.
 */
package com.qw.logreport;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.qw.UserExtraData;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.utils.HttpUtils;

/**
 * 事件、错误和角色数据的日志上报（服务器的log接口），上报失败不提示用户
 */
public class LogReporter {
    private static LogReporter instance;

    public static LogReporter getInstance() {
        if (instance == null) {
            instance = new LogReporter();
        }
        return instance;
    }

    public void report(String event) {
        send(log(event));
    }

    /**
     * Same as report; both send only the event name.
     */
    public void reportEvent(String event) {
        report(event);
    }

    public void reportError(int type, String error, String errorPosition, String orderId) {
        send(log("error").addParams("type", "" + type).addParams("error", error)
                .addParams("position", errorPosition).addParams("order_id", orderId));
    }

    /**
     * The event name carries the data type, so type 2 gives "role_2"; only role id and server id
     * are added as parameters.
     */
    public void reportExtraData(Activity activity, UserExtraData data) {
        send(log("role_" + data.getDataType()).addParams("role_id", data.getRoleID())
                .addParams("server_id", data.getServerID()));
    }

    /**
     * Every report goes to the log action with the event parameter first; callers chain more
     * addParams onto the returned builder.
     */
    private HttpUtils.RequestBuilder log(String event) {
        return HttpUtils.getInstance().postBASE_URL().addDo("log").addParams("event", event);
    }

    private void send(HttpUtils.RequestBuilder request) {
        request.build().execute(new CallBackAdapter<JsonObject>(JsonObject.class) {
            @Override
            protected void onNext(JsonObject result) {
            }

            @Override
            public void onError(int reason, String error, JsonObject result) {
            }
        });
    }
}
