/*
 * Base for game screens. During onCreate it removes the title bar, applies the orientation read
 * through CommonUtils under the key H5GAME_ORIENTATION, and makes the window fullscreen with the
 * screen kept on. requestWindowFeature has to run before content is set, so subclasses must call
 * super.onCreate before setContentView, as MainActivity does.
 */
package com.qw.h5game.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.qw.h5game.utils.OrientationUtil;
import com.qw.sdk.utils.CommonUtils;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOrientation();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 动态设置屏幕方向 应用场景：游戏
     *
     */
    private void setOrientation() {
        String orientation = (String) CommonUtils.getObjectFromMateData(this, "H5GAME_ORIENTATION");
        OrientationUtil orientationUtil = new OrientationUtil();
        orientationUtil.setOrientation(this, orientation);
    }
}
