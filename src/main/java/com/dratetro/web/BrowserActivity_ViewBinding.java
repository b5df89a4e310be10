/*
 * Binds BrowserActivity's seven @BindView fields by looking each id up in a root view and
 * assigning the typed result. unbind nulls every one of those fields and clears the stored target,
 * so a second unbind throws. The one-argument constructor uses the window's decor view as root, so
 * it only works once the activity's content view has been set.
 */
package com.dratetro.web;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.ixbevia.baselib.widget.SimpleTitleBar;
import com.dratetro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * app_activity_browser
 */
public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target) {
    // The decor view is the window's root, so every view in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in the message.
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mSimpleTitleBar = Utils.findRequiredViewAsType(source, R.id.tb_browser, "field 'mSimpleTitleBar'", SimpleTitleBar.class);
    target.mFlH5Container = Utils.findRequiredViewAsType(source, R.id.fl_h5_container, "field 'mFlH5Container'", FrameLayout.class);
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fr_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_browser, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws here instead of touching
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mSimpleTitleBar = null;
    target.mFlH5Container = null;
    target.mFlAdContainer = null;
    target.mSmartRefreshLayout = null;
  }
}
