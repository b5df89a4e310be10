/*
 * Wraps an Android Dialog built from one inflated layout that holds a title, either an HTML
 * message or a custom content area, and up to two buttons. Callers construct it, call build() to
 * inflate the layout and create the Dialog, chain setters, then call show(). The setters use views
 * and the Dialog created in build(), so calling them first throws NullPointerException. Content
 * and button setters only record flags, and show() turns those flags into visibility through
 * applyVisibility() just before the dialog appears. A button click dismisses the dialog unless its
 * listener returns true.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ContextUtils;

import com.ixbevia.baselib.R;

import org.jetbrains.annotations.NotNull;

public class CustomDialog {

    public static final String TAG = "BaseCustomDialog";

    /**
     * Return true to keep the dialog open after handling the click; return false to let the button
     * dismiss it.
     */
    public interface ButtonClickListener {
        boolean onClick(CustomDialog dialog, View v);
    }

    private LinearLayout rootLayout;// 构造器根布局
    private Context context;
    private Dialog dialog;
    /**
     * Only tested for emptiness in build(): when null or empty, the root layout gets a fixed 630dp
     * width.
     */
    private String dialogType;

    public CustomDialog(@NotNull Context context, String dialogType) {
        this.context = context;
        this.dialogType = dialogType;
    }

    private FrameLayout contentContainer;// 如果用setCustomView()，则把内容放到这个容器中来
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton, negativeButton;
    /**
     * Leaves dialogType null, so build() always applies the fixed 630dp width for dialogs made
     * this way.
     */
    public CustomDialog(@NotNull Context context) {
        this.context = context;
    }

    private View dividerLine, dividerVerticalLine;

    /**
     * Written by the content and button setters and read only in applyVisibility() at show time.
     */
    private boolean hasCustomView = false;
    private boolean hasMessage = false;
    private boolean hasPositiveButton = false, hasNegativeButton = false;

    /**
     * Only ever makes views visible; build() starts the content area and both buttons as GONE, so
     * anything not flagged stays hidden.
     */
    private void applyVisibility() {
        if (hasCustomView) {
            contentContainer.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        // With no button configured, the positive button still appears, keeping the layout's
        // default label, and simply dismisses the dialog.
        if (!hasPositiveButton && !hasNegativeButton) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        //两个按钮都存在，分割线分开
        if (hasPositiveButton && hasNegativeButton) {
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            // The horizontal divider is shown only when both buttons are present.
            dividerLine.setVisibility(View.VISIBLE);
        }
        if (hasPositiveButton && !hasNegativeButton) {
            positiveButton.setVisibility(View.VISIBLE);
        }
        if (!hasPositiveButton && hasNegativeButton) {
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构建弹框
     */
    public CustomDialog build() {
        // Inflated with a null parent, so the root's layout params come from build() when
        // dialogType is empty, not from a container.
        View layout = LayoutInflater.from(context).inflate(R.layout.baselib_dialog_custom, null);
        rootLayout = layout.findViewById(R.id.ly_root_base_dialog);

        // 自定义区域
        contentContainer = layout.findViewById(R.id.fly_content_base_dialog);
        // Stays hidden until setCustomView() sets hasCustomView and show() runs.
        contentContainer.setVisibility(View.GONE);

        // 标题栏
        titleView = layout.findViewById(R.id.tv_title_base_dialog);

        messageView = layout.findViewById(R.id.tv_content_base_dialog);

        // 底部按钮栏
        negativeButton = layout.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = layout.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        dividerLine = layout.findViewById(R.id.divider_line);//水平分割线
        dividerVerticalLine = layout.findViewById(R.id.divider_line_vertical);//垂直分割线


        // create dialog
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(layout);
        // A non-empty dialogType keeps the root layout's inflated sizing.
        if (TextUtils.isEmpty(dialogType)) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ContextUtils.dpToPx(630f), FrameLayout.LayoutParams.WRAP_CONTENT);
            rootLayout.setLayoutParams(layoutParams);
        }
        return this;
    }


    /**
     * 显示弹框
     */
    public void show() {
        // Runs on every show(), so setters called between build() and show() take effect.
        applyVisibility();
        try {
            // Any exception from showing is logged under TAG instead of reaching the caller.
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, "show: ", e);
        }
    }


    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e(TAG, "dismiss: ", e);
            }
        }
    }

    public boolean isShowing() {
        return (dialog != null && dialog.isShowing());
    }

    public CustomDialog setBackgroundRes(int res) {
        rootLayout.setBackgroundResource(res);
        return this;
    }

    /**
     * Also sets cancel-on-touch-outside to the same value; call setCanceledOnTouchOutside()
     * afterwards to make the two differ.
     */
    public CustomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }


    public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    public CustomDialog setCustomViewRes(int layoutResId) {
        View layout = View.inflate(context, layoutResId, null);
        return setCustomView(layout);
    }

    public CustomDialog setCustomView(View view) {

        // If the view already has a parent, every child of that parent is removed, not just this
        // view, so the view can be added here.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeAllViewsInLayout();

        }
        // Custom view and message exclude each other by flag only; each call adds another child to
        // contentContainer, so repeated calls stack views.
        hasCustomView = true;
        hasMessage = false;
        contentContainer.addView(view);
        return this;
    }

    /**
     * 设置内容
     *
     * @param msg 内容
     */
    public CustomDialog setMessage(String msg) {
        hasCustomView = false;
        // Null or empty input becomes an empty string, so the message area is still shown, just
        // blank.
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        hasMessage = true;
        // The text is parsed as HTML, so markup such as tags is rendered and literal angle
        // brackets must be escaped.
        messageView.setText(Html.fromHtml(msg));
        return this;
    }

    /**
     * Inverse of setMessageLeft(): setMessageCentered(true) has the same effect as
     * setMessageLeft(false).
     */
    public CustomDialog setMessageCentered(boolean isCentered) {
        messageView.setGravity(isCentered ? Gravity.CENTER : Gravity.LEFT);
        return this;
    }

    public CustomDialog setMessageLeft(boolean isLeft) {
        messageView.setGravity(isLeft ? Gravity.LEFT : Gravity.CENTER);
        return this;
    }

    public CustomDialog setNegativeTextColor(final int resId) {
        // resId is a color resource, resolved through ContextUtils.getColor() rather than used as
        // a color value.
        negativeButton.setTextColor(ContextUtils.getColor(resId));
        return this;
    }

    /**
     * Empty text keeps the label from the layout; the listener may be null, and then a click only
     * dismisses.
     */
    public CustomDialog setNegativeButton(String text, final ButtonClickListener listener) {
        hasNegativeButton = true;
        if (!TextUtils.isEmpty(text)) {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss is skipped when the listener returns true; an IllegalStateException from
                // dismissing is printed, not rethrown.
                if (listener == null || !listener.onClick(CustomDialog.this, v)) {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return this;
    }

    public CustomDialog setPositiveTextColor(final int resId) {
        positiveButton.setTextColor(ContextUtils.getColor(resId));
        return this;
    }

    public CustomDialog setPositiveButton(String text, final ButtonClickListener listener) {
        hasPositiveButton = true;
        if (!TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onClick(CustomDialog.this, v)) {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return this;
    }

    /**
     * Behaves the same as setPositiveButton(): it sets the flag, the optional label and the same
     * dismiss-unless-true click handling.
     */
    public CustomDialog setPositiveButtonAlt(String text, final ButtonClickListener listener) {
        hasPositiveButton = true;
        if (!TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onClick(CustomDialog.this, v)) {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return this;
    }

    /**
     * An empty title hides the title view; otherwise the title is shown and parsed as HTML, like
     * the message.
     */
    public CustomDialog setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(title));
        }
        return this;
    }

}
