/*
 * Entry page. BaseActivity calls initData after binding, which lets PrivacyDialogManager show its
 * consent dialog if needed, then opens the web home page and closes the splash. The SDK is started
 * here only when consent was still pending at launch.
 */
package com.dratetro;

import android.os.Bundle;

import app.router.RouterPaths;
import app.router.UrlSchemeHandler;
import app.share.PrivacyDialogManager;
import app.share.UmengManager;
import app.share.WebConfig;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.baselib.base.BaseActivity;

/**
 * 启动页：首次启动先弹隐私协议，同意后完成 SDK 初始化并打开首页
 */
@Route(path = RouterPaths.SPLASH_ACTIVITY_PATH)
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // MyApplication already ran the full init when consent was given on an earlier run.
        boolean consentPending = PrivacyDialogManager.getInstance().shouldShowPrivacy();
        PrivacyDialogManager.getInstance().showIfNeeded(new PrivacyDialogManager.OnFinishListener() {
            @Override
            public void onFinish() {
                // The flag was read before the dialog ran, so it reflects the state at launch.
                // initUmeng precedes configureShareSdks, the order UmengManager expects.
                if (consentPending) {
                    UmengManager.Companion.getInstance().initUmeng();
                    UmengManager.Companion.getInstance().configureShareSdks();
                }
                UrlSchemeHandler.openUrl(WebConfig.BASE_URL);
                finish();
            }
        });
    }
}
