/*
 * Builds the account-and-password login form: it inflates the layout, wires focus, text and click
 * listeners, and prefills the fields from either locally saved accounts or a server "getuuid"
 * list, depending on ConnectUtils.useLocalAccounts() and the QW_IS_YYB_GUIDE meta-data flag. mList
 * holds the history that HistoryAccountAdapter reads live for the dropdown PopupWindow.
 * cacheaccount records which account name the stored QW_password belongs to, so the account text
 * watcher can refill or clear the password. Pressing login checks the agreement box and empty
 * fields, then posts a "login" request and hands a reply with info to LoginManager. Both
 * constructors must run initView before initData, because initData writes into the views that
 * initView looks up.
 */
package com.qw.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qw.QwSdk;
import com.qw.connect.ConnectUtils;
import com.qw.logreport.LogReporter;
import com.qw.sdk.LoginManager;
import com.qw.sdk.activity.CommonWebActivity;
import com.qw.sdk.log.Log;
import com.qw.sdk.model.GetUuidAccount;
import com.qw.sdk.model.LoginInfo;
import com.qw.sdk.model.LoginReturn;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.net.service.BaseService;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.utils.AccountUtils;
import com.qw.sdk.utils.CommonUtils;
import com.qw.sdk.utils.Constants;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.RUtils;
import com.qw.sdk.utils.SPUtils;
import com.qw.sdk.utils.ToastUtils;

import java.util.Collections;
import java.util.List;

public class LoginByAccountView extends FrameLayout implements View.OnClickListener {
	private View mView;
	private EditText mET_Account,mET_PassWord;
	private Button mLogin;
	private ImageView mIV_DeleteAccount,mIV_DeletePassWord,mIV_AccountMore;
	private LinearLayout mLayout;
	private Activity mActivity;
	private PopupWindow pop;
	private HistoryAccountAdapter mAdapter;
	private ListView mListView;
	private List<LoginInfo> mList;
	/**
	 * Name of the account whose password is saved under QW_password; it is set when prefilling or
	 * picking a history row, and every edit of the account field is compared against it.
	 */
	private String cacheaccount;
	private CheckBox qw_cb_accept_agreement;
	private TextView qw_tv_accept_agreement;
	/**
	 * Default agreement page. The link click replaces it with BaseInfo.argeement_url when that is
	 * non-empty, then with qw_tv_local_accept_agreement_url when that is non-empty, so the local
	 * value wins when both are set.
	 */
	private String qw_tv_accept_agreement_url = BaseService.COMMON_DOMAIN_IMAGE+"/html/xieyi.html";
	private   String qw_tv_local_accept_agreement_url = null;
	private GetUuidAccount getUuidBean;
	private CheckBox qw_cb_login_show_psd;

	/**
	 * Read from manifest meta-data in initData. When true, history comes from the server, per-row
	 * delete and reordering are turned off, and rows show an icon chosen by getIs_yyb().
	 */
	private  boolean isYybGuide = false;


	public LoginByAccountView(Activity activity) {
		super(activity);
		mActivity = activity;
		// Inflating with this as root attaches the layout to the FrameLayout itself, so mView is
		// this view with the layout inside it.
		mView =inflate(activity , RUtils.addRInfo("layout","qw_login_account") , this);
		initView();
		initData();
	}

	public LoginByAccountView(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		mActivity =activity;
		mView =inflate(activity , RUtils.addRInfo("layout","qw_login_account") , this);
		initView();
		initData();
	}

	private void initView() {

		qw_cb_accept_agreement = mView.findViewById(RUtils.addRInfo("id", "qw_cb_accept_agreement"));
		qw_tv_accept_agreement = mView.findViewById(RUtils.addRInfo("id", "qw_tv_accept_agreement"));
		// Underlines the agreement text so it reads as a link; anti-aliasing smooths the
		// underlined glyphs.
		qw_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		qw_tv_accept_agreement.getPaint().setAntiAlias(true);
		qw_tv_accept_agreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				if (!TextUtils.isEmpty(BaseInfo.argeement_url)) {
					qw_tv_accept_agreement_url = BaseInfo.argeement_url;
				}
				if (!TextUtils.isEmpty(qw_tv_local_accept_agreement_url)) {
					qw_tv_accept_agreement_url = qw_tv_local_accept_agreement_url;
				}
				getContext().startActivity(new Intent(getContext(), CommonWebActivity.class)
						.putExtra("url", qw_tv_accept_agreement_url));
			}
		});



		mET_Account = mView.findViewById(RUtils.addRInfo("id","qw_et_account_login_account"));
		mET_PassWord = mView.findViewById(RUtils.addRInfo("id","qw_et_account_login_password"));
		mLayout = mView.findViewById(RUtils.addRInfo("id","qw_linearlayout_account"));
		mLogin = mView.findViewById(RUtils.addRInfo("id","qw_btn_login_account"));
		mIV_DeleteAccount = mView.findViewById(RUtils.addRInfo("id","qw_login_del_account"));
		mIV_DeletePassWord = mView.findViewById(RUtils.addRInfo("id","qw_login_del_password"));
		mIV_AccountMore = mView.findViewById(RUtils.addRInfo("id","qw_account_login_more"));
		qw_cb_login_show_psd = mView.findViewById(RUtils.addRInfo("id","qw_cb_login_show_psd"));
		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		
		// Shows the account clear icon only while the field is focused and non-empty. Any focus
		// change also closes the history popup.
		mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String account = mET_Account.getText().toString();
				closePopWindow();
					if(hasFocus){

						if(account != null  && !account.equals("")){
							mIV_DeleteAccount.setVisibility(View.VISIBLE);
						}
					}else{
						mIV_DeleteAccount.setVisibility(View.GONE);
					}
			}
		});
		
		// Keeps the password in step with the account. If the text equals cacheaccount, the saved
		// QW_password is restored; otherwise, or when there is no cacheaccount, the password is
		// cleared. For example, with cacheaccount "abc", typing "abcd" clears the password, and
		// deleting back to "abc" restores it.
		mET_Account.addTextChangedListener(new TextWatcher() {
			
			String previousText;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				previousText = s.toString();				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.i("afterTextChanged s = "+s.toString());
				
				if(!TextUtils.isEmpty(cacheaccount)){
					if (!s.toString().equals(cacheaccount)) {
						mIV_DeletePassWord.setVisibility(View.GONE);
						mET_PassWord.setText("");
					}else {
						mET_PassWord.setText((String)SPUtils.getForCurrentAppid(mActivity, "QW_password", ""));
						mIV_DeletePassWord.setVisibility(View.VISIBLE);

					}
					
				}else {
					mIV_DeletePassWord.setVisibility(View.GONE);
					mET_PassWord.setText("");
				}
			}
		});


		mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String password = mET_PassWord.getText().toString();
				closePopWindow();
					if(hasFocus){
						if(password != null  && !password.equals("")){
							mIV_DeletePassWord.setVisibility(View.VISIBLE);
						}
					}else{
						mIV_DeletePassWord.setVisibility(View.GONE);
					}
				
			}
		});
		
		// The clear icon follows whether the password has text, so the programmatic setText calls
		// in the account watcher also update it.
		mET_PassWord.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s)){
					mIV_DeletePassWord.setVisibility(View.GONE);
				}else {

					mIV_DeletePassWord.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});


		qw_cb_login_show_psd.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					//显示密码
					mET_PassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					//隐藏密码
					mET_PassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

		// Runs only when the saved list is null or empty, or its first entry has no name, and the
		// global QW_ISUPDATA_ACCOUNT flag is set. It blanks both fields and resets the flag, so
		// this happens once each time the flag is raised.
		if ((AccountUtils.getAccounts()==null
				|| AccountUtils.getAccounts().size()==0
				|| TextUtils.isEmpty(AccountUtils.getAccounts().get(0).getU()))
				&& Constants.QW_ISUPDATA_ACCOUNT) {
			mET_Account.setText("");
			mET_PassWord.setText("");
			Constants.QW_ISUPDATA_ACCOUNT = false;

		}
	}
	private void initData() {
		isYybGuide= CommonUtils.getBooleanFromMateData(mActivity, "QW_IS_YYB_GUIDE");
		// Old QW_info entries are migrated before any history is read, so the migrated accounts
		// appear in mList.
		getOldVersionAccount();
		if (ConnectUtils.useLocalAccounts()) {
			if (isYybGuide){
				initServerAccount();
			}else{
				final LoginInfo account = initsetAccount();
				if (mList != null && mList.size() != 0) {

					// Prefilling waits for the first global layout, and the listener then removes
					// itself so it runs once. It writes the account back to QW_account and
					// QW_password and sets cacheaccount before calling setText. The account
					// watcher therefore sees a match and restores the password instead of clearing
					// it.
					mET_PassWord.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							SPUtils.putForCurrentAppid(mActivity, "QW_account", account.getU());
							SPUtils.putForCurrentAppid(mActivity, "QW_password", account.getP());
							cacheaccount = account.getU();
							mET_Account.setText(account.getU());
							mET_PassWord.setText(account.getP());
							// removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN);
							// older devices use the deprecated name.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								mET_PassWord.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							} else {
								//noinspection deprecation
								mET_PassWord.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						}
					});
				}
			}
		
		}else{
			initServerAccount();
		}

	}
	
	/**
	 * Posts do=getuuid. On success it reverses the returned list in place, picks the current
	 * account with AccountUtils.getCurrentAccount, keeps the list as mList and fills both fields.
	 * cacheaccount is not set here, so the account watcher clears the password when the name is
	 * set, and the following line fills it again.
	 */
	private void initServerAccount() {
		HttpUtils.getInstance().postBASE_URL()
		.addDo("getuuid")
		.build()
		.execute(new CallBackAdapter<GetUuidAccount>(GetUuidAccount.class) {

			@Override
			protected void onNext(GetUuidAccount obj) {
				getUuidBean = obj;
				if (getUuidBean.getLists() != null) {
					Collections.reverse(getUuidBean.getLists());
				}
			 LoginInfo account =	AccountUtils.getCurrentAccount(QwSdk.getInstance().getApplication(), getUuidBean.getLists());
				mList = obj.getLists();
				if (mList != null && mList.size() != 0) {
					mET_Account.setText(account.getU());
					mET_PassWord.setText(account.getP());
				}
			}
		});
	}
	
	/**
	 * 拿取上次最后一次登录的账号
	 */
	private LoginInfo initsetAccount() {

		//拿取本地最后一次登录的账号
		LoginInfo ret = getHistroyAccount();

		// Besides returning the current account, getHistroyAccount replaces mList. The history row
		// handlers call this method after changing saved accounts to reload the dropdown's data.
		Log.i("ret : "+ret);
			return ret;
	}



	/**
	 * Dismisses and drops the popup only while it is showing. A popup that is created but hidden
	 * is kept and reused by clickLoginMore.
	 */
	private void closePopWindow() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}

	/**
	 * 从老版本获取账号密码
	 */
	private void getOldVersionAccount() {
		// Entries stored under QW_info are parsed by RUtils.getLoginInfo and saved one by one
		// through AccountUtils.saveAccount.
		String accounts = (String) SPUtils.getForCurrentAppid(mActivity, "QW_info", "");
		Log.i("getOldVersionAccount--"+accounts);
		if (!TextUtils.isEmpty(accounts)) {
			List<LoginInfo> accountList = RUtils.getLoginInfo(mActivity, accounts);
			if(accountList!=null && accountList.size()>0){
				for (int i = 0; i < accountList.size(); i++) {
					Log.i(accountList.get(i).getU());
					AccountUtils.saveAccount(mActivity, accountList.get(i).getU(), accountList.get(i).getP(), true);
				}
			}
			
		}
	}
	
	/**
	 * 获取存在sp 里面的最后一次输入的账号密码
	 */
	private LoginInfo getHistroyAccount() {

		// 获取存在本地最新的账号    SP 的list 是 直接存的get 到的list 最后一个item 是最新的 那么这里是为了 name 最前面
		List<LoginInfo> accountList = AccountUtils.getAccounts();
		// mList refers to the list returned above and is reversed in place. The last stored item
		// is the newest, so after reversal it heads the dropdown.
		this.mList=accountList;
		Collections.reverse(mList);

		return AccountUtils.getCurrentAccount(QwSdk.getInstance().getApplication(),accountList);

	}

	@Override
	public void onClick(View v) {
		
		if(v == mLogin){

			// The order of checks matters: agreement first, then empty fields, and only then the
			// "90" event report and the network call.
			if (!qw_cb_accept_agreement.isChecked()){
				ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
				return;
			}

			String name = mET_Account.getText().toString();
			String password = mET_PassWord.getText().toString();
			if(TextUtils.isEmpty(name)||TextUtils.isEmpty(password)){
				ToastUtils.toastShow(mActivity, "账号或密码不能为空");
				return;
			}
			LogReporter.getInstance().reportEvent("90");
			int type ;
			// A password of exactly 32 characters is sent with type 2, and any other length with
			// type 1. For example, a 7-character "secret1" gives type 1.
			if(password.length()==32){
				type = 2; 
			}else{
				type = 1;
			}
			HttpUtils.getInstance().postBASE_URL()
			.addDo("login")
			.addParams("uname", name)
			.addParams("pwd",password)
			.addParams("type", ""+ type)
			.isShowprogressDia(mActivity, true, "登陆中")
			.build()
			.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

				@Override
				protected void onNext(LoginReturn gSessionObj) {

					// A reply without info counts as a failure even though onNext ran. On success
					// the session is stored in BaseInfo, auto-login and password saving are
					// switched on, and the typed password is passed to LoginManager.
					if(gSessionObj.getInfo()!=null){
						//				登录成功
						BaseInfo.gSessionObj = gSessionObj;
						 SPUtils.putForCurrentAppid(mActivity, "isautologin", true);
						SPUtils.putForCurrentAppid(mActivity, "savepsd", true);

						LoginManager.getInstance().onLoginSuccess(mActivity,gSessionObj,password,true, "1", true);
					}else {
						ToastUtils.toastShow(mActivity, "登录失败");
					}

				}
				@Override
				public void onErrorData(int reason, String error,String errorPosition,String orderId) {
					super.onErrorData(reason, error, errorPosition, orderId);
					// The base adapter handles the error first; the error is then reported with a
					// "login: " prefix.
					LogReporter.getInstance().reportError(1, "login: "+ error, errorPosition, orderId);
				}

				@Override
				protected void onErrorJavaBean(LoginReturn obj) {

				}
			});

			
		}else if(v == mIV_DeleteAccount){
				// Clearing the account also clears the password, because that password belongs to
				// the account that was removed.
				mET_Account.setText("");
				mET_PassWord.setText("");
				mIV_DeleteAccount.setVisibility(View.GONE);
		}
		else if(v == mIV_AccountMore){
			//调用 list
				clickLoginMore();
		}else if(v == mIV_DeletePassWord){
			//删除密码

					mET_PassWord.setText("");
					mIV_DeletePassWord.setVisibility(View.GONE);

		}	
	}

	/**
	 * 点击更多  展示历史列表
	 */
	protected void clickLoginMore() {
		// Without history there is nothing to show, so the arrow does nothing.
		if(mList == null || mList.size() < 1){
			return;
		}
		// The list view and adapter are built once and reused across popups. The empty header and
		// footer views let the divider draw above the first row and below the last.
		if(pop==null){
			if(mAdapter == null){
				mAdapter = new HistoryAccountAdapter();
				mListView = new ListView(mActivity);
				mListView.setFooterDividersEnabled(true);
				mListView.setDivider(mActivity.getResources().getDrawable(RUtils.addRInfo("drawable", "qw_divider")));
				mListView.setHeaderDividersEnabled(true);
				View header = new View(mActivity);
				View footer = new View(mActivity);

				mListView.addHeaderView(header);
				mListView.addFooterView(footer);
				mListView.setAdapter(mAdapter);
			}
			Log.i("pop == null");
			// The popup is sized from the account row: 90% of its width and 3.5 times its height.
			// For example, a 600x100 px row gives a 540x350 popup, shown below the row and shifted
			// 50 px to the right.
			pop = new PopupWindow(mListView, (int) (mLayout.getWidth()*0.9), (int) (mLayout.getHeight() * 3.5));
			//设置popuWind外部点击事件
			pop.setOutsideTouchable(true);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			// A focusable popup with a background dismisses on outside touches and back. The
			// dismiss listener then swaps the arrow back to the dropdown icon.
			pop.setFocusable(true);
			pop.setBackgroundDrawable(dw);
			pop.showAsDropDown(mLayout, 50, 0);

			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Log.i("isShow dismiss");
					mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "qw_login_dropdown_icon"));

				}
			});
			mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "qw_login_dropup_icon"));
		}else{

						// Once the popup exists, the arrow toggles it: a showing popup is
						// dismissed, and a hidden one is shown again with the up icon.
						if(pop.isShowing()){
							pop.dismiss();
						}else{
							Log.i("!isShow");
							pop.showAsDropDown(mLayout, 50, 0);
							mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "qw_login_dropup_icon"));
						}
						return;

		}
	}

	
	class HistoryAccountAdapter extends BaseAdapter{
		private LayoutInflater inflater;

		public HistoryAccountAdapter() {
			inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}


		@Override
		public int getCount() {
			// Every count check closes an open popup once the history is empty, for example after
			// the last row is deleted and notifyDataSetChanged runs.
			if(mList.size()==0&&pop!=null&&pop.isShowing()){
				pop.dismiss();
			}
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			View view = null;
			// Name and password are captured per call, and the listeners below are reattached on
			// every bind, so a recycled row always acts on its current position.
			final String name =	mList.get(position).getU();
			final String psd =	mList.get(position).getP();
			if (convertView == null) {
				view = inflater.inflate(RUtils.addRInfo("layout", "qw_login_history_popup"),
						null);

				holder = new ViewHolder();
				holder.accountText = view
						.findViewById(RUtils.addRInfo("id", "qw_history_account"));
				holder.selectIcon = view
						.findViewById(RUtils.addRInfo("id", "qw_account_is_select"));
				holder.deleteIcon = view
						.findViewById(RUtils.addRInfo("id", "qw_iv_del_account"));
				//游戏宝 图标
				holder.yybIcon = view
						.findViewById(RUtils.addRInfo("id", "iv_account"));

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			if (holder != null) {
				// The row view and its widgets all take the row position as their id.
				view.setId(position);				
				holder.setIds(position);

				Log.i("name : "+name);	
				holder.accountText.setText(mList.get(position).getU());
				holder.selectIcon.setVisibility(View.GONE);


				holder.accountText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Setting cacheaccount before setText lets the account watcher restore the
						// stored password, and the row's own password is then set explicitly. In
						// local mode outside the guide, the account is removed and saved again,
						// and initsetAccount reloads mList.
						cacheaccount=name;
						pop.dismiss();
						mET_Account.setText(name);
						mET_PassWord.setText(psd);
						if(ConnectUtils.useLocalAccounts()){
							if (!isYybGuide) {
								AccountUtils.removeAccount(name);
								AccountUtils.saveAccount(getContext(), name, psd, true);
								initsetAccount();
							}

						}

						mAdapter.notifyDataSetChanged();
					}
				});

				// Deleting is offered only for local accounts outside the guide mode.
				if(!ConnectUtils.useLocalAccounts()||isYybGuide){
					holder.deleteIcon.setVisibility(View.GONE);
				}else{
					holder.deleteIcon.setVisibility(View.VISIBLE);
				}
				holder.deleteIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// In local mode the account is removed from storage and mList is reloaded
						// before the adapter refreshes.
						if(ConnectUtils.useLocalAccounts()){
							AccountUtils.removeAccount(name);
							initsetAccount();
						}
						// If the deleted name is in the account field, both fields are cleared so
						// no stale password stays behind.
						if (name.equals(mET_Account.getText().toString().trim())){
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						HistoryAccountAdapter.this.notifyDataSetChanged();
					}
				});

				// The icon applies only in guide mode and only when the layout has the view; a
				// getIs_yyb() value of 1 picks the special icon, and any other value picks the
				// gray user icon.
				if (holder.yybIcon!=null&&isYybGuide) {
					if (1==mList.get(position).getIs_yyb()){
						holder.yybIcon.setImageResource(RUtils.addRInfo("drawable", "qw_ic_account_yyb"));
					}else {
						holder.yybIcon.setImageResource(RUtils.addRInfo("drawable", "qw_user_gray"));
					}
				}
			}

			return view;
		}
		class ViewHolder {
			TextView accountText;
			ImageView selectIcon,deleteIcon;
			ImageView yybIcon;

			/**
			 * Gives each child widget the same position id as its row view.
			 */
			void setIds(int id) {
				accountText.setId(id);
				selectIcon.setId(id);
				deleteIcon.setId(id);
			}

		}
	}
	
}
