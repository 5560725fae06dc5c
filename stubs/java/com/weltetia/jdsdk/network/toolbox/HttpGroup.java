// Stand-in for the SDK's HttpGroup: runs each request on a shared daemon pool as
// GET http://<host>/client.action?functionId=..&body=<JSON params> and reports to the listener.
package com.weltetia.jdsdk.network.toolbox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpGroup {
    private static final int TIMEOUT_MS = 5000;

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpGroup");
            t.setDaemon(true);
            return t;
        }
    });

    public interface OnAllListener {
        void onEnd(HttpResponse response);

        void onError(HttpError error);

        void onProgress(int max, int progress);

        void onStart();
    }

    public void add(final HttpSetting setting) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                execute(setting);
            }
        });
    }

    private static void execute(HttpSetting setting) {
        OnAllListener listener = setting.getListener();
        if (listener != null) {
            listener.onStart();
        }
        HttpResponse response;
        try {
            response = new HttpResponse(request(setting));
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new HttpError(e));
            }
            return;
        }
        // Outside the try, so an exception thrown by onEnd is not reported again as onError.
        if (listener != null) {
            listener.onEnd(response);
        }
    }

    private static JSONObject request(HttpSetting setting) throws IOException {
        String functionId = setting.getFunctionId() != null ? setting.getFunctionId() : "";
        String url = "http://" + setting.getHost() + "/client.action?functionId="
                + URLEncoder.encode(functionId, "UTF-8")
                + "&body=" + URLEncoder.encode(setting.getJsonParams().toJSONString(), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + functionId);
            }
            String body = readUtf8(connection.getInputStream());
            JSONObject json = JSON.parseObject(body);
            if (json == null) {
                throw new IOException("Empty body for " + functionId);
            }
            return json;
        } finally {
            connection.disconnect();
        }
    }

    private static String readUtf8(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
