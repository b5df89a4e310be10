/*
 * attach stores the context and view, then creates the model with
 * ReflectionUtil.newGenericInstance(this, 1), index 1 being M's position in <T, M>, before calling
 * the onAttached hook. detach clears all three, and a second detach skips release.
 */
package app.base.mvp;

import android.content.Context;

/**
 * app.base.mvp.BasePresenter
 * 基类Presenter，具体操作通过Model完成
 */
public abstract class BasePresenter<T extends DataView, M extends Model> implements LoadingView {
    public Context context;
    public T view;
    public M model;

    public void attach(Context context, T view) {
        this.context = context;
        this.view = view;

        this.model = (M) ReflectionUtil.newGenericInstance(this, 1);
        onAttached();
    }

    public void onAttached() {}

    public void detach() {
        this.view = null;
        this.context = null;
        if (this.model != null) {
            this.model.release();
            this.model = null;
        }
    }
}
