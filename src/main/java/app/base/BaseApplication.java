/*
 * Runs start-up wiring once per process in onCreate. It publishes itself in the static instance
 * field, hands itself to ResUtils, AppUtils, ContextUtils and ScreenAdapter, configures LogUtil,
 * runs initLibraries and finally initializes ARouter. The order matters wherever a later step
 * reads an earlier one, as initLibraries does when it reads ContextUtils for a dp conversion.
 */
package app.base;

import android.app.Application;
import android.view.Gravity;

import app.config.AppConstants;
import app.toast.ToastQueueHandler;
import app.util.AppUtils;
import app.util.ContextUtils;
import app.util.LogUtil;
import app.util.ResUtils;
import app.util.ScreenAdapter;

import c.f.a.l;
import c.f.a.n.d_2;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

/**
 * app.base.BaseApplication
 * 自定义应用类
 */
public class BaseApplication extends Application {
    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any utility is initialized, so code run from those init calls can
        // already read instance.
        instance = this;

        // 初始化工具类
        ResUtils.init(this);
        AppUtils.setApplication(this);
        ContextUtils.init(this);
        ScreenAdapter.setContext(this);
        ScreenAdapter.init();

        // 初始化
        configLogger();
        initLibraries();

        ARouter.init(this);
    }

    /**
     * 初始化控制台显示的日志记录器
     */
    private void configLogger() {
        // Both the global and console switches follow AppConstants.DEBUG, which is false in this
        // build, and file output is off too.
        LogUtil.Config config = LogUtil.config();

        // 全局是否开启日志开关
        config.setLogSwitch(AppConstants.DEBUG);

        // 控制台上输出日志的开关
        config.setConsoleSwitch(AppConstants.DEBUG);

        // 日志的全局 TAG
        config.setGlobalTag(null);

        // 是否开启日志头信息
        config.setLogHeadSwitch(true);

        // 日志是否输出到文件中
        config.setLog2FileSwitch(false);

        // 日志保存在文件中的路径
        config.setDir("");

        // 日志保存在文件中的前缀
        config.setFilePrefix("");

        // 日志保存在文件中的后缀
        config.setFileExtension(".log");

        // 是否开启日志边界
        config.setBorderSwitch(true);

        // 控制台是否只输出单一的 TAG
        config.setSingleTagSwitch(true);

        // 输出的堆栈深度
        config.setStackDeep(1);

        // 堆栈的偏移
        config.setStackOffset(0);

        // 设置日志保存天数
        config.setSaveDays(3);

        // 设置 ArrayList 类型对象的格式化程序
        config.setFormatter(new LogUtil.Formatter<ArrayList>() {
            @Override
            public String format(ArrayList arrayList) {
                // An ArrayList holding a and b is rendered as LogUtils Formatter ArrayList { [a,
                // b] }.
                return "LogUtils Formatter ArrayList { " + arrayList.toString() + " }";
            }
        });

        // 设置日志输出到文件时的日志过滤器
        config.setFileFilter(null);
    }

    private void initLibraries() {
        // 初始化 Toast
        l.g(this);
        l.i(new d_2(this));
        l.m(new ToastQueueHandler(this));
        // This 100 dp conversion runs after ContextUtils.init in onCreate; keep initLibraries
        // after that call.
        l.k(Gravity.BOTTOM, 0, ContextUtils.dpToPx(100.0F));
    }
}
