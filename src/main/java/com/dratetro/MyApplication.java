/*
 * Application that installs multidex while the base context is attached, then on create hands one
 * shared OkHttpClient to the b_2 builder chain and starts the share and analytics SDKs. The client
 * is built lazily on first request and cached in okHttpClient, so later callers of getOkHttpClient
 * get the same instance that initOkGo passed on.
 */
package com.dratetro;

import android.content.Context;

import androidx.multidex.MultiDex;

import app.base.BaseApplication;
import app.share.PrivacyDialogManager;
import app.share.UmengManager;
import c.h.a.b_2;
import c.h.a.l.a_2;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

/**
 * 自定义Application类
 */
public class MyApplication extends BaseApplication {

    private OkHttpClient okHttpClient;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // be loaded by the rest of startup.
        MultiDex.install(base);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        initOkGo();
        initSdks();
    }

    public void initOkGo() {
        c.h.a.m.a_2 headers = new c.h.a.m.a_2();
        // getOkHttpClient builds the client on its first call, so this chain receives the same
        // cached instance as later callers.
        b_2.p().t(this).A(getOkHttpClient()).z(-1).B(0).a(headers);
    }

    private OkHttpClient createOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connect and read fail after 5 seconds, writes after 30 seconds.
            builder.connectTimeout(5000, TimeUnit.MILLISECONDS);
            builder.readTimeout(5000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
            a_2 loggingInterceptor = new a_2("OkGo");
            loggingInterceptor.h(a_2.a_3.BODY);
            loggingInterceptor.g(Level.INFO);
            // OkHttp runs an added interceptor on every call made through this client.
            builder.addInterceptor(loggingInterceptor);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        // The null check here and in createOkHttpClient mean the client is built on the first call
        // and returned unchanged afterwards.
        if (okHttpClient == null) {
            okHttpClient = createOkHttpClient();
        }
        return okHttpClient;
    }

    private void initSdks() {
        // Pre-initialisation always runs, but full initialisation and share setup only run when
        // the privacy dialog no longer needs to be shown.
        UmengManager.Companion.getInstance().preInitUmeng();

        if (!PrivacyDialogManager.getInstance().shouldShowPrivacy()) {
            UmengManager.Companion.getInstance().initUmeng();
            UmengManager.Companion.getInstance().configureShareSdks();
        }
    }

}
