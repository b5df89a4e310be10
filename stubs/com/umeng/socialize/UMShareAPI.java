package com.umeng.socialize;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Umeng's share API, written from its callers in this project (BrowserActivity,
 * ShareAction): one per screen, holding the share board that screen shows.
 */
public class UMShareAPI {

    private static final String TAG = "UMShareAPI";
    private static final Map<Context, UMShareAPI> apis = new WeakHashMap<>();

    private Dialog board;

    public static synchronized UMShareAPI get(Context context) {
        UMShareAPI api = apis.get(context);
        if (api == null) {
            api = new UMShareAPI();
            apis.put(context, api);
        }
        return api;
    }

    void setBoard(Dialog board) {
        this.board = board;
    }

    /**
     * Shares are handed on with startActivity and bring no result back, so a result is only
     * logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Umeng's onActivityResult passes the result on to the platform handler that started the
        // share.
        Log.d(TAG, "activity result " + requestCode + "/" + resultCode + ": no share waits for it");
    }

    /**
     * The screen is going: its board is closed and the screen forgotten.
     */
    public void release() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
        board = null;
        synchronized (UMShareAPI.class) {
            apis.values().remove(this);
        }
    }
}
