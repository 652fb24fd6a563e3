/*
 * Base for SDK dialogs: subclasses name a layout resource, which is looked up by name, inflated
 * without a title bar and passed to initView. onAttach stores the host Activity in mContext before
 * onCreateView runs, so initView and click handlers can use it.
 */
package com.qw.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qw.sdk.utils.RUtils;

/**
 * SDK对话框的基类：按getLayoutId()的名称加载布局，再交给initView
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    public abstract String getLayoutId();

    public abstract void initView(View mRootView);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default theme for this style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(RUtils.addRInfo("layout", getLayoutId()), container, false);
        initView(rootView);
        return rootView;
    }
}
