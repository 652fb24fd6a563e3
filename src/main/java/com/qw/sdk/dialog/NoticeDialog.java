/*
 * Shows a notice dialog with two tabs, each backed by a child fragment in one shared container,
 * switched by a radio group. onCreate registers with the EventBus, adds or restores the child
 * fragments, and requests the notices. The response is not used here; it is posted back onto the
 * bus as a NoticeBean for other subscribers. Each RedPointShowEvent starts a new request, and
 * onDestroy unregisters.
 */
package com.qw.sdk.dialog;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qw.connect.ConnectUtils;
import com.qw.demo.eventbus.RedPointShowEvent;
import com.qw.sdk.adapter.CommonAdapter;
import com.qw.sdk.dialog.fragment.NewMessageFragment;
import com.qw.sdk.dialog.fragment.NoticeListFragment;
import com.qw.sdk.model.NoticeBean;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup tabGroup;
	private RadioButton newMessageRadio;
	private RadioButton historyRadio;
	private ImageView closeView;
	private NoticeListFragment noticeListFragment;
	private NewMessageFragment newMessageFragment;
	private Fragment currentFragment;
	private WebView webView;
	private CommonAdapter adapter;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		// super.onCreate restores the child fragments first, so setupFragments can look them up.
		super.onCreate(savedInstanceState);
		setupFragments(savedInstanceState);
	}

	private void setupFragments(Bundle savedInstanceState) {
		FragmentTransaction tx = null;
		// The child fragment manager is used only from API 17.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			tx = getChildFragmentManager().beginTransaction();
		}
		// On restore, the child fragments already exist under their tags. Looking them up avoids
		// adding duplicates to the container.
		if (savedInstanceState != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag("newMessageFragment");
				noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag("noticeListFragment");
			}
		} else {
			newMessageFragment = new NewMessageFragment();
			noticeListFragment = new NoticeListFragment();
			// Both fragments go into the same container and both start visible. The tab listener
			// hides one of them when initView checks the first tab.
			tx.add(RUtils.addRInfo("id", "qw_fl_notice"), newMessageFragment, "newMessageFragment");
			tx.add(RUtils.addRInfo("id", "qw_fl_notice"), noticeListFragment, "noticeListFragment");
		}
		tx.commit();
		loadNotice();
	}

	private void loadNotice() {
		// The result is handed on as an EventBus event rather than bound to a view here.
		HttpUtils.getInstance().postBASE_URL().addDo("get_gg").addParams("type", "1").build().execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
			@Override
			protected void onNext(NoticeBean data) {
				EventBus.getDefault().post(data);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			transaction = getChildFragmentManager().beginTransaction();
		}
		// Each branch hides the other fragment. commitAllowingStateLoss lets a tab switch after
		// the state has been saved go through instead of throwing.
		if (checkedId == newMessageRadio.getId()) {
			ConnectUtils.refreshState();
			transaction.hide(noticeListFragment);
			transaction.show(newMessageFragment);
			transaction.commitAllowingStateLoss();
			currentFragment = newMessageFragment;
		} else if (checkedId == historyRadio.getId()) {
			ConnectUtils.refreshState();
			transaction.hide(newMessageFragment);
			transaction.show(noticeListFragment);
			transaction.commitAllowingStateLoss();
			currentFragment = noticeListFragment;
		}
	}

	@Override
	public void initView(View mRootView) {
		tabGroup = mRootView.findViewById(RUtils.addRInfo("id", "qw_rg_notice"));
		newMessageRadio = mRootView.findViewById(RUtils.addRInfo("id", "qw_rb_new_notice"));
		historyRadio = mRootView.findViewById(RUtils.addRInfo("id", "qw_rb_select_history"));
		// The listener must be set before setChecked, so that checking the new-message tab runs
		// onCheckedChanged and hides the history fragment.
		tabGroup.setOnCheckedChangeListener(this);
		newMessageRadio.setChecked(true);
		closeView = mRootView.findViewById(RUtils.addRInfo("id", "qw_iv_close_dia"));
		closeView.setOnClickListener(this);
		ConnectUtils.refreshState();
	}

	@Override
	public String getLayoutId() {
		return "qw_dialog_notice";
	}

	@Override
	public void onClick(View v) {
		if (closeView == v) {
			dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Each such event repeats the notice request, which posts a fresh NoticeBean.
	 */
	public void onEventMainThread(RedPointShowEvent event) {
		loadNotice();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
