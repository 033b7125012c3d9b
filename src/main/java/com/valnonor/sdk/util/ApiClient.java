/*
 * Each public method names an endpoint path and answer class, then passes them to post. post
 * queues request on the shared single worker thread and posts onSuccess or onFailure back to the
 * main looper. request builds a UTF-8 form body in the map's iteration order, sends it, rejects
 * any status except 200, and parses the body with Gson. The worker runs one request at a time in
 * call order, so a slow answer delays every later call.
 */
package com.valnonor.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.valnonor.sdk.domain.AbcResult;
import com.valnonor.sdk.domain.BaseResult;
import com.valnonor.sdk.domain.ScheduleResult;
import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.domain.SupListResult;
import com.valnonor.sdk.domain.TradeResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 平台接口：表单POST到UConstants.BASE_URL，Gson解析JSON，回调在主线程
 */
public class ApiClient {
    /**
     * Eager singleton; every call shares one Gson instance.
     */
    private static final ApiClient INSTANCE = new ApiClient();
    private final Gson gson = new Gson();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void requestWechatPay(Map params, ApiCallback<AbcResult> callback) {
        post("pay/wechat", params, AbcResult.class, callback);
    }

    public void requestAlipay(Map params, ApiCallback<AbcResult> callback) {
        post("pay/alipay", params, AbcResult.class, callback);
    }

    public void getScheduleList(int page, int status, ApiCallback<ScheduleResult> callback) {
        post("schedule", params("page", page, "status", status), ScheduleResult.class, callback);
    }

    public void getSubAccountList(ApiCallback<SupListResult> callback) {
        // USERNAME is read when this is called, so it must be set before the call.
        post("subaccount/list", params("username", UConstants.USERNAME), SupListResult.class, callback);
    }

    public void modifySubAccount(String name, String username, ApiCallback<BaseResult> callback) {
        post("subaccount/modify", params("name", name, "username", username), BaseResult.class, callback);
    }

    public void getStrategyList(int page, int size, ApiCallback<StrategyResult> callback) {
        post("strategy", params("page", page, "size", size), StrategyResult.class, callback);
    }

    public void getTradeList(int page, ApiCallback<TradeResult> callback) {
        post("trade", params("page", page), TradeResult.class, callback);
    }

    public void cancelAccount(String username, ApiCallback<BaseResult> callback) {
        post("account/cancel", params("username", username), BaseResult.class, callback);
    }

    /**
     * Takes alternating keys and values, for example ("page", 1, "status", 0), which gives
     * page=1&status=0 in that order thanks to LinkedHashMap. An odd-length argument list throws
     * ArrayIndexOutOfBoundsException. A repeated key keeps the later value in the first key's
     * position.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private <T> void post(final String path, final Map<?, ?> params, final Class<T> type, final ApiCallback<T> callback) {
        ThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The answer is chosen inside try/catch, so any Exception, including a Gson parse
                // error, becomes onFailure instead of ending the worker task.
                Runnable answer;
                try {
                    final T result = request(path, params, type);
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    };
                } catch (final Exception e) {
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    };
                }
                // Callbacks reach the main thread in the order the worker finishes requests.
                new Handler(Looper.getMainLooper()).post(answer);
            }
        });
    }

    private <T> T request(String path, Map<?, ?> params, Class<T> type) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // An ampersand goes only between pairs, so an empty map sends an empty body.
            // String.valueOf writes a null value as the text null, and URLEncoder turns a space
            // into a plus sign, so "a b" becomes a+b.
            body.append(body.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // The path is appended directly, so BASE_URL must already end in a slash: "…/api/" +
        // "trade" gives "…/api/trade".
        HttpURLConnection connection = (HttpURLConnection) new URL(UConstants.BASE_URL + path).openConnection();
        // Connecting and reading each wait up to 10 seconds; a timeout is an IOException and so
        // reaches onFailure.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // With output enabled, HttpURLConnection sends the request as a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the stream completes the body before the response code is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Any other status, including other 2xx codes, fails, with a message such as "HTTP 404
        // missing/schedule".
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " " + path);
        }
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            // Gson returns null for an empty body, which is turned into an IOException here rather
            // than passed to onSuccess.
            T result = gson.fromJson(reader, type);
            if (result == null) {
                throw new IOException("empty answer " + path);
            }
            return result;
        }
    }
}
