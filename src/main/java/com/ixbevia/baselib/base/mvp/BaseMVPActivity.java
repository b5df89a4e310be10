/*
 * Base activity that creates a presenter of its first type argument by reflection in initData and
 * attaches it with this activity as both context and view. onDestroy detaches and drops the
 * presenter, then runs the onBeforeDestroy hook, then the superclass teardown.
 */
package com.ixbevia.baselib.base.mvp;

import android.os.Bundle;

import app.base.mvp.BasePresenter;
import app.base.mvp.DataView;
import app.base.mvp.ReflectionUtil;

import com.ixbevia.baselib.base.BaseActivity;

import org.jetbrains.annotations.Nullable;

/**
 * 需要 presenter 的 activity 可以继承此类
 */
public abstract class BaseMVPActivity<T extends BasePresenter> extends BaseActivity implements DataView {

    public T presenter;

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        // Runs after the presenter is detached but before the superclass tears down.
        onBeforeDestroy();
        super.onDestroy();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Index 0 selects T. If the reflection helper returns null, presenter stays null, and
        // subclasses that override initData without calling super get no presenter.
        presenter = (T) ReflectionUtil.newGenericInstance(this, 0);
        if (presenter != null) {
            presenter.attach(this, this);
        }
    }

    //在此回调中可以将callback的监听移除
    public void onBeforeDestroy() {

    }
}
