/*
 * Makes a start-up flow wait for privacy consent. If the consent flag is already stored,
 * showIfNeeded calls the listener at once. Otherwise it shows the privacy dialog over the top
 * activity, and on dismiss calls the listener only if the flag was stored by then. One instance is
 * shared process-wide, and the static isShowing flag is true from show until dismiss.
 */
package app.share;

import android.content.DialogInterface;

import privacy.PrivacyDialog;
import app.util.ActivityStack;
import app.util.SpUtils;

public class PrivacyDialogManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PrivacyDialogManager instance;

    public static boolean isShowing = false;

    private PrivacyDialogManager() {
    }

    public static PrivacyDialogManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyDialogManager.class) {
                if (instance == null) {
                    instance = new PrivacyDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示隐私弹窗
     */
    private void showDialog(OnFinishListener onPrivacyDialogFinishListener) {
        PrivacyDialog privacyDialog = new PrivacyDialog(ActivityStack.getInstance().getTopActivity());
        privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing before consent is stored leaves the listener uncalled, though
                // isShowing is still cleared.
                if(null != onPrivacyDialogFinishListener && SpUtils.getBoolean(WebConfig.PRIVACY_CLICK_UMENG_KEY, false)){
                    onPrivacyDialogFinishListener.onFinish();
                }
                isShowing = false;
            }
        });
        privacyDialog.show();

        isShowing = true;
    }

    /**
     * 显示隐私弹窗
     */
    public void showIfNeeded(OnFinishListener onPrivacyDialogFinishListener){
        if (!shouldShowPrivacy()) {
            if (onPrivacyDialogFinishListener != null) {
                onPrivacyDialogFinishListener.onFinish();
            }
        } else {
            showDialog(onPrivacyDialogFinishListener);
        }
    }

    /**
     * A missing flag reads as false, so the dialog keeps being offered until consent is stored.
     */
    public boolean shouldShowPrivacy() {
        // 如果未同意隐私弹窗，显示弹窗
        return !SpUtils.getBoolean(WebConfig.PRIVACY_CLICK_UMENG_KEY, false);
    }

    public interface OnFinishListener{

        void onFinish();
    }
}
