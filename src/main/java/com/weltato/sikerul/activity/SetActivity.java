/*
 * Settings screen. It shows the app version, and it shows or hides the user section and the logout
 * button depending on whether `AppUtils.currUser` is set. Password change, account binding and
 * about open `BrowerActivity` for a result. On `RESULT_OK`, the user JSON is refreshed and
 * `initView` runs again so the screen reflects changes. Sharing, the version check and logout are
 * handled in place without leaving the screen.
 */
package com.weltato.sikerul.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.weltato.sikerul.R;
import com.weltato.sikerul.utils.AppUtils;
import com.weltato.sikerul.utils.ExitApplication;
import com.weltato.sikerul.utils.ShareView;

import calreno.android.base.extend.SelfHandler;
import calreno.android.base.utils.JSONObjectUtils;
import calreno.android.base.view.SelfAlertView;

import java.util.LinkedHashMap;

public class SetActivity extends BaseActivity {
	/**
	 * Kept as a field because the version-check callback rewrites it after `onCreate` has
	 * returned.
	 */
	TextView tvVersion=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		setHeadTitle("系统设置");
		tvVersion=(TextView) findViewById(R.id.tvVersion);
		tvVersion.setText("当前版本："+AppUtils.currVersion);
		initView();

	}

	/**
	 * Can run more than once, from `onCreate` and again after a refresh, so both visibility states
	 * are set explicitly.
	 */
	public void initView() {
		try {
			if (AppUtils.currUser == null) {
				findViewById(R.id.llUserInfo).setVisibility(View.GONE);
				findViewById(R.id.stvLoginOut).setVisibility(View.GONE);

			} else {
				findViewById(R.id.llUserInfo).setVisibility(View.VISIBLE);
				findViewById(R.id.stvLoginOut).setVisibility(View.VISIBLE);
			}
			if (AppUtils.currUser != null) {
				TextView tvInterfaceUer = (TextView) findViewById(R.id.tvInterfaceUer);
				// Passes "" as the default value for `interfaceLoginName`.
				tvInterfaceUer.setText(JSONObjectUtils.getString(
						AppUtils.currUser, "interfaceLoginName", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置页按钮事件
	public void onClickBySet(View view) {
		try {

			// Cases ending in break start this intent after the switch. The share link, the
			// version check and logout return before that.
			Intent intent = new Intent(context, BrowerActivity.class);

			switch (view.getId()) {
			case R.id.llModifyPassword:
				intent.putExtra(
						"url",
						AppUtils.updatePasswordUrl + "?userId="
								+ AppUtils.currUser.getString("userId"));
				break;
			case R.id.llBindUser:
				intent.putExtra("url", AppUtils.bindingUserUrl + "?userId="
						+ AppUtils.currUser.getString("userId"));
				break;
			case R.id.shareLink:
				ShareView.ShowShareView(context, "http://www.appsite.example/apps/androidApp/Sikerul/Sikerul.apk  ");
				return;
			case R.id.llVersion:
				Toast.makeText(context, "检查版本中…",Toast.LENGTH_SHORT).show();
				// The callback switches on `msg.what`. For 0, it shows `msg.obj` labelled as the
				// latest version. For 1, it toasts that the app is current and shows `msg.obj`
				// with that label. Other codes change nothing.
				AppUtils.checkVersion(context, new SelfHandler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch(msg.what)
						{
						case 0:
							tvVersion.setText("最新版本："+msg.obj.toString());
							break;
						case 1:
							Toast.makeText(context,"当前版本已是最新版本！",Toast.LENGTH_LONG).show();
							tvVersion.setText("当前已是最新版本："+msg.obj.toString());
						}
						}

					
				});
				return;
				
			case R.id.llAbout:
				intent.putExtra("url", AppUtils.aboutUrl);
				break;
				
			case R.id.stvLoginOut:

				LinkedHashMap<String, OnClickListener> btns = new LinkedHashMap<String, OnClickListener>();
				btns.put("下次再说", null);
				btns.put("立即注销", new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Clears both the in-memory user and the stored "UserInfo" preference
						// before `LoginActivity` starts. `commit` writes the preference
						// synchronously before the app is exited.
						AppUtils.currUser = null;
						SharedPreferences.Editor editor = AppUtils.memoryDataInfo
								.edit();
						editor.putString("UserInfo", null);
						editor.commit();
						Toast.makeText(context, "注销成功！", Toast.LENGTH_LONG)
								.show();

						ExitApplication.getInstance().exit();
						Intent intent = new Intent(context, LoginActivity.class);
						startActivity(intent);
					}
				});
				SelfAlertView.showAlertView(context, R.drawable.icon, "系统提醒",
						"您确认立即注销当前用户吗？", btns);

				return;
			}
			// The layout id doubles as the request code. `onActivityResult` does not check the
			// request code, so any `RESULT_OK` triggers the refresh.
			startActivityForResult(intent, R.layout.activity_brower);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Re-runs `initView` only when the refresh reports `what == 1`; other codes leave the
			// screen as it is.
			AppUtils.updateUserJsonData(new SelfHandler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 1) {
						initView();
					}
				}
			}, context);
		}
	}

}
