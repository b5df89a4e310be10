/*
 * Central table of string constants for in-app navigation. Route paths follow '/module/page' and
 * are built by joining a module prefix with a page name. The other constants are keys for values
 * put in a Bundle between modules. UrlSchemeHandler reads several of these keys and routes to
 * BROWSER_ACTIVITY_PATH, and any of the paths can be handed to RouteNavigator.
 */
package app.router;

/**
 * Target : 所有Native路由统一管理
 * Desc   : 路由地址规则 '/模块名/页面名'
 */
public interface RouterPaths {

    /**
     * <b>用于传递跳转地址</b>
     */
    String URL_ROUTE_QUERY_KEY = "url_route_query";
    /**
     * Prefix that UrlSchemeHandler looks for at the very start of a URL's query, to find another
     * URL wrapped in parentheses after it.
     */
    String NATIVE_ROUTER_URL_KEY = "NativeRouterUrl";
    /**
     * Bundle key that carries the full http or https URL from UrlSchemeHandler to the in-app
     * browser activity.
     */
    String BROWSER_URL_KEY = "browser_url";

    //  ===========================> 组件名定义 <===========================
    String MAIN_PATH = "/main";
    String LOGIN_PATH = "/login";
    String HOME_PATH = "/home";
    String CIRCLE_PATH = "/circle";
    String MINE_PATH = "/mine";
    String PRIVILEGE_PATH = "/privilege";

    //  ===========================> 不同模块间可传递参数定义 <===========================
    String MAIN_TAB_KEY = "main_tab";

    //  ===========================> Activity路径定义 <===========================
    /**
     * main模块
     */
    String MAIN_ACTIVITY_PATH = MAIN_PATH + "/MainActivity";
    /**
     * Joined at compile time: MAIN_PATH + "/SplashActivity" gives "/main/SplashActivity". The
     * first segment is always the module prefix.
     */
    String SPLASH_ACTIVITY_PATH = MAIN_PATH + "/SplashActivity";
    String BROWSER_ACTIVITY_PATH = MAIN_PATH + "/BrowserActivity";
    /**
     * login模块
     */
    String LOGIN_ACTIVITY_PATH = LOGIN_PATH + "/LoginActivity";
    String ACCOUNT_LOGIN_ACTIVITY_PATH = LOGIN_PATH + "/AccountLoginActivity";
    String CODE_LOGIN_ACTIVITY_PATH = LOGIN_PATH + "/CodeLoginActivity";
    String INVITE_ACTIVITY_PATH = LOGIN_PATH + "/InviteActivity";
    /**
     * home模块
     */
    String SEARCH_ACTIVITY_PATH = HOME_PATH + "/SearchActivity";

    // ===========================> 各模块内的Fragment定义 <===========================
    /**
     * main模块
     */
    String TAB_WEB_FRAGMENT_PATH = MAIN_PATH + "/TabWebFragment";

    /**
     * Module的入口
     */
    String HOME_FRAGMENT_PATH = HOME_PATH + "/HomeFragment";
    String CIRCLE_FRAGMENT_PATH = CIRCLE_PATH + "/CircleFragment";
    String MINE_FRAGMENT_PATH = MINE_PATH + "/MineFragment";
    String PRIVILEGE_FRAGMENT_PATH = PRIVILEGE_PATH + "/PrivilegeFragment";


    // ===========================> 各模块入口Service定义 <===========================
    String ROUTE_SERVICE_PATH = MAIN_PATH + "/RouteService";
    String APPLICATION_SERVICE_PATH = LOGIN_PATH + "/ApplicationService";


    /**
     * 测试用
     */
    String TEST_ACTIVITY_PATH = "/test/TEST_ACTIVITY_PATH";
}
