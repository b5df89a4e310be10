/*
 * Title bar that inflates its own layout into itself, sends clicks from its four child views to
 * one handler, and passes them on to a single listener. setRightButton sets up the right side from
 * strings: an image URI loaded with Glide, button text with an optional color and size in sp, or
 * both. The listener has to be set before clicks have any effect.
 */
package com.ixbevia.baselib.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.ixbevia.baselib.R;

/**
 * 简单标题栏
 */
public class SimpleTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Stored before initViews runs, because inflation uses it.
     */
    private Context context ;

    public SimpleTitleBar(Context context) {
        // Every constructor chains to the three-argument one, so initViews runs exactly once
        // whichever way the bar is created.
        this(context,null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public TextView titleText;
    public ImageView leftImage;
    public ImageView rightImage;
    private TextView rightText;

    private void initViews() {
        // With attachToRoot true, the layout's children are added to this RelativeLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.baselib_titlebar_simple,this,true) ;

        leftImage = findViewById(R.id.iv_left);
        titleText = findViewById(R.id.tv_title);
        rightImage = findViewById(R.id.iv_right);
        rightText = findViewById(R.id.tv_right);

        // All four views share this handler, and onClick tells them apart by id.
        leftImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightText.setOnClickListener(this);

    }
    //设置文字按钮
    private void setRightText(String btnText,String textSize, String textColor, String width) {
        rightText.setText(btnText);
        // Only values starting with "#" are applied, so "#FF0000" works and "red" is ignored; a
        // malformed value such as "#12" makes Color.parseColor throw IllegalArgumentException.
        if (!TextUtils.isEmpty(textColor) && textColor.startsWith("#")) {
            rightText.setTextColor(Color.parseColor(textColor));
        }
        if (!TextUtils.isEmpty(textSize)) {
            // The size is read as sp, so "16" gives 16 sp; text that is not a number throws
            // NumberFormatException.
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(textSize));
        }
    }

    //设置图片按钮
    private void setRightImg(String icon) {
        // The background is cleared first, so only the loaded icon shows.
        rightImage.setBackground(null);
        Glide.with(SimpleTitleBar.this).load(Uri.parse(icon)).into(rightImage);
    }
    /**
     * 显示右侧按钮
     * @return 只显示图标或只显示文字时返回 true
     */
    public boolean setRightButton(String icon,String btnText,String textSize, String textColor, String width) {
        // With both given, both views are shown and the method reaches the final return false.
        // Example: icon "a.png" and empty text shows only the icon and returns true; both empty
        // changes nothing, not even visibility, and returns false.
        if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(btnText)) {
            //既有图标，又有文字的情况。
            rightImage.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
            setRightImg(icon);
            setRightText(btnText,textSize,textColor,width);
        } else if (!TextUtils.isEmpty(icon)) {
            //只有图标
            rightImage.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
            setRightImg(icon);
            return true;
        } else if (!TextUtils.isEmpty(btnText)) {
            //只有文字
            rightText.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            setRightText(btnText,textSize,textColor,width);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_left) {
            listener.onLeftClick();
        } else if (id == R.id.tv_title) {
            listener.onTitleClick(titleText.getText().toString());
        } else if (id == R.id.iv_right || id == R.id.tv_right) {
            // Both right-side views go to the same callback, each with its own id, so the listener
            // can tell the image from the text.
            listener.onRightClick(id);
        }
    }

    public interface Builder {
    }

    public interface OnTitleBarClickListener extends Builder {
        void onRightClick(int viewId);
        void onTitleClick(String title);
        void onLeftClick();
    }

    private OnTitleBarClickListener listener;
    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns off all
     * click forwarding.
     */
    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

}
