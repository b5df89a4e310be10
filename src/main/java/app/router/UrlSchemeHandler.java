/*
 * Sends an in-app URL to its target. The URL is parsed first and may be stopped by a version-limit
 * dialog. After that it is handed to the system browser, launched as a mini program, routed by
 * path through RouteNavigator, unwrapped from a nested query, or shown in the in-app browser
 * activity. openUrl and handleUrl are the entry points. Every branch that shows UI uses the top
 * activity from ActivityStack, so one must be registered when a URL is handled.
 */
package app.router;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.dialog.CustomDialog;
import app.util.ActivityStack;
import app.util.ContextUtils;
import app.util.ResUtils;

import com.ixbevia.baselib.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class UrlSchemeHandler {

    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";
    public static final String SHOP_LEADER_SCHEME = "shopleader";
    public static final String LOGINED_PARAM = "logined";
    /**
     * APP内嵌浏览器版本限制字段(不限制时可以不传)，值为整数类型,如果超过该值，唤起限制弹框警告
     */
    public static final String APP_VS_LIMIT_PARAM = "appVsLimit";
    /**
     * 为整形类型,表示需要跳转到哪个页面
     */
    public static final String TAB_ID_PARAM = "tabId";
    /**
     * url路由页面地址参数名
     */
    public static final String PAGE_URL_PARAM = "pageUrl";
    /**
     * 外部浏览器打开（1为外部浏览器）
     */
    public static final String BROWSER_OPEN_PARAM = "browserOpen";
    /**
     * 打开小程序
     */
    public static final String MINI_PROGRAM_PATH = "/expand/OpenMiniProgram";


    /**
     * 打开url的Scheme,来自APP内部
     *
     * @param url 必须要提前拼装的Url协议地址
     */
    public static void openUrl(String url) {
        handleUrl(url);
    }

    /**
     * Matches exact lowercase strings only, so "HTTP" or an empty string gives false.
     */
    public static boolean isHttpScheme(String scheme) {
        if (HTTP_SCHEME.equals(scheme) || HTTPS_SCHEME.equals(scheme)) {
            return true;
        }
        return false;
    }

    public static boolean isShopLeaderScheme(String scheme) {
        if (SHOP_LEADER_SCHEME.equals(scheme)) {
            return true;
        }
        return false;
    }

    /**
     * 处理需要跳转的目标页面的url
     *
     * @param url 目标页面的url地址
     */
    public static void handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // Missing URI parts become empty strings, so the comparisons below never see null.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();

        String[] split = url.split("\\?");
        String query = "";
        if (split != null && split.length == 2) {
            query = split[1];
        } else {
            query = uri.getQuery() == null ? "" : uri.getQuery();
        }

        //版本限制
        String appVsLimitVs = uri.getQueryParameter(APP_VS_LIMIT_PARAM);
        if (!TextUtils.isEmpty(appVsLimitVs)) {
            try {
                int vs_limit = Integer.parseInt(appVsLimitVs);
                if (10 > vs_limit) {
                    new CustomDialog(ActivityStack.getInstance().getTopActivity())
                            .build()
                            .setCancelable(false)
                            .setMessage(ResUtils.getString(R.string.version_intercept_tip))
                            .setTitle("升级提示")
                            .setNegativeButton(ResUtils.getString(R.string.dialog_cancel_text), new CustomDialog.ButtonClickListener() {
                                @Override
                                public boolean onClick(CustomDialog dialog, View v) {
                                    return false;
                                }
                            })
                            .setPositiveButton(ResUtils.getString(R.string.dialog_upgrade_text), new CustomDialog.ButtonClickListener() {
                                @Override
                                public boolean onClick(CustomDialog dialog, View v) {
                                    return false;
                                }
                            })
                            .show();
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        String browserOpen = uri.getQueryParameter(BROWSER_OPEN_PARAM);
        // browserOpen=1 overrides every scheme check, and the whole URL goes to the system
        // ACTION_VIEW handler in a new task.
        if (!TextUtils.isEmpty(browserOpen) && "1".equals(browserOpen)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStack.getInstance().getTopActivity().startActivity(intent);
        } else {
            if (isShopLeaderScheme(scheme)) {
                // Mini-program URLs are handled fully here and never reach the router. Platform
                // "1" launches through the WeChat SDK, with type defaulting to 0. Platform "0"
                // opens the url parameter with a view intent. Any other platform does nothing. A
                // type that is not an integer throws NumberFormatException out of handleUrl.
                if (!TextUtils.isEmpty(path) && MINI_PROGRAM_PATH.equals(path)) {
                    String platform = uri.getQueryParameter("platform") == null ? "" : uri.getQueryParameter("platform");
                    String appId = uri.getQueryParameter("appId") == null ? "" : uri.getQueryParameter("appId");
                    String type = uri.getQueryParameter("type") == null ? "0" : uri.getQueryParameter("type");
                    String miniPath = uri.getQueryParameter("path") == null ? "" : uri.getQueryParameter("path");
                    String miniUrl = uri.getQueryParameter("url") == null ? "" : uri.getQueryParameter("url");

                    if ("1".equals(platform)) {
                        openMiniProgram(appId, miniPath, Integer.parseInt(type));
                    } else if ("0".equals(platform)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(miniUrl));
                        ActivityStack.getInstance().getTopActivity().startActivity(intent);
                    }
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(RouterPaths.URL_ROUTE_QUERY_KEY, query);
                RouteNavigator.navigateWithBundle(path, bundle);
            } else if (query.startsWith(RouterPaths.NATIVE_ROUTER_URL_KEY)) {
                String[] routeParts = query.split("\\(");
                handleUrl(routeParts[1].substring(0, routeParts[1].length() - 1));
            } else if (isHttpScheme(scheme)) {
                Bundle bundle = new Bundle();
                bundle.putString(RouterPaths.BROWSER_URL_KEY, url);
                RouteNavigator.navigateWithBundle(RouterPaths.BROWSER_ACTIVITY_PATH, bundle);
            }
        }
    }

    /**
     * Builds a launch request that uses appId as the mini program's user name. The request is sent
     * through an API object created from the application context on every call.
     */
    public static void openMiniProgram(String appId, String path, int miniprogramType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId;
        req.path = path;
        req.miniprogramType = miniprogramType;
        WXAPIFactory.createWXAPI(ContextUtils.getContext(), "YOUR_WECHAT_APP_ID").sendReq(req);
    }
}
