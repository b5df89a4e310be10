/*
 * Fragment version of the presenter base: initPresenter builds T by reflection and attaches it
 * with mContext and this fragment, and onDestroy detaches and clears it, runs onBeforeDestroy,
 * then calls the superclass.
 */
package com.ixbevia.baselib.base.mvp;

import app.base.mvp.BasePresenter;
import app.base.mvp.DataView;
import app.base.mvp.ReflectionUtil;

import com.ixbevia.baselib.base.BaseFragment;

/**
 * 所有 fragment 都可以继承此类
 */
public abstract class BaseMVPFragment<T extends BasePresenter> extends BaseFragment implements DataView {

    public T presenter;

    @Override
    public void initPresenter() {
        presenter = (T) ReflectionUtil.newGenericInstance(this, 0);
        if (presenter != null) {
            // mContext is handed to attach, so it must already be set when initPresenter runs.
            presenter.attach(mContext, this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        // The hook runs after the presenter is gone but before the superclass destroys the
        // fragment.
        onBeforeDestroy();
        super.onDestroy();
    }

    //在此回调中可以将callback的监听移除
    public void onBeforeDestroy() {

    }
}
