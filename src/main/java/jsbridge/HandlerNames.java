/*
 * String keys for the bridge handlers: the first part of a method name called from JavaScript.
 */
package jsbridge;

//用于保存JsHandler 的Key值，即调用js方法中的 第一部分
public interface HandlerNames {
    String trade = "trade";
    String dataStorage = "dataStorage";
    String userState = "userState";
    String ad = "ad";
    String share = "share";
    String login = "login";
    String navigationBar = "navigationBar";
    String redirect = "redirect";
    String app = "app";
    String media = "media";
    String device = "device";
    String common = "common";
    /**
     * The value is spelled "premission", not like the constant name, and JavaScript must use the
     * value as written.
     */
    String permission = "premission";
    String pay = "pay";
}
