/*
 * Base fragment that records the attached Context in onAttach, then calls the subclass's
 * initPresenter from onCreate, once for each creation of the fragment.
 */
package com.ixbevia.baselib.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 所有 fragment 的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach, so it is there when initPresenter runs in onCreate.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    public abstract void initPresenter();
}
