/*
 * Shows a notice that cannot be cancelled, with a "返回登录" label counting down from 3 seconds. When
 * the count passes below zero, or when the label is tapped, it calls the optional LogoutCallback,
 * logs out through QwApi using BaseInfo.gContext as the Activity, and dismisses itself. A Timer
 * thread drives the count and posts text updates to the label's UI thread. onDestroyView cancels
 * the timer. setMessage must be called before initView reads it.
 */
package com.qw.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.qw.sdk.QwApi;
import com.qw.sdk.dialog.callback.LogoutCallback;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.utils.RUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LogoutAfterUpdataAccountDialog extends BaseDialogFragment{
	
	
	private Timer countdownTimer=new Timer();
	/**
	 * Volatile because the posted runnables decrement it on the UI thread while the timer thread
	 * reads it.
	 */
	private volatile int countdown=3;
	private TextView backLoginView;
	private TextView notifyText;
	private String message;
	private LogoutCallback callback;



	@Override
	public String getLayoutId() {
		return "qw_dialog_logout_afterupdataaccount";
	}

	public void setMessage(String message) {
		this.message = message;
	}

	
	
	public void setCallback(LogoutCallback callback) {
		this.callback = callback;
	}

	@Override
	public void initView(View mRootView) {
		backLoginView=mRootView.findViewById(RUtils.addRInfo("id", "qw_tv_back_login"));
		notifyText=mRootView.findViewById(RUtils.addRInfo("id", "qw_tv_back_login_notify"));
		backLoginView.setText("返回登录"+"("+countdown+"s)");

		try {
			// Ticks at 0 ms and then every 1000 ms. The label shows 3, 2, 1, 0 as the count falls
			// to -1, and then a tick sees countdown below zero.
			countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					backLoginView.post(new Runnable() {
						@Override
						public void run() {
							backLoginView.setText("返回登录"+"("+countdown+"s)");
							countdown--;
						}
					});
					if(countdown<0){
						// Cancelling stops further ticks. The logout steps are posted to the UI
						// thread because the timer thread cannot touch views or dismiss the
						// fragment.
						countdown=3;
						countdownTimer.cancel();				
						backLoginView.post(new Runnable() {
							@Override
							public void run() {
								if (callback!=null)
								{
									callback.onLogout();
								}
								QwApi.getInstance().logout((Activity) BaseInfo.gContext );
								LogoutAfterUpdataAccountDialog.this.dismissAllowingStateLoss();
							}
						});
					}
				}
			}, 0, 1000);			
		} catch (Exception e) {
			e.printStackTrace();
			LogoutAfterUpdataAccountDialog.this.dismissAllowingStateLoss();
		}
		
		
		// Back presses and outside touches do not dismiss, so only the countdown or a tap ends the
		// dialog.
		setCancelable(false);
		if (!TextUtils.isEmpty(message))
		{
			notifyText.setText(message);
		}
		backLoginView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Runs the same steps as the timer path, then cancels the timer so the countdown
				// cannot start a second logout.
				if (callback!=null)
				{
					callback.onLogout();
				}
				
				QwApi.getInstance().logout((Activity) BaseInfo.gContext);
				LogoutAfterUpdataAccountDialog.this.dismissAllowingStateLoss();
				//退出
				if (countdownTimer!=null)
				{
					countdownTimer.cancel();
				}
			}
		});
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Nulling the field after cancel is why the click handler checks for null.
			if (countdownTimer!=null)
			{
    			countdownTimer.cancel();
    			countdownTimer=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (getDialog()!=null)
		{
			if (getDialog().getWindow()!=null)
			{
				// Both branches size from the longer side. A 1920x1080 screen gives 864x672, and
				// so does a 1080x1920 screen.
				if (dm.widthPixels>dm.heightPixels)
				{
					getDialog().getWindow().setLayout((int)(((dm.widthPixels)*0.45)), (int)(((dm.widthPixels)*0.35)));
				}else
				{
					getDialog().getWindow().setLayout((int)(((dm.heightPixels)*0.45)), (int)(((dm.heightPixels)*0.35)));
				}
			}
		}
	}
	
	
	
}
