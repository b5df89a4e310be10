/*
 * Collects code, msg and data through setters and serializes them as one JSON string. The two
 * getters differ only in whether data goes out as a string or as a nested object.
 */
package com.dratetro.web.js.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回传给 js 的结果：{"code", "msg", "data"}
 */
public class JsCallBackBean {
    private String code;
    private String msg;
    private String data;
    private JSONObject objectData;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setObjectData(JSONObject objectData) {
        this.objectData = objectData;
    }

    /**
     * data 以字符串回传
     */
    public String getCallBackString() {
        return build(data);
    }

    /**
     * data 以对象回传
     */
    public String getCallBackStringOrigin() {
        return build(objectData);
    }

    private String build(Object dataValue) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("msg", msg);
            // JSONObject.put drops a key whose value is null, so code "0" with msg unset gives
            // {"code":"0","data":...} with no msg. A data string holding JSON stays an escaped
            // string, unlike objectData.
            object.put("data", dataValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
