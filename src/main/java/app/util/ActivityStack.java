/*
 * Keeps an app-wide list of activities in push order, so code without a Context can reach the
 * foreground activity, start new ones from it, and finish activities by instance, class, simple
 * name or position. pushActivity adds entries. finishActivity removes and finishes an entry, while
 * removeActivity only forgets it, and every finish helper goes through finishActivity. The list
 * lives in one lazily created singleton. Each Stack method locks on its own, but the multi-step
 * loops below are not atomic.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Stack;

public class ActivityStack {

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ActivityStack instance;
    /**
     * The bottom is the first pushed activity and lastElement() is the top.
     */
    private Stack<Activity> activityStack;    // activity栈

    private ActivityStack() {
        activityStack = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null)
                    instance = new ActivityStack();
            }
        }
        return instance;
    }

    /**
     * Asks the package manager for the package's launcher activities and returns the first one's
     * class name. Returns "" for a blank package or when none resolve.
     */
    public static String getLauncherActivity(@NonNull final String pkg) {
        if (ContextUtils.isBlank(pkg)) return "";
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkg);
        List<ResolveInfo> info = AppUtils.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        if (null == info || info.size() == 0) return "";
        return info.get(0).activityInfo.name;
    }

    public static boolean isActivityAlive(Activity activity) {
        // An activity that is finishing or already destroyed counts as dead, even while it is
        // still in the stack.
        return (activity != null) && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void startActivity(Class clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class clz, Bundle bundle) {
        // Starts clz from the current top activity. When no activity is tracked, the call is
        // dropped without notice.
        if (getTopActivity() == null) return;
        Intent intent = new Intent(getTopActivity(), clz);
        if (bundle != null) intent.putExtras(bundle);
        getTopActivity().startActivity(intent);
    }

    public int getStackSize() {
        return (activityStack != null && activityStack.size() > 0) ? activityStack.size() : 0;
    }

    public void pushActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            activityStack.add(activity);
        }
    }

    //返回顶层Activity
    public Activity getTopActivity() {
        // Returns the last pushed activity, or null on an empty stack. An exception from
        // lastElement between the size check and the read is caught and also gives null.
        if (activityStack == null) return null;
        Activity currentActivity = null;
        try {
            if (activityStack.size() > 0) {
                currentActivity = activityStack.lastElement();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentActivity;
    }

    //关闭所有Activity
    public void finishAllIfAny() {
        try {
            // finishAll already copes with an empty stack; this check only skips it when nothing
            // is on top.
            if (getTopActivity() != null) {
                finishAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //关闭顶层Activity
    public void finishTopActivity() {
        if (activityStack == null) return;
        try {
            // On an empty stack lastElement throws NoSuchElementException, which is caught, so the
            // call does nothing.
            finishActivity(activityStack.lastElement());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭指定Activity
    public void finishActivity(final Activity activity) {
        if (activityStack == null) return;
        if (activity != null) {
            try {
                // Removed before finish() so the stack stops listing the activity at once, without
                // waiting for its lifecycle callbacks. An activity that is not in the stack is
                // still finished.
                activityStack.remove(activity);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //关闭指定Activity类的所有实例
    public void finishActivitiesOfClass(Class<?> cls) {
        if (activityStack == null || cls == null) return;
        try {
            // finishActivity removes the match and shifts later entries down, so i-- rechecks the
            // same index, and getStackSize() is read again on every pass. With [A, B, A] and cls
            // A: index 0 is checked twice, then index 1 matches, leaving [B].
            for (int i = 0; i < getStackSize(); i++) {
                if (activityStack.get(i).getClass().equals(cls)) {
                    finishActivity(activityStack.get(i));
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭指定类名的Activity
    public void finishActivitiesByName(String activityName) {
        if (activityStack == null || activityName == null) return;
        try {
            // Matches getSimpleName(), so same-named classes from different packages are all
            // finished. Index handling is the same as in finishActivitiesOfClass.
            for (int i = 0; i < getStackSize(); i++) {
                if (activityStack.get(i).getClass().getSimpleName().equals(activityName)) {
                    finishActivity(activityStack.get(i));
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭所有Activity
    public void finishAll() {
        if (activityStack == null) return;
        try {
            // Each pass finishes index 0 and steps back, so the loop empties the stack from bottom
            // to top. A null entry is stepped over and left for clear() below.
            for (int i = 0; i < activityStack.size(); i++) {
                if (activityStack.get(i) != null) {
                    finishActivity(activityStack.get(i));
                    i--;
                }
            }

            activityStack.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //结束所有不属于顶部Activity类的Activity
    public void finishAllExceptTopClass() {
        // Keeps every instance of the top activity's class, wherever it sits in the stack.
        Activity activity = getTopActivity();
        if (activity != null) {
            finishAllExceptClass(activity.getClass());
        }
    }

    //结束除了指定Activity类的所有Activity
    public void finishAllExceptClass(Class cls) {
        if (activityStack == null || cls == null) return;
        try {
            // Keeps all instances of cls and finishes the rest in stack order. If cls has no
            // instance in the stack, the stack ends up empty.
            for (int i = 0; i < getStackSize(); i++) {
                Activity activity = activityStack.get(i);
                if (!activity.getClass().equals(cls)) {
                    finishActivity(activity);
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //结束除了根Activity的所有Activity
    public void finishAllExceptRoot() {
        if (activityStack == null) return;
        try {
            // Finishes from the top until one entry remains, so the first pushed activity
            // survives. An empty or single-entry stack is left as it is.
            while (getStackSize() > 0) {
                if (getStackSize() == 1) break;
                Activity activity = activityStack.lastElement();
                finishActivity(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //结束在指定类之上的所有Activity
    public void finishAllAboveClass(Class cls) {
        if (activityStack == null || cls == null) return;
        try {
            // Finishes from the top until an instance of cls is on top. If cls is not in the
            // stack, every activity is finished.
            while (getStackSize() > 0) {
                Activity activity = activityStack.lastElement();
                if (activity.getClass().equals(cls)) return;
                finishActivity(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据类返回Activity
    public Activity getActivityByClass(Class<?> cls) {
        if (activityStack == null || cls == null) return null;
        try {
            // Scans from the bottom, so the oldest matching instance is returned.
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //根据类名返回Activity
    public Activity getActivityByName(String name) {
        if (activityStack == null || name == null) return null;
        try {
            for (Activity activity : activityStack) {
                // Compares simple names, so the first class with that name wins, whatever its
                // package.
                if (activity.getClass().getSimpleName().equals(name)) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //判断某个Activity实例是否在堆栈中
    public boolean containsActivity(Activity act) {
        if (activityStack == null || act == null) return false;
        for (int i = 0; i < getStackSize(); i++) {
            Activity activity = activityStack.get(i);
            // Identity comparison, not equals().
            if (activity == act) {
                return true;
            }
        }
        return false;
    }

    //通过class判断是否在该类在堆栈中
    public boolean containsClass(Class cls) {
        if (activityStack == null || cls == null) return false;
        for (int i = 0; i < getStackSize(); i++) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    //通过ClassName判断是否在该类名在堆栈中
    public boolean containsClassName(String className) {
        try {
            // Needs a fully qualified name. An unknown name makes Class.forName throw, and the
            // result is false.
            Class cls = Class.forName(className);
            return containsClass(cls);
        } catch (Exception e) {
            return false;
        }
    }

    //判断Activity是否在栈顶
    public boolean isTopActivity(Activity activity) {
        return activity != null && getTopActivity() != null && activity == getTopActivity();
    }

    //判断Class是否在栈顶
    public boolean isTopClass(Class<?> cls) {
        return cls != null && getTopActivity() != null && getTopActivity().getClass().equals(cls);
    }

    /**
     * 根据包名和类名判断Activity是否在栈顶
     *
     * @param className 全包名 包名 + 类
     */
    public boolean isClassOnTop(Context context, String className) {
        if (context != null && !TextUtils.isEmpty(className)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Reads the system's running tasks instead of this stack, so it also sees activities
            // never pushed here. getRunningTasks(1) returns at most the front task. The test is a
            // substring one: className must contain the top activity's full class name.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo != null && taskInfo.size() > 0) {
                if (className.contains(taskInfo.get(0).topActivity.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    //返回上一个Activity
    public Activity getPreviousActivity() {
        if (activityStack == null) return null;
        Activity preActivity = null;
        try {
            if (activityStack.size() > 1) {
                // Second entry from the top, or null when fewer than two activities are tracked.
                preActivity = activityStack.get(activityStack.size() - 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preActivity;
    }

    public void removeActivity(Activity baseActivity) {
        // Drops the entry without calling finish(); finishing the activity is left to the caller.
        if (activityStack != null && baseActivity != null) {
            activityStack.remove(baseActivity);
        }
    }
}
