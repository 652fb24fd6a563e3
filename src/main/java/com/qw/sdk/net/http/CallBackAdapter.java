/*
 * Turns a raw answer string into either onNext or the error chain. A null answer, or one that is
 * not a JSON object, counts as a network failure with reason -1 and no bean. Any other answer is
 * parsed into clazz once and routed by ret; a missing ret counts as 0. Subclasses override only
 * the hooks they need.
 */
package com.qw.sdk.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.qw.sdk.log.Log;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.utils.ToastUtils;

/**
 * 服务器应答的回调：ret为1时把应答解析成T交给onNext；
 * 否则提示服务器的msg，再依次调用onErrorAfterToast、onErrorData、onErrorJavaBean。
 */
public abstract class CallBackAdapter<T> {
    public static final int REASON_NETWORK = -1;
    private final Class<T> clazz;

    public CallBackAdapter(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T result);

    public void onAnswer(String action, String answer) {
        JsonObject json;
        try {
            // Malformed JSON, and arrays or primitives (for which getAsJsonObject throws
            // IllegalStateException), all fall through to the null case.
            json = answer == null ? null : JsonParser.parseString(answer).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            json = null;
        }
        if (json == null) {
            onError(REASON_NETWORK, "网络连接失败，请稍后重试", null);
            return;
        }
        // Parsed before ret is checked, so an error reply's fields still reach onErrorJavaBean.
        T result = new Gson().fromJson(json, clazz);
        int ret = json.has("ret") ? json.get("ret").getAsInt() : 0;
        if (ret == 1) {
            onNext(result);
        } else {
            Log.e(action + " refused: " + answer);
            // Example: {"ret":0,"msg":"x"} toasts x; without msg, the toast reads the action plus
            // " error", such as "reg error".
            onError(ret, json.has("msg") ? json.get("msg").getAsString() : action + " error", result);
        }
    }

    /**
     * Public so callers can raise the same toast and hooks themselves; the hooks always run in
     * this fixed order after the toast.
     */
    public void onError(int reason, String error, T result) {
        ToastUtils.toastShow(BaseInfo.gContext, error);
        // errorId is just the reason as text, so -1 becomes "-1".
        onErrorAfterToast(reason, error, "" + reason);
        onErrorData(reason, error, "", "");
        if (result != null) {
            onErrorJavaBean(result);
        }
    }

    protected void onErrorAfterToast(int reason, String error, String errorId) {
    }

    public void onErrorData(int reason, String error, String errorPosition, String orderId) {
    }

    protected void onErrorJavaBean(T result) {
    }
}
