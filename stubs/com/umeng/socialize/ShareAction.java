package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for Umeng's share action, written from its callers in this project
 * (ShareActionJsApi). A share hands the web page on to the platform's app as text
 * (ACTION_SEND); the listener hears onStart, then onResult once it was handed on, or onError
 * saying why it could not be.
 */
public class ShareAction {

    private final Activity activity;
    private ShareContent shareContent;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private SHARE_MEDIA[] displayList;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    /**
     * Shares to the platform set. Runs on the main thread; the page's bridge calls it from its own.
     */
    public void share() {
        final SHARE_MEDIA target = platform;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                String why = whyNot(target);
                if (why != null) {
                    listener.onError(target, new IllegalStateException(why));
                    return;
                }
                // The thumb set on the UMWeb is never sent; only title, description and url go on,
                // joined as text.
                UMWeb web = shareContent.mMedia;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage(target.getAppPackage());
                intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
                StringBuilder text = new StringBuilder();
                for (String part : new String[]{web.getTitle(), web.getDescription(), web.toUrl()}) {
                    if (!TextUtils.isEmpty(part)) {
                        text.append(text.length() > 0 ? "\n" : "").append(part);
                    }
                }
                intent.putExtra(Intent.EXTRA_TEXT, text.toString());
                try {
                    activity.startActivity(intent);
                } catch (RuntimeException e) {
                    listener.onError(target, e);
                    return;
                }
                // Fires as soon as the other app opens, before the user shares or backs out, and
                // onCancel never comes from this stub; Umeng reports the outcome the platform
                // sends back.
                listener.onResult(target);
            }
        });
    }

    /**
     * Why the content can't be handed on to the platform, or null when it can.
     */
    private String whyNot(SHARE_MEDIA target) {
        if (target == null) {
            return "no platform chosen";
        }
        if (!UMConfigure.isInit()) {
            return "share SDK not initialised";
        }
        if (!PlatformConfig.isConfigured(target)) {
            return target + " not configured";
        }
        try {
            activity.getPackageManager().getPackageInfo(target.getAppPackage(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return target.getShowWord() + " not installed";
        }
        return null;
    }

    /**
     * Shows a board listing the display list; a choice goes to the board listener.
     */
    public void open() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] words = new String[displayList.length];
                for (int i = 0; i < displayList.length; i++) {
                    words[i] = displayList[i].getShowWord();
                }
                // A plain list dialog takes the place of Umeng's share board panel.
                AlertDialog board = new AlertDialog.Builder(activity)
                        .setItems(words, (dialog, which) ->
                                boardListener.onclick(new SnsPlatform(displayList[which]), displayList[which]))
                        .show();
                UMShareAPI.get(activity).setBoard(board);
            }
        });
    }
}
