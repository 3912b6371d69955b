/*
 * Login screen with two routes: a username/password form and QQ login through the Tencent SDK. The
 * form is posted as multipart to AppUtils.loginUrl; on success the returned entity becomes
 * AppUtils.currUser and is stored under "UserInfo", MainActivity is started, and the remember-me
 * choice is saved to the "loginInfo" preferences, which checkIsSave reads back on the next launch.
 * For QQ, LoginQQ starts the SDK login, onActivityResult feeds the result to ilistener, which
 * keeps the openid and token and then requests the profile. That profile reaches mHandler, which
 * records the nickname.
 */
package com.weltato.sikerul.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltato.sikerul.R;
import com.weltato.sikerul.utils.AppConstant;
import com.weltato.sikerul.utils.AppUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import calreno.android.base.utils.BaseAppUtils;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * 登录Activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,Handler.Callback{
	/**
	 * Static: set from AppConstant.QQAPPID in onCreate and kept after this activity closes.
	 */
	public static String mAppid;
	public static QQAuth mQQAuth;
	/**
	 * Static, so the nickname and openid of the last QQ login remain readable from other classes
	 * after this screen is gone.
	 */
	public static   String nicknameString;
	public static   String openidString;
	public static  String TAG = "MainActivity";
	/**
	 * Remember-me checkbox; checkIsSave sets it and saveData reads it.
	 */
	CheckBox cb;
	Bitmap bitmap = null;
	private Tencent mTencent;
	private StringBuilder sBuilder=new StringBuilder();
	TextView tv;

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the SDK together with ilistener, which is how the outcome of the
		// login launched by LoginQQ reaches the callbacks below; super is not called.
		Tencent.onActivityResultData(requestCode, resultCode, data, ilistener);
		
	}

     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags must be set before onStart and finish read them: no header on this screen,
		// and closing it plays no slide.
		isAnimByFinish=false;
		isShowHead=false;
		setContentView(R.layout.activity_login);
		context=this;
		
		cb=(CheckBox) findViewById(R.id.cbIsSave);
		// Must follow the cb assignment, since checkIsSave calls cb.setChecked.
		checkIsSave();
		tv=(TextView) findViewById(R.id.forgetPwd);
		mAppid=AppConstant.QQAPPID;
		// mTencent must exist before LoginQQ or ilistener's onComplete uses it.
		mTencent=Tencent.createInstance(mAppid, context);
	}
	
	/**
	 * @desc 登录按钮监听操作
	 * @param view
	 */
	public void onClickByLogin(View view){
		// Only the login and register buttons are handled; register opens BrowerActivity with
		// registerUrl in the "url" extra.
		Intent intent=null;
		switch(view.getId()){
			case R.id.stvLogin:
				userLogin();
				break;
			case R.id.stvRegister:
				intent = new Intent(context, BrowerActivity.class);
				intent.putExtra("url", AppUtils.registerUrl);
				startActivity(intent);
				break;
				
		}
	}
//    QQ登陆回调
	private IUiListener ilistener=new IUiListener() {
		@Override
		public void onError(UiError arg0) {
		}

		@Override
		public void onComplete(Object arg0) {
			// Shown before parsing, so it appears even if the response lacks a key.
			Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
			try {
				// A missing key throws and skips the remaining fields, yet the profile request
				// below still runs.
				JSONObject jsonUrl=(JSONObject) arg0;
				openidString = jsonUrl.getString("openid"); 
				access_token = jsonUrl.getString("access_token");
				expires_in = jsonUrl.getString("expires_in");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			QQToken qqToken = mTencent.getQQToken();
			UserInfo info = new UserInfo(context, qqToken);
			info.getUserInfo(new IUiListener() {

				@Override
				public void onComplete(Object msg) {
					// Routed through mHandler, which was created with the activity on the main
					// thread, so the profile is handled there whatever thread calls back.
					Message message = new Message();
					message.obj = msg;
					message.what = 0;
					mHandler.sendMessage(message);
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onError(UiError arg0) {

				}
			});
			
		}

		@Override
		public void onCancel() {
			
		}
	};
	private String url;
	private String access_token;
	private String expires_in;

	//QQ登录
	public void LoginQQ(){
		mTencent.login(this,"all", ilistener);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				// A response without "nickname" is ignored.
				if (response.has("nickname")) {
					try {
						nicknameString = response.getString("nickname");


						Log.e(TAG,"--" + nicknameString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if(msg.what == 1){
				Bitmap bitmap = (Bitmap)msg.obj;

			}
		}

	};



	/**
	 * @desc 用户登录
	 */
	public void userLogin() {
		try {
			// A null from AppUtils.checkNull ends the method before any request; the password is
			// checked only after the username passes.
			Object userName=AppUtils.checkNull(findViewById(R.id.etUsername), "请输入登录名！", context);
			if (userName==null) {
				return ;
			}
			Object password=AppUtils.checkNull(findViewById(R.id.etPassword), "请输入登录密码！", context);
			if (password==null) {
				return ;
			}
			final ProgressDialog pd=AppUtils.showWaiting("正在登录中，请稍后…", this);
			MultipartEntity reqEntity=new MultipartEntity();
			// Form keys the server reads; UTF-8 bodies keep non-ASCII input intact.
			reqEntity.addPart("entity.userLoginName", new StringBody(userName.toString(), Charset.forName("UTF-8")));
			reqEntity.addPart("entity.userPassword", new StringBody(password.toString(), Charset.forName("UTF-8")));
			BaseAppUtils.excuteHttpPost(handler, context, AppUtils.loginUrl,reqEntity,new BaseAppUtils.HttpBackFun() {	
				@Override
				public void excuteResult(boolean isSucced, String jsonData) {
					// Dismissed first so the waiting dialog closes on every outcome of the
					// request.
					pd.dismiss();
					if(isSucced==true){
						System.out.println(jsonData);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(jsonData);
							// Expected shape: "success" true with an "entity" object, or false
							// with a "message"; any parse failure or missing key falls to the
							// generic error toast.
							if (jsonObject.getBoolean("success")) {
								// The user is set and persisted before MainActivity starts, so the
								// login-gated menus there see a logged-in user.
								AppUtils.currUser=jsonObject.getJSONObject("entity");
								SharedPreferences.Editor edit=AppUtils.memoryDataInfo.edit();
								edit.putString("UserInfo", AppUtils.currUser.toString());
								edit.commit();
								
								Intent intent=new Intent(context,MainActivity.class);
								startActivity(intent);
								saveData();
								Toast.makeText(context, "登录成功！", Toast.LENGTH_LONG).show();
							}else {
								Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(context, "发生未知错误，请稍后重试！", Toast.LENGTH_LONG).show();
						}
					}else {
						// On transport failure jsonData carries the error text, shown as is.
						Toast.makeText(context, jsonData, Toast.LENGTH_LONG).show();
					}
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
/*
 * 初始化save数据
 */
	public void checkIsSave() {
		EditText username=(EditText) findViewById(R.id.etUsername);
		EditText password=(EditText) findViewById(R.id.etPassword);
		// Assigns memoryUserInfo, which saveData needs; this runs from onCreate, so it is set
		// before any login completes.
		memoryUserInfo=context.getSharedPreferences("loginInfo", context.MODE_PRIVATE);
		// Fields are filled only when a previous save stored isChecked as true; the default is
		// false.
		if (memoryUserInfo.getBoolean("isChecked", false)==true) {
			username.setText(memoryUserInfo.getString("username", null));
			password.setText(memoryUserInfo.getString("password", null));
			cb.setChecked(true);
		}else {
			cb.setChecked(false);
		}
	}
/*
 * 记住密码   保存数据
 */
	public void saveData() {
		SharedPreferences.Editor editor=memoryUserInfo.edit();
		// When unchecked only isChecked is cleared; the old username and password entries remain
		// stored but are no longer restored.
		if (cb.isChecked()) {
			EditText username=(EditText) findViewById(R.id.etUsername);
			EditText password=(EditText) findViewById(R.id.etPassword);
			editor.putString("username", username.getText().toString());
			editor.putString("password", password.getText().toString());
			editor.putBoolean("isChecked", true);
			editor.commit();
		}else {
			editor.putBoolean("isChecked", false);
			editor.commit();
		}
	}


	public SharedPreferences memoryUserInfo;
	@Override
	public void onClick(View v) {

	}


	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}


}
