/*
 * Static helpers for the running app: comparing dotted version strings, reading icon, label,
 * version code and name through PackageManager, counting CPU cores, finding the current process
 * name, building the notification settings screen, and restarting the app. The Application is held
 * in a static field that setApplication must fill before getAppVersionCode, getAppVersionName,
 * isDebug or restartApp run, while the icon, label and resolve helpers go through ContextUtils
 * instead. getCurrentProcessName tries /proc, then ActivityManager, then reflection, and returns
 * the first non-empty name. Most failures are caught and turned into null, an empty string, -1 or
 * false.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Set only by setApplication; until then the methods that call methods on getApplication()
     * throw NullPointerException.
     */
    private static Application application;


    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     * 暂时兼容 数字(.)数字(.)数字
     *
     * @param version1 版本号1
     * @param version2 版本号2
     */
    public static int compareVersion(String version1, String version2) {
        // A null or empty version counts as equal to anything, so the caller gets 0 rather than an
        // error.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return 0;
        }
        // Only checks that both strings start with three dot-separated numbers; anything else,
        // such as "1.2", compares as 0. A suffix after the numbers, such as "-beta", is ignored.
        Pattern pattern = Pattern.compile("^\\d+\\.\\d+\\.\\d+(\\.\\d+)*");
        Matcher m1 = pattern.matcher(version1);
        Matcher m2 = pattern.matcher(version2);
        if (!m1.find() || !m2.find()) {
            return 0;
        }
        // Identical strings return early; strings whose numeric parts match, such as "1.2.3" and
        // "1.2.3-beta", still reach the loop and also end with 0.
        if (version1.equals(version2)) {
            return 0;
        }
        // Every dot-separated number is compared, not only the first three. Example: "1.2.3" vs
        // "1.2.10" gives 3 - 10 = -7, so the result is -1.
        String[] versionArr1 = m1.group().split("\\.");
        String[] versionArr2 = m2.group().split("\\.");
        int minLen = Math.min(versionArr1.length, versionArr2.length);//取最小长度值
        int diff = 0;
        // i lives outside the loop so the tail loops below resume at the first part that only the
        // longer version has.
        int i = 0;
        for (; i < minLen; i++) {
            // A part too large for an int makes parseInt throw NumberFormatException, which this
            // method does not catch.
            diff = Integer.parseInt(versionArr1[i]) - Integer.parseInt(versionArr2[i]);
            if (diff != 0) {
                break;
            }
        }
        if (diff == 0) {//如果位数不一致，比较多余位数
            for (int version1Len = versionArr1.length; i < version1Len; i++) {
                if (Integer.parseInt(versionArr1[i]) > 0) {
                    return 1;
                }
            }
            for (int version2Len = versionArr2.length; i < version2Len; i++) {
                if (Integer.parseInt(versionArr2[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            // Only the sign of the first differing part is kept, so the result is always -1, 0 or
            // 1.
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * 获取application的icon
     *
     * @return Drawable
     */
    public static Drawable getAppIcon() {
        return getAppIconByPackage(ContextUtils.getContext().getPackageName());
    }


    /**
     * 获取application的icon
     * @param packageName String
     * @return Drawable
     */
    public static Drawable getAppIconByPackage(String packageName) {
        // Blank names skip PackageManager; a package that is not installed throws
        // NameNotFoundException, which is logged and also yields null.
        if (isBlank(packageName)) {
            return null;
        }
        try {
            PackageManager pm = ContextUtils.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi != null ? pi.applicationInfo.loadIcon(pm) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return String
     */
    public static String getAppName() {
        return getAppNameByPackage(ContextUtils.getContext().getPackageName());
    }


    /**
     * 获取applicationName
     *
     * @param packageName String
     * @return String
     */
    public static String getAppNameByPackage(String packageName) {
        // Same lookup as the icon method, but the label CharSequence is turned into a String.
        if (isBlank(packageName)) {
            return null;
        }
        try {
            PackageManager pm = ContextUtils.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi != null ? pi.applicationInfo.loadLabel(pm).toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * Reads the stored Application rather than ContextUtils; -1 means a blank package name or a
     * failed lookup.
     */
    public static int getAppVersionCode() {
        String packageName = getApplication().getPackageName();
        if (ContextUtils.isBlank(packageName)) {
            return -1;
        }
        try {
            PackageManager pm = getApplication().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Return the application's version name.
     *
     * @return the application's version name
     */
    public static String getAppVersionName() {
        // A blank name or failed lookup gives "", while a null PackageInfo gives null, so callers
        // can receive either.
        String packageName = getApplication().getPackageName();
        if (ContextUtils.isBlank(packageName)) {
            return "";
        }
        PackageManager pm = getApplication().getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Application getApplication() {
        return application;
    }


    /**
     * -1 means not yet counted; after the first call it holds at least 1 and later calls return it
     * directly.
     */
    private static int cpuCount = -1;

    /**
     * Return the number of cpu cores.
     *
     * @return the number of cpu cores
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static int getCpuCount() {
        if (cpuCount > 0) {
            return cpuCount;
        }
        try {
            final class CpuDirFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    try {
                        // Matches entries such as cpu0 or cpu12, but not cpufreq or cpuidle, so
                        // only core directories are counted.
                        if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                            return true;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter());
            // If listFiles returns null, reading length throws; the Throwable catch leaves
            // cpuCount at -1, and the check below raises it to 1.
            cpuCount = files.length;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (cpuCount < 1) {
            cpuCount = 1;
        }
        return cpuCount;
    }

    public static String getCurrentProcessName() {
        String processName = getProcessNameFromProc();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getProcessNameByAm();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        // The reflective result is returned as is, so an empty string means all three sources
        // failed.
        processName = getProcessNameReflect();
        return processName;
    }

    private static String getProcessNameByAm() {
        try {
            ActivityManager am = (ActivityManager)ContextUtils.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return "";
            }

            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            // Looks for the entry whose pid is this process's; an entry with a null name is
            // skipped and the search goes on.
            if (processes != null && processes.size() != 0) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        String processName = info.processName;
                        if (processName != null) {
                            return processName;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    private static String getProcessNameFromProc() {
        try {
            // The cmdline file holds the process's command line, and for an app process its first
            // argument is the process name.
            File cmdlineFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(cmdlineFile));
            // trim() also strips the trailing NUL characters of cmdline, since it removes every
            // char up to U+0020; an empty file makes readLine return null, which throws and is
            // caught, giving "".
            String cmdString = reader.readLine().trim();
            reader.close();
            return cmdString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    private static String getProcessNameReflect() {
        String processName = "";
        try {
            Application app = ContextUtils.getApplication();
            // getField finds only public fields, including inherited ones; any missing field or
            // method along this chain throws and is caught, leaving "".
            Field loadedApkField = app.getClass().getField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(app);
            Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(loadedApk);
            Method getProcessName = activityThread.getClass().getDeclaredMethod("getProcessName");
            processName = (String) getProcessName.invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * get the setting intent of your application
     *
     * @param context Context
     * @return {@link Intent}
     */
    public static Intent getNotificationSettingsIntent(Context context) {
        Intent intent = null;
        // From Android O the package goes in EXTRA_APP_PACKAGE; from Lollipop to N the extras
        // "app_package" and "app_uid" are used; below Lollipop intent stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        // When no intent was built or no activity handles it, the app details settings screen for
        // this package is used instead.
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            try {
                intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } catch (Exception e) {
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
        }
        // setFlags replaces all flags with NEW_TASK, which startActivity needs when the context is
        // not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * 判断当前进程名
     *
     * @param context Context
     * @return String
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the first process whose pid matches, or null when none does.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }


    /**
     * 打开的通知的设置界面
     *
     * @param context Context
     */
    public static void openNotificationSettings(Context context) {
        context.startActivity(getNotificationSettingsIntent(context));
    }

    public static void setApplication(Application application) {
        AppUtils.application = application;
    }

    /**
     * FLAG_DEBUGGABLE reflects the android:debuggable attribute of the installed build, not a
     * runtime setting.
     */
    public static boolean isDebug() {
        if(ContextUtils.isBlank(getApplication().getPackageName())){
            return false;
        }
        ApplicationInfo ai = getApplication().getApplicationInfo();
        return ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * @return 判断应用是否安装（以是否存在启动Activity为准）
     */
    public static boolean isInstalled(final String packName) {
        if (isBlank(packName)) {
            return false;
        }
        return LauncherUtils.getLaunchIntent(packName) != null;
    }


    /**
     * @param action   Intent.ACTION_VIEW
     * @param category Intent.CATEGORY_BROWSABLE
     * @return 判断目标Intent是否有可启动的Activity
     */
    public static boolean canResolveIntent(final String action, final String category) {
        // resolveActivity with flags 0 returns the best match or null, so true means at least one
        // activity can handle the action and category.
        Intent intent = new Intent(action);
        intent.addCategory(category);
        ResolveInfo info = ContextUtils.getContext().getPackageManager().resolveActivity(intent, 0);
        return info != null;
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isNetworkUrl(url) && !TextUtils.isEmpty(Uri.parse(url).getHost());
    }

    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(ContextUtils.getContext()).areNotificationsEnabled();
    }


    /**
     * Return whether the string is null or white space.
     *
     * @param s The string.
     * @return {@code true}: yes<br>{@code false}: no
     */
    static boolean isBlank(String s) {
        // Null, "" and strings of only whitespace, such as " \t", all count as blank; "" returns
        // true because the loop never runs.
        if (s == null) {
            return true;
        }
        int length = s.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 调用启动类，手动重启APP
     */
    public static void restartApp(boolean isKillProcess) {
        Intent intent = LauncherUtils.getLaunchIntent(AppUtils.getApplication().getPackageName());
        if (intent == null) {
            Log.e("AppUtil", "Didn't exist launcher activity.");
            return;
        }
        // CLEAR_TASK with NEW_TASK drops the existing activity stack, so the launcher activity
        // starts as the only one in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppUtils.getApplication().startActivity(intent);
        // Without the kill, the new task starts but the current process and its static state keep
        // running.
        if(!isKillProcess){
            return;
        }
        // killProcess ends this process; System.exit(0) runs only if the kill has not already
        // taken effect.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    public static void setWebViewDataDirectorySuffix(Context context) {
        // From Android P each process must use its own WebView data directory, and the suffix must
        // be set before the process first uses WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            // A fixed process name keeps the default directory; every other process gets its own
            // process name as suffix.
            if("com.ixbevia.shopleader".equals(processName)){
                return;
            }
            WebView.setDataDirectorySuffix(processName);
        }
    }
}
