/*
 * Shared static state and helpers: the preferences store, the current-user JSON, and server
 * endpoints all built from mainUrl when the class loads. It also provides input validation, a
 * version check, user revalidation, a binding prompt and image download. memoryDataInfo must
 * already be set by the Application before updateUserJsonData can persist anything. The network
 * helpers report back through the caller's Handler with codes the caller interprets: checkVersion
 * sends 0 when the server is newer and 1 otherwise, and updateUserJsonData sends 1 for a valid
 * user or no user, 0 for an invalid one, and -1 when the request fails.
 */
package com.weltato.sikerul.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltato.sikerul.R;
import com.weltato.sikerul.activity.BrowerActivity;

import calreno.android.base.utils.BaseAppUtils;
import calreno.android.base.utils.JSONObjectUtils;
import calreno.android.base.view.SelfAlertView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 此处加入当前项目基础常量，及基本工具类
 */
public class AppUtils {

	public static SharedPreferences memoryDataInfo=null;	//缓存器
	
	public static String TAG="UTIL";
	
	public static JSONObject currUser=null;	//当前登录用户
	
	public static final int StartImages = 65537;			//选择图片获取
	public static final int StartCamera = 65538;			//拍照获取
	public static final int StartCutPicture =4099;			//截取图片
	
	//在此处设置服务器根地址
	public static String mainUrl=System.getProperty("sikerul.mainUrl", "http://ys.app.example/Sikerul/");
	
	//热销产品
	public static String productUrl=mainUrl+"jsp/servers/list.jsp";
	
	//预约电话
	public static String yyPhoneUrl=mainUrl+"showYYPhone";
	
	//用户修改密码地址：
	public static String updatePasswordUrl=mainUrl+"jsp/user/password_edit.jsp";
	
	//用户绑定地址
	public static String bindingUserUrl=mainUrl+"jsp/user/binding_user.jsp";
	
	//用户注册地址
	public static String registerUrl=mainUrl+"jsp/user/register.jsp";
	
	//关于我们
	public static String aboutUrl=mainUrl+"jsp/about/aboutus_detail.jsp";
	
	//查看检测报告
	public static String pgbgUrl=mainUrl+"jsp/report/list.jsp";
	
	//健康资料查看地址
	public static String healthInfoUrl=mainUrl+"userHealthInfoMobile";
	
	//资料管理地址
	public static String zlglUrl=mainUrl+"userInfoManagerMobile";
	
	//登录检测地址
	public static String loginUrl=mainUrl+"userLoginMobile";
	
	//查看用户信息地址
	public static String showUserInfoByIdUrl=mainUrl+"showUserInfoById";
	
	//修改用户图像地址
	public static String updateUserHeadImageUrl=mainUrl+"updateUserHeadImage";
	
	//健康pk页面地址
	public static String jkPKUrl=mainUrl+"jsp/game/list.jsp";
	
	//交流页面跳转地址
	public static String talkUrl=mainUrl+"jsp/talk/forum_list.jsp";
	
	//记录列表地址
	public static String zxjlUrl=mainUrl+"jsp/record/list.jsp";
	
	//获取首页图片地址
	public static String getIndexImagesUrl=mainUrl+"showIndexImg";
	
	//签到检测地址
	public static String signIn = mainUrl + "signIn";
	
	//检测版本信息地址
	public static String checkVersion = System.getProperty("sikerul.checkVersion", "https://www.app.example/checkVersion?ae.appCode=Sikerul&ae.appType=0");
	
	//当前版本号
	public static String currVersion = null;
	
	//服务器主版本
	public static String serverVersion = null;
	
	//客户端下载地址
	public static String versionUrl = null;
	 
	
	/**
	 * 验证必填数据不为空
	 * @param obj
	 * @param tips
	 * @param context
	 * @return
	 */
	public static Object checkNull(Object obj,String tips,Context context){
		
		// Returns the field's text as a String when it is non-empty. An empty EditText or
		// TextView, or a null obj, vibrates for 300 ms, shows tips and returns null; any other
		// non-null object comes back unchanged. EditText is tested first because it is a subclass
		// of TextView, and only that branch moves focus to the empty field.
		if(obj instanceof EditText){
			EditText et=(EditText)obj;
			
			if(et.getText()==null || et.getText().toString().length()==0){
				Vibrator vb=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
				vb.vibrate(300);
				Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
				et.requestFocus();
				obj=null;
				
			}else{
				obj=et.getText().toString();
			}
			
		}else if(obj instanceof TextView){
			TextView et=(TextView)obj;
			if(et.getText()==null || et.getText().toString().length()==0){
				
				Vibrator vb=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
				vb.vibrate(300);
				Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
				obj=null;
				
			}else{
				obj=et.getText().toString();
			}
			
		}else if(obj==null){
			
			Vibrator vb=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			vb.vibrate(300);
			Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
			
			obj=null;
			
		}
		
		return obj;
	}
	
	/**
	 * 获取输入框，文本框中的值
	 * @param edite
	 * @return
	 */
	public static String getEditeValue(View edite){
		
		// EditText extends TextView, so both branches return the same text; a null text, a
		// non-text view or a null argument falls through to the empty result.
		if(edite instanceof EditText){
			EditText et=(EditText)edite;
			if(et.getText()!=null){
				return et.getText().toString();
			}
		}
		
		if(edite instanceof TextView){
			TextView et=(TextView)edite;
			if(et.getText()!=null){
				return et.getText().toString();
			}
		}
		
		return "";
	}

	
	public static  void checkVersion(final Context context,final Handler handler){
		// The request runs on a new thread because the HTTP call blocks, and all UI work goes
		// through the caller's handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpGet get = new HttpGet(checkVersion);
					HttpClient client = new DefaultHttpClient();
					
					HttpResponse response = client.execute(get);
					String html = EntityUtils.toString(response.getEntity(), "utf-8");
					client.getConnectionManager().shutdown();
					System.out.println(html);
					
					// The response is pipe-separated: server version, release notes, and an
					// optional download URL, e.g. "2.1|notes|url" sets serverVersion to 2.1. A
					// reply with fewer than two fields throws inside the try, so no message is
					// sent.
					String[] datas = html.split("\\|");
					serverVersion = datas[0];
					final String versionDetail = datas[1];
					
					if(datas.length > 2){
						versionUrl = datas[2];
						System.out.println("下载路径："+datas[2]);
					}
					
					currVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
					System.out.println("serverVersion:"+serverVersion+"currVersion:"+currVersion);
					
					Message msg = new Message();
					msg.obj = serverVersion;
					
					// Versions are compared as floats, so "1.10" parses to 1.1 and counts as older
					// than "1.9". A name such as "1.2.3" throws NumberFormatException and ends the
					// check with nothing sent.
					if(Float.parseFloat(serverVersion) > Float.parseFloat(currVersion)){
						
						msg.what = 0;
						// The dialog is posted before sendMessage, so it is queued on the same
						// handler ahead of the result message.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								LinkedHashMap<String, View.OnClickListener> menus = new LinkedHashMap<String, View.OnClickListener>();
								menus.put("立即更新", new View.OnClickListener(){
									@Override
									public void onClick(View arg0) {
										
										// versionUrl is read at click time, so it holds whatever
										// URL the most recent check stored.
										handler.post(new Runnable() {
											public void run() {
												BaseAppUtils.downloadFile(context, versionUrl, BaseAppUtils.getApplicationName(context), "正在下载"+BaseAppUtils.getApplicationName(context)+"中…");
											}
										});
										
									}
								});
								menus.put("以后再说", null);
								SelfAlertView.showAlertView(context, R.drawable.icon, "更新提醒", versionDetail, menus);
							}
						});
					}else{
						msg.what = 1;
					}
					
					handler.sendMessage(msg);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 显示正在等待的提示框（当程序执行耗时操作时，需要显示该提示框，便于用户知道当前操作的状态）
	 * @param tips
	 * @return
	 */
	public static ProgressDialog showWaiting(String tips,Context context){
		// The dialog cannot be cancelled by the user, so the caller must keep the returned dialog
		// and dismiss it itself.
		ProgressDialog pd=new ProgressDialog(context);
		pd.setMessage(tips);
		pd.setCancelable(false);
		pd.show();
		
		return pd;
	}
	
	
	/**
	 * 更新本地用户JSON对象（获取最新数据）
	 */
	public static void updateUserJsonData(final Handler handler,final Context context){
		
		if(AppUtils.currUser!=null){
			try {
				//执行用户状态检测
				MultipartEntity reqEntity = new MultipartEntity();
				// Only userId is sent, and a successful reply replaces the whole cached user
				// object.
				reqEntity.addPart("entity.userId", new StringBody(JSONObjectUtils.getString(AppUtils.currUser, "userId")));
				BaseAppUtils.excuteHttpPost(handler, context, AppUtils.showUserInfoByIdUrl, reqEntity, new BaseAppUtils.HttpBackFun() {
					@Override
					public void excuteResult(boolean isSuccess,
							String jsonObjectStr) {
						
						// When context is null, no branch runs and the handler never receives a
						// message.
						if(context!=null){
							if(isSuccess){
								
								try{
									
									System.out.println(jsonObjectStr);
									
									JSONObject jsonObject=new JSONObject(jsonObjectStr);
									
									// A reply lacking "success" or "entity" throws and is reported
									// below as 0, the same code as an expired user, but in that
									// case the stored copy is not removed.
									if(jsonObject.getBoolean("success")){
										//用户状态有效
										
										AppUtils.currUser=jsonObject.getJSONObject("entity");
										SharedPreferences.Editor edit=AppUtils.memoryDataInfo.edit();
										edit.putString("UserInfo", AppUtils.currUser.toString());
										// commit writes synchronously, so the stored copy matches
										// currUser before the caller is notified.
										edit.commit();
										
										handler.sendEmptyMessage(1);
										
									}else{
										//用户状态失效
										AppUtils.currUser=null;
										SharedPreferences.Editor edit=AppUtils.memoryDataInfo.edit();
										edit.remove("UserInfo");
										edit.commit();
										
										handler.sendEmptyMessage(0);
									}
								}catch(Exception e){
									handler.sendEmptyMessage(0);
								}
							}else{
								// -1 means the request itself failed, which WelcomeActivity treats
								// as an unknown error.
								handler.sendEmptyMessage(-1);
							}
						}
					}
				});
				
			} catch (Exception e) {
				// If building the request throws, the error is only printed and the handler never
				// hears back.
				e.printStackTrace();
			}
			
		}else{
			// With no current user there is nothing to check, so 1 is reported at once, the same
			// code as a valid user.
			handler.sendEmptyMessage(1);	
		}
		
	}
	
	/**
	 * 检查当前用户是否绑定
	 * @return
	 */
	public static boolean checkIsBingding(final Context context){
		
		// A user counts as bound when currUser has a non-null interfaceResult field. Otherwise a
		// dialog offers to open the binding page in BrowerActivity with the user's id as a query
		// parameter, and false is returned at once without waiting for the choice.
		try{
			//如果当前用户已绑定
			if(AppUtils.currUser!=null && !AppUtils.currUser.isNull("interfaceResult")){
				return true;
			}
		}catch(Exception e){}
		
		LinkedHashMap<String, View.OnClickListener> btns=new LinkedHashMap<String, View.OnClickListener>();
		btns.put("下次再说", null);
		btns.put("立即绑定", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try{
					Intent intent = new Intent(context,BrowerActivity.class);
					// This throws if currUser is null or has no userId; the catch prints the error
					// instead of letting the click handler fail.
					intent.putExtra("url", AppUtils.bindingUserUrl+"?userId="+AppUtils.currUser.getString("userId"));
					context.startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		SelfAlertView.showAlertView(context, R.drawable.icon, "系统提醒", "您当前并未绑定海量的用户，请您绑定！",btns);
		
		return false;
	}
	
	
	
	
	/**
	 * 根据URL获取图片资源
	 * @param imageUri
	 * @return
	 */
	public static Bitmap getbitmap(String imageUri) {
		
		Log.v(TAG, "getbitmap:" + imageUri);
		// 显示网络上的图片
		Bitmap bitmap = null;
		// The download blocks the calling thread. Null is returned on an I/O failure, and also
		// when BitmapFactory cannot decode the stream.
		try {
			URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			Log.v(TAG, "image download finished." + imageUri);
		} catch (IOException e) {
			e.printStackTrace();
			Log.v(TAG, "getbitmap bmp fail---");
			return null;
		}
		return bitmap;
	}

}
