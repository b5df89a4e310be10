/*
 * Holds the result of one network call: a code, message, status, server time and timestamp as
 * strings, plus a success flag and a payload of the generic type Data. Values go in and out only
 * through plain accessors. The class is Serializable, so a whole response can be passed or stored
 * as one object.
 */
package app.network.response;

import java.io.Serializable;

/**
 * destination: 网络接口请求结果
 */
public class ApiResponse<Data> implements Serializable {
    private String code;
    /**
     * Serializing an instance only succeeds if the Data value it holds is itself serializable.
     */
    private Data data;
    /**
     * Read through isSuccess() and written through setSuccess(boolean), so JavaBeans-style tools
     * see this property as "success".
     */
    private boolean isSuccess;
    private String msg;
    private String serverTime;
    private String status;
    private String timestamp;

    public String getCode() {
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

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
