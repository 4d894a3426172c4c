/*
 * Sends each API request as a JSON POST through one shared OkHttp client and turns the reply into
 * a bean of the class the caller picks. post may show a loading dialog, then queues the call; the
 * background callback sorts the reply by its RetCode. Each reply or network failure goes through
 * deliver, which posts to the main thread, dismisses the dialog and then calls onSuccess or
 * onFailure. A RetCode asking for sign-in also notifies the one static login listener first, and
 * serverUrl can move the known hosts to another server given by a system property.
 */
package com.prirazo.btpark.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirazo.btpark.ui.widget.ProgressDialogBar;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP helper: posts JSON to the API and hands the parsed reply back on the main thread.
 */
public class OkHttpClient {

    /**
     * Both methods run on the main thread; onSuccess gets a bean of the class passed to post,
     * onFailure a message ready to show.
     */
    public interface OnApiResponse {
        void onSuccess(Object response);

        void onFailure(String error);
    }

    public interface OnLoginListener {
        void onNeedLogin();
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String[] HOSTS = {"http://203.0.113.1:7010", "http://203.0.113.10:7010"};
    /**
     * RetCode 0 and 4 are delivered as success, 10 also fires the login listener, and any other
     * value, a missing one included, is a failure.
     */
    private static final int RET_OK = 0;
    private static final int RET_NO_DATA = 4;
    private static final int RET_NEED_LOGIN = 10;

    /**
     * One client serves all requests; a call goes to onFailure after 15 s without connecting or 30
     * s without data to read.
     */
    private static final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Gson gson = new Gson();
    /**
     * OkHttp runs its callbacks on its own threads, so results and the login notice are posted
     * here, where views may be touched.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one listener is held: a later setLoginListener replaces it, and null turns the notice
     * off.
     */
    private static OnLoginListener loginListener;

    public static void setLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    /**
     * Posts params as JSON to url and parses the reply into bean's class. RetCode 0 and 4 go to
     * onSuccess, others to onFailure(Message). A non-null ctx shows the loading dialog meanwhile.
     */
    public static void post(final OnApiResponse cb, String url, Object bean, JSONObject params, final Context ctx) {
        // bean only supplies its runtime class for Gson, so it must not be null; e.g. new
        // ResLogin() makes the reply parse into a ResLogin.
        final Class<?> type = bean.getClass();
        // The dialog is shown on the calling thread before the call is queued, which needs the
        // main thread whenever ctx is given.
        final Dialog dialog = showDialog(ctx);
        String body = params == null ? "{}" : params.toString();
        Request request = new Request.Builder()
                .url(serverUrl(url))
                .post(RequestBody.create(JSON, body))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(cb, ctx, dialog, null, false, "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(cb, ctx, dialog, null, false, "服务器异常，请稍后重试");
                        return;
                    }
                    String text = response.body().string();
                    // Text that is not JSON, or JSON that is not an object, throws a
                    // RuntimeException that the catch below reports as a parse failure.
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    JsonElement code = json.get("RetCode");
                    JsonElement message = json.get("Message");
                    // A missing or null RetCode becomes -1 and so fails; a non-numeric one throws
                    // and is reported as a parse failure.
                    int retCode = code == null || code.isJsonNull() ? -1 : code.getAsInt();
                    String msg = message == null || message.isJsonNull() ? null : message.getAsString();
                    if (retCode == RET_OK || retCode == RET_NO_DATA) {
                        // The whole reply object is mapped onto the bean, so its fields mirror the
                        // top-level keys; e.g. a reply holding only RetCode 4 still gives
                        // onSuccess, with the bean's other fields left at their defaults.
                        deliver(cb, ctx, dialog, gson.fromJson(json, type), true, null);
                    } else {
                        if (retCode == RET_NEED_LOGIN) {
                            // This and the deliver below are posted to the same main handler, so
                            // the listener runs before the caller's onFailure.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    OnLoginListener l = loginListener;
                                    if (l != null) {
                                        l.onNeedLogin();
                                    }
                                }
                            });
                        }
                        // The server's Message is shown when present, otherwise a generic failure
                        // text.
                        deliver(cb, ctx, dialog, null, false, msg != null ? msg : "请求失败");
                    }
                } catch (IOException e) {
                    deliver(cb, ctx, dialog, null, false, "网络连接失败");
                } catch (RuntimeException e) {
                    deliver(cb, ctx, dialog, null, false, "数据解析失败");
                } finally {
                    // Runs on every path, the early non-2xx return included, so the response is
                    // always closed.
                    response.close();
                }
            }
        });
    }

    /**
     * Sends the API hosts to the server named by the system property btpark.server, if set.
     */
    private static String serverUrl(String url) {
        String server = System.getProperty("btpark.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        // The rest of url starts with a slash, so a trailing one here is dropped; otherwise the
        // joined URL would hold a double slash.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        for (String host : HOSTS) {
            // Requiring a slash after the host, or an exact match, keeps a host from matching a
            // longer host or port that only begins with the same text.
            if (url.startsWith(host + "/") || url.equals(host)) {
                return server + url.substring(host.length());
            }
        }
        return url;
    }

    private static Dialog showDialog(Context ctx) {
        // No context, or an activity that is already finishing, means the request runs without a
        // dialog.
        if (ctx == null) {
            return null;
        }
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return null;
        }
        // If creating or showing the dialog throws, the request still goes ahead without one.
        try {
            Dialog dialog = ProgressDialogBar.createDialog(ctx);
            dialog.show();
            return dialog;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void deliver(final OnApiResponse cb, final Context ctx, final Dialog dialog,
                                final Object result, final boolean success, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is gone before the callback runs; a null callback still gets
                // the dismissal.
                dismissDialog(ctx, dialog);
                if (cb == null) {
                    return;
                }
                if (success) {
                    cb.onSuccess(result);
                } else {
                    cb.onFailure(error);
                }
            }
        });
    }

    private static void dismissDialog(Context ctx, Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // The dialog of a destroyed activity is left alone rather than dismissed.
        if (ctx instanceof Activity && ((Activity) ctx).isDestroyed()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (RuntimeException e) {
            // the window is already gone
        }
    }
}
