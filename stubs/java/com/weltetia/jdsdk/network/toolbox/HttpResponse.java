// Stand-in for the SDK's HttpResponse: the parsed JSON body of a successful request.
package com.weltetia.jdsdk.network.toolbox;

import com.alibaba.fastjson.JSONObject;

public class HttpResponse {
    private final JSONObject json;

    public HttpResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getFastJsonObject() {
        return json;
    }
}
