/*
 * Shows a splash screen, then decides where to send the user. On each resume it rebuilds the
 * shared AppUtils.currUser from the stored "UserInfo" preference and waits 3 seconds. With no
 * stored user it opens MainActivity. Otherwise AppUtils.updateUserJsonData revalidates the user
 * and replies through the handler: 1 opens MainActivity after 2 more seconds, 0 goes to
 * LoginActivity, and any other code shows an error and closes.
 */
package com.weltato.sikerul.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.weltato.sikerul.R;
import com.weltato.sikerul.utils.AppUtils;

import calreno.android.base.extend.SelfHandler;

import org.json.JSONObject;

public class WelcomeActivity extends Activity{

	Handler handler=new Handler();
	
	Context context=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		context=this;
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		try{
			
			// A missing key passes null to the JSONObject constructor, which throws, so the empty
			// catch leaves currUser holding whatever it held before.
			AppUtils.currUser=new JSONObject(AppUtils.memoryDataInfo.getString("UserInfo", null));
			
		}catch(Exception e){
			
		}
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				if(AppUtils.currUser==null){
					
					//如果还没有进行登录
					Intent intent=new Intent(context,MainActivity.class);
					startActivity(intent);
					finish();
					
				}else{
					//如果已经登录则验证登录状态,以及跳转到用户页面
					AppUtils.updateUserJsonData(new SelfHandler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							
							if(msg.what==1){
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										Intent intent=new Intent(context,MainActivity.class);
										startActivity(intent);
										finish();
									}
								}, 2000);
								
							}else if(msg.what==0){
								Toast.makeText(context, "用户信息已失效,请重新登录！", Toast.LENGTH_LONG).show();
								Intent intent=new Intent(context,LoginActivity.class);
								startActivity(intent);
								finish();
							}else{
								Toast.makeText(context, "系统发生未知错误，请稍后重试！", Toast.LENGTH_LONG).show();
								finish();
							}
						}
					},context);
				}
			}
		}, 3000);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removing every pending callback here stops the delayed navigation from firing while the
		// screen is hidden, and onResume then schedules it again from scratch.
		handler.removeCallbacksAndMessages(null);
	}
	
	
}
