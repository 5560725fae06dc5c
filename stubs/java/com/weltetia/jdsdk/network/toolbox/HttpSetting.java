// Stand-in for the SDK's HttpSetting: one request's function id, JSON body params, host and
// listener.
package com.weltetia.jdsdk.network.toolbox;

import com.alibaba.fastjson.JSONObject;

public class HttpSetting {
    private String functionId;
    private final JSONObject jsonParams = new JSONObject();
    private boolean notifyUser;
    private boolean useFastJsonParser;
    private String host;
    private int effect;
    private HttpGroup.OnAllListener listener;

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void putJsonParam(String key, Object value) {
        jsonParams.put(key, value);
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    public void setNotifyUser(boolean notifyUser) {
        this.notifyUser = notifyUser;
    }

    public void setUseFastJsonParser(boolean useFastJsonParser) {
        this.useFastJsonParser = useFastJsonParser;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public HttpGroup.OnAllListener getListener() {
        return listener;
    }

    public void setListener(HttpGroup.OnAllListener listener) {
        this.listener = listener;
    }
}
