/*
 * Shares a web link from the page through the Umeng social SDK, under the action name "share", in
 * two ways. shareWithHtmlBoard shares straight to a channel named by the page.
 * shareWithNativeBoard opens a native board of five platforms and shares once the user picks one.
 * Both build the same UMWeb content: url, title, description and a thumbnail that falls back to
 * the launcher icon. The ShareAction is kept in a field because the board listener runs after the
 * method has returned and must reach it. Share outcomes go to shareListener, never to the
 * JavaScript callback.
 */
package com.dratetro.web.js.api;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.annotation.RuntimeTypeMarker;
import app.util.ActivityStack;
import app.util.GsonUtils;
import jsbridge.BaseJsHandler;

import app.web.BrowserView;
import c.f.a.l;

import com.dratetro.R;
import com.dratetro.web.BrowserActivity;
import com.dratetro.web.js.bean.JsShareBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import jsbridge.callback.JsCallback;

@RuntimeTypeMarker
public class ShareActionJsApi extends BaseJsHandler {
    /**
     * Replaced on every share call, so boardListener always works on the instance created last.
     */
    private ShareAction shareAction;

    /**
     * Runs when the user taps a platform on the native board. It sets that platform on the stored
     * action and shares, so shareWithNativeBoard must have assigned shareAction before opening the
     * board.
     */
    private ShareBoardlistener boardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            shareAction.setPlatform(share_media).setCallback(shareListener).share();
        }
    };

    /**
     * Shared by both entry points. Start is ignored. Result, error and cancel each pass a fixed
     * message to l.q, and the error message also has the exception's message appended.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            l.q("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            l.q("分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            l.q("分享取消");
        }
    };

    public ShareActionJsApi(@NonNull BrowserView browserView) {
        super(browserView);
    }

    @Override
    public String getActionName() {
        return "share";
    }

    @JavascriptInterface
    public void shareWithHtmlBoard(Object data, JsCallback<String> callback) {
        if (null != data) {
            JsShareBean jsShareBean = GsonUtils.fromJson(data.toString(), JsShareBean.class);
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (!(activity instanceof BrowserActivity)) {
                return;
            }
            // Both a url and a channel are required; if either is empty, the request is dropped
            // without an answer.
            if (!TextUtils.isEmpty(jsShareBean.url) && !TextUtils.isEmpty(jsShareBean.shareChannel)) {
                ShareContent shareContent = new ShareContent();
                UMWeb umWeb = new UMWeb(jsShareBean.url); //媒体内容对象
                umWeb.setTitle(jsShareBean.title); //分享标题
                umWeb.setDescription(jsShareBean.content);
                if (!TextUtils.isEmpty(jsShareBean.imageUrl)) {
                    UMImage umImage = new UMImage(activity, jsShareBean.imageUrl);
                    umWeb.setThumb(umImage);
                } else {
                    UMImage umImage = new UMImage(activity, R.mipmap.ic_launcher);
                    umWeb.setThumb(umImage);
                }
                shareContent.mMedia = umWeb;
                shareAction = new ShareAction(activity);
                shareAction.setShareContent(shareContent);
                // Channel names are matched exactly, including case. An unknown name sets no
                // platform, but share is still called below.
                switch (jsShareBean.shareChannel) {
                    case "QQ":
                        shareAction.setPlatform(SHARE_MEDIA.QQ);
                        break;
                    case "QZONE":
                        shareAction.setPlatform(SHARE_MEDIA.QZONE);
                        break;
                    case "SINA":
                        shareAction.setPlatform(SHARE_MEDIA.SINA);
                        break;
                    case "WEIXIN":
                        shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                        break;
                    case "WEIXIN_CIRCLE":
                        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                }
                shareAction.setCallback(shareListener).share();
            }
        }
    }

    @JavascriptInterface
    public void shareWithNativeBoard(Object data, JsCallback<String> callback) {
        if (null != data) {
            JsShareBean jsShareBean = GsonUtils.fromJson(data.toString(), JsShareBean.class);
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (!(activity instanceof BrowserActivity)) {
                return;
            }
            // Only a url is needed here, because the channel comes from the user's choice on the
            // board.
            if (!TextUtils.isEmpty(jsShareBean.url)) {
                ShareContent shareContent = new ShareContent();
                UMWeb umWeb = new UMWeb(jsShareBean.url); //媒体内容对象
                umWeb.setTitle(jsShareBean.title); //分享标题
                umWeb.setDescription(jsShareBean.content);
                if (!TextUtils.isEmpty(jsShareBean.imageUrl)) {
                    UMImage umImage = new UMImage(activity, jsShareBean.imageUrl);
                    umWeb.setThumb(umImage);
                } else {
                    UMImage umImage = new UMImage(activity, R.mipmap.ic_launcher);
                    umWeb.setThumb(umImage);
                }
                shareContent.mMedia = umWeb;
                shareAction = new ShareAction(activity);
                shareAction.setShareContent(shareContent);
                // Tapping one of these platforms hands it to boardListener rather than sharing at
                // once.
                shareAction.setDisplayList(
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE
                ).setShareboardclickCallback(boardListener);
                // open shows the board and returns; the actual share happens later from
                // boardListener.
                shareAction.open();
            }
        }
    }
}
