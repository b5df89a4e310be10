/*
 * Holds one server reply as read by Gson through ApiCallback: a numeric code, the typed data and
 * several descriptive fields. ApiRequest decides the outcome only from getCode, getMsg and
 * getData; it does not consult isSuccess or status. As a Serializable, an instance can be
 * Java-serialized only if its data value is serializable too.
 */
package app.http;

import java.io.Serializable;

/**
 * app.http.ApiResponse
 * 服务器响应数据包装类
 */
public class ApiResponse<Data> implements Serializable {
    /**
     * ApiRequest treats 0 as success; a reply without a code field leaves it at the int default 0
     * and so counts as success.
     */
    private int code;
    /**
     * May be null. executePost then reports code 0 through onServerError.
     */
    private Data data;
    private boolean isSuccess;
    private String msg;
    private String serverTime;
    private int status;
    private String timestamp;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public String getServerTime() {
        return serverTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setIsSuccess(boolean success) {
        isSuccess = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
