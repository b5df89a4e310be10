/*
 * Modal dialog that asks the user to accept the user agreement and the privacy policy. Two
 * bracketed titles in the layout's text become links that open their pages through
 * UrlSchemeHandler. Cancel finishes all activities in ActivityStack. Confirm works only with the
 * checkbox checked; it stores a flag in SpUtils and dismisses the dialog. A static flag records
 * whether a dialog is showing: show sets it and dismiss clears it.
 */
package privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.router.UrlSchemeHandler;
import app.share.WebConfig;
import app.util.ActivityStack;
import app.util.ContextUtils;
import app.util.SpUtils;

import c.f.a.l;

import com.dratetro.R;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by the one-argument constructor; dismiss closes the window only when this is set.
     */
    private Activity activity;
    private CheckBox checkBox;

    public PrivacyDialog(@NonNull Context context) {
        this(context, R.style.dialog_privacy);
        // Assigned after initView has already run through this(...). The link spans read it only
        // later, when they are drawn. A context that is not an Activity throws ClassCastException
        // here.
        activity = (Activity) context;
    }

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.app_dialog_privacy);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is 85% of the screen; for example, a 1080 px screen gives 918 px.
        params.width = (int) (0.85 * ContextUtils.getScreenWidth(getContext()));
        window.setAttributes(params);
        // Neither the back key nor a touch outside closes the dialog, so only the two buttons
        // leave it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        checkBox = findViewById(R.id.cb);
        TextView textView = findViewById(R.id.tv_privacy);
        TextView tvPrivacyCancel = findViewById(R.id.tv_privacy_cancel);
        TextView tvPrivacyOk = findViewById(R.id.tv_privacy_ok);
        tvPrivacyCancel.setOnClickListener(this);
        tvPrivacyOk.setOnClickListener(this);

        String content = textView.getText().toString();
        // indexOf returns -1 if the layout text lacks the title, and setSpan below would then
        // throw.
        int start1 = content.indexOf("《示例用户协议》");
        int start2 = content.indexOf("《示例隐私权政策》");
        SpannableString sp = new SpannableString(content);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                UrlSchemeHandler.openUrl("https://m.app.example/agreement/002.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super sets only the color, so the link is drawn
                // without the default underline.
                ds.setColor(activity.getResources().getColor(R.color.color_cb4747));
            }

        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                UrlSchemeHandler.openUrl("https://m.app.example/public/promo/index.html?pageId=3");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.color_cb4747));
            }
        };
        // 8 and 9 are the character lengths of the two titles, including their 《》 brackets.
        sp.setSpan(clickableSpan1, start1, start1 + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(clickableSpan2, start2, start2 + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sets the highlight drawn behind a pressed link to white.
        textView.setHighlightColor(Color.WHITE);
        textView.setText(sp);
        // Without LinkMovementMethod the spans would not receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
        // Cleared even when super.dismiss is skipped.
        showing = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_privacy_cancel) {
            // Finishes every activity tracked by ActivityStack.
            ActivityStack.getInstance().finishAll();
        } else {
            if (checkBox.isChecked()) {
                //记录已经弹窗过了
                SpUtils.putBoolean(WebConfig.PRIVACY_CLICK_UMENG_KEY, true);
                dismiss();
            } else {
                // With the box unchecked, the dialog stays open and l.q is called with the
                // toast_cb_privacy string.
                l.q(R.string.toast_cb_privacy);
            }
        }
    }

    /**
     * Static, so it is shared by all instances.
     */
    public static boolean showing = false;

    @Override
    public void show() {
        super.show();
        showing = true;
    }
}
