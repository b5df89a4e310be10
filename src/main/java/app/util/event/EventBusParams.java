/*
 * WXPayEntryActivity posts one of these with the pay callback key and a CommonPayBackResult value.
 */
package app.util.event;

/**
 * EventBus 事件：key 区分事件，value 为携带的数据
 */
public class EventBusParams {
    public String key;
    public Object value;

    public EventBusParams(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
