/*
 * Keeps at most one ImageView overlay in an activity's content frame, at the start edge and
 * vertically centred; clicking it opens the account center through QwApi. attach removes any
 * previous view first, so calling it for a new activity moves the icon there. onPause hides the
 * icon, and onResume restores its visibility from BaseInfo.isShowFloatView. showFloatView and
 * hideFloatView force the visibility. All of these calls do nothing while no view is attached.
 */
package com.qw.sdk.floatView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qw.sdk.QwApi;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.utils.RUtils;

/**
 * 登录后显示在游戏界面上的浮标，点击打开用户中心
 */
public class FloatViewManager {
    private static FloatViewManager instance;
    private ImageView floatView;

    public static FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void attach(final Activity activity) {
        // Detaching first keeps a second attach from leaving the old icon in the previous
        // activity's layout.
        detach();
        floatView = new ImageView(activity);
        floatView.setImageResource(RUtils.addRInfo("drawable", "qw_float_icon"));
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QwApi.getInstance().accountCenter(activity);
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        // A freshly attached icon follows the global flag, so it stays hidden while
        // isShowFloatView is false.
        setVisible(BaseInfo.isShowFloatView);
    }

    public void detach() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        // Cleared even when the view had no parent, so later visibility calls become no-ops until
        // the next attach.
        floatView = null;
    }

    public void onPause() {
        setVisible(false);
    }

    public void onResume() {
        setVisible(BaseInfo.isShowFloatView);
    }

    public void showFloatView() {
        setVisible(true);
    }

    public void hideFloatView() {
        setVisible(false);
    }

    private void setVisible(boolean visible) {
        if (floatView != null) {
            floatView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
