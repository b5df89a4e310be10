/*
 * Receives bridge events, identified by one of the type strings below, together with a payload of
 * type T.
 */
package jsbridge;

public interface JsEventListener<T> {
    /**
     * 1.手机顶栏右边的点击事件
     */
    String rightBarBtnClickAction = "rightBarBtnClickAction";
    /**
     * 2.暂停
     */
    String pause = "pause";
    /**
     * 3.恢复
     */
    String resume = "resume";
    /**
     * 4.返回
     */
    String back = "back";

    String optionMenu = "optionMenu";

    void dispatch(String type, T t);
}
