/*
 * Builds form-encoded POST requests through RequestBuilder. The URL and action are set first, then
 * build adds the shared parameters. execute sends the request on a new thread and posts the answer
 * back to the main looper. When sending fails, a null answer reaches CallBackAdapter.onAnswer,
 * which reports it as a network error. The optional loading dialog opens before the thread starts
 * and closes just before the callback runs.
 */
package com.qw.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qw.SDKParams;
import com.qw.sdk.log.Log;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.net.service.BaseService;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.net.utilss.MD5;
import com.qw.sdk.widget.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单POST请求：在后台线程发送，结果回到主线程交给CallBackAdapter。
 * 每个请求都带appid、time、sign = MD5(appkey + time)、uuid，登录后带phpsessid。
 */
public class HttpUtils {
    private static HttpUtils instance;
    /**
     * Main-looper handler, so callbacks always run on the UI thread, whatever thread calls
     * execute.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public RequestBuilder post() {
        return new RequestBuilder();
    }

    public RequestBuilder postBASE_URL() {
        return post().url(BaseService.getURL_LOGIN());
    }

    public RequestBuilder postTHIRD_LOGIN_URL() {
        return post().url(BaseService.getURL_THIRD_LOGIN());
    }

    public class RequestBuilder {
        private String url;
        /**
         * LinkedHashMap keeps insertion order, so the form body lists caller parameters first,
         * then appid, time, sign, uuid and phpsessid.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private Activity progressActivity;
        private String progressMessage;

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addDo(String action) {
            return addParams("do", action);
        }

        public RequestBuilder addParams(String key, String value) {
            // A null value is dropped and not sent; if the key is one of the shared ones, build
            // fills it instead.
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        public RequestBuilder isShowprogressDia(Activity activity, boolean show, String message) {
            // Passing show as false clears the activity, which is what keeps execute from opening
            // the dialog.
            progressActivity = show ? activity : null;
            progressMessage = message;
            return this;
        }

        /** Adds the common parameters; those given by the caller stay. */
        public RequestBuilder build() {
            // One time value feeds both time and sign, so sign always matches the time sent; for
            // example, appkey k and time 100 give sign = MD5("k100").
            long time = SDKParams.getCurrentTime();
            params.putIfAbsent("appid", BaseInfo.gAppId);
            params.putIfAbsent("time", "" + time);
            params.putIfAbsent("sign", MD5.getMD5String(BaseInfo.gAppKey + time));
            params.putIfAbsent("uuid", CommonUtils.getDeviceParams(BaseInfo.gContext));
            if (BaseInfo.gSessionObj != null) {
                // Once BaseInfo.gSessionObj is set, every later request carries its token.
                params.putIfAbsent("phpsessid", BaseInfo.gSessionObj.getInfo().getToken());
            }
            return this;
        }

        public <T> void execute(final CallBackAdapter<T> callBack) {
            if (progressActivity != null) {
                LoadingDialog.showDialogForLoading(progressActivity, progressMessage);
            }
            // Read before the thread starts; it is null when addDo was never called, and it serves
            // only for logs and error text.
            final String action = params.get("do");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String answer = null;
                    try {
                        // Fresh trace_id and request_id values are appended on each execute, so a
                        // repeated request gets new ids.
                        answer = send(BaseService.addRequestId(BaseService.addTraceId(url)), params);
                    } catch (IOException e) {
                        // An IOException leaves answer null, which onAnswer turns into the
                        // network-failure path.
                        Log.e("request " + action + " failed: " + e);
                    }
                    final String result = answer;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Closed on the main thread before the callback runs.
                            if (progressActivity != null) {
                                LoadingDialog.cancelDialogForLoading();
                            }
                            callBack.onAnswer(action, result);
                        }
                    });
                }
            }).start();
        }
    }

    private static String send(String url, Map<String, String> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 15 s to read; a timeout throws SocketTimeoutException, an
        // IOException, so it also ends as a null answer.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(encode(params).getBytes("UTF-8"));
        }
        // getInputStream throws for HTTP error statuses such as 500, so those also become a null
        // answer.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1; a blocking read into a non-empty buffer does not return
            // 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys are written as given and only values are URL-encoded, so a phone value of "1 3"
            // becomes phone=1+3.
            form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return form.toString();
    }
}
