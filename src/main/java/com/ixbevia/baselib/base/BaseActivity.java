/*
 * Base for every activity. onCreate sets the layout, binds views, registers the activity in
 * ActivityStack, then calls initData, and onDestroy undoes the binding and the registration. It
 * can also lay a white cover holding an empty text or a spinner over the content, with at most one
 * cover shown at a time.
 */
package com.ixbevia.baselib.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ActivityStack;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有页面的基类：设置布局、绑定控件、维护 ActivityStack，并提供缺省页（空页面/加载中）
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    /**
     * The default page currently shown over the content, or null.
     */
    private View defaultPage;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before ButterKnife binds them. initData runs last, so subclasses see
        // bound views and an activity already in ActivityStack.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().pushActivity(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The binding is undone and the activity leaves ActivityStack before super.onDestroy runs.
        unbinder.unbind();
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    /**
     * @return the intent's extras, or an empty Bundle when there are none
     */
    public Bundle getBundle() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle : new Bundle();
    }

    public void showEmptyPage() {
        TextView empty = new TextView(this);
        empty.setText("暂无内容");
        empty.setGravity(Gravity.CENTER);
        showDefaultPage(empty);
    }

    public void showLoadingPage() {
        ProgressBar loading = new ProgressBar(this);
        showDefaultPage(loading);
    }

    public void hideDefaultPage() {
        // Does nothing when no cover is shown. Otherwise it removes the whole cover from the
        // content view, not just the view inside it.
        if (defaultPage != null) {
            ((ViewGroup) defaultPage.getParent()).removeView(defaultPage);
            defaultPage = null;
        }
    }

    /**
     * Replaces any default page with the given view, centred on a white cover over the content.
     */
    private void showDefaultPage(View page) {
        hideDefaultPage();
        FrameLayout cover = new FrameLayout(this);
        cover.setBackgroundColor(Color.WHITE);
        cover.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // android.R.id.content holds the layout set by setContentView. The cover is added last, so
        // it draws above that layout and fills it.
        ViewGroup content = findViewById(android.R.id.content);
        content.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        defaultPage = cover;
    }
}
