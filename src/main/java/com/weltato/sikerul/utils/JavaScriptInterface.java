/*
 * Exposes native actions to the page scripts of a WebView: each @JavascriptInterface method
 * becomes callable from JS once an instance is registered with addJavascriptInterface. These calls
 * arrive on a background thread. Methods that touch the WebView or show dialogs therefore move to
 * the UI thread through runOnUiThread or the handler, while the intent-launching methods call
 * startActivity directly. Results reach the page only through webView.loadUrl with a javascript:
 * URL naming the page's callback.
 */
package com.weltato.sikerul.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.weltato.sikerul.R;
import com.weltato.sikerul.activity.LoginActivity;

import calreno.android.base.view.SelfAlertView;
import calreno.android.base.view.SelfDateTimeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * 用于在js中调用本地对象方法;
 *	WebView.addJavascriptInterface(Object object, String name) 
 * 此方法,将本地Object对象,绑定到名为name的js对象; 
 * 对应用了 Jelly Bean+ (4.2) 版本SDK，则必须在定义的公共方法前添加一个@JavascriptInterface注解声明，
 * 否则该方法将不能在JS中使用； 
 */
@SuppressLint("SimpleDateFormat")
public class JavaScriptInterface {
	public static ProgressDialog pd=null;
	Activity activity=null;
	/**
	 * The handler is bound to the Looper of the thread that constructs this object, so relogin's
	 * work runs on that thread.
	 */
	Handler handler=new Handler();
	WebView webView=null;

	public JavaScriptInterface(Activity activity,WebView webView)
    {
        this.activity = activity;
        this.webView=webView;
    }
	
	/**
	 * 播放视频
	 * @param videoUrl
	 * 	视频地址
	 */
	@JavascriptInterface
    public void startVideo(String videoUrl,boolean mainUrl)
    {
		Intent it = new Intent(Intent.ACTION_VIEW);
		// When mainUrl is true, videoUrl is treated as a path under AppUtils.mainUrl, e.g.
		// "v/a.mp4" becomes mainUrl + "v/a.mp4"; otherwise it is used as a full URL. The type is
		// fixed to video/mp4 so that a video player handles the intent.
		Uri uri=Uri.parse(mainUrl?AppUtils.mainUrl+videoUrl:videoUrl);
		it.setDataAndType(uri, "video/mp4");
		activity.startActivity(it);
    }
	
	/**
	 * 显示时间选择框
	 */
	@JavascriptInterface
	public void showDatePicker(final String callBackMethods,final String dateFormate){

		// The chosen date is formatted and passed as a single-quoted argument to the JS function
		// named by callBackMethods. A null or empty format falls back to yyyy-MM-dd HH:mm, which
		// gives minute precision.
		SelfDateTimeView.selectDate(activity, R.drawable.icon, "选择日期", new SelfDateTimeView.OnDateTimeConfirm() {
			@Override
			public void selectedDateTime(Calendar date) {
				SimpleDateFormat fr=new SimpleDateFormat();
				
				if(dateFormate==null || dateFormate.length()==0){
					fr=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				}else{
					fr=new SimpleDateFormat(dateFormate);
				}
				
				webView.loadUrl("javascript:"+callBackMethods+"('"+fr.format(date.getTime())+"');");
			}
		});
	}
	
	/**
	 * 拨打电话
	 * @param phone
	 * 	电话号码
	 * @param name
	 * 	用户姓名
	 */
	@JavascriptInterface
	public void callPhone(final String phone,final String name){
		
		// The dialog offers two ways to call. ACTION_CALL dials at once and needs the CALL_PHONE
		// permission, while ACTION_DIAL only fills in the dialer; the cancel entry has no
		// listener.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				LinkedHashMap<String, View.OnClickListener> menus=new LinkedHashMap<String, View.OnClickListener>();
				menus.put("立即拨打", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
				        intent.setAction(Intent.ACTION_CALL);
				        intent.addCategory(Intent.CATEGORY_DEFAULT);
				        intent.setData(Uri.parse("tel:" + phone));
				        activity.startActivity(intent);
					}
				});
				
				menus.put("进入拨号盘", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
						activity.startActivity(intent);
					}
				});
				
				menus.put("取消", null);
				
				SelfAlertView.showAlertView(webView.getContext(), R.drawable.icon, "拨打"+name+"的号码", phone ,menus);
			}
		});
		
	}
	
	/**
	 * 发送短信方法
	 * @param number
	 * 	电话号码
	 */
	@JavascriptInterface
	public void sendMessage(String number){
		Intent intent = new Intent();
		// SENDTO with an smsto: URI opens a messaging app addressed to the given number.
		intent.setAction(Intent.ACTION_SENDTO);  
		intent.setData(Uri.parse("smsto:" + number));  
		activity.startActivity(intent);
	}
	
	/**
	 * 开启缩放功能
	 */
	@JavascriptInterface
	public void zoom(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// These settings apply to this WebView and stay enabled for the rest of its life.
				WebSettings settings=webView.getSettings();
				settings.setBuiltInZoomControls(true);
				settings.setSupportZoom(true);
				settings.setLoadWithOverviewMode(true);
			}
		});
	}
	
	@JavascriptInterface
	public void openSysBrower(String url){
		Intent intent = new Intent();
    	intent.setAction(Intent.ACTION_VIEW);
    	Uri content_url = Uri.parse(url);
    	intent.setData(content_url);
    	activity.startActivity(intent);
	}
	
    @JavascriptInterface
    public void clearHistory() 
    {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This runs on the UI thread because WebView methods must be called there.
				webView.clearHistory();
			}
		});
    }
    
    @JavascriptInterface
    public void playMedia(String mediaUrl) 
    {
    	// The media path is taken relative to AppUtils.mainUrl. prepare() blocks the calling
    	// bridge thread until the source is ready. The player releases itself on completion, or in
    	// the catch if setup fails.
    	MediaPlayer mediaPlayer=new MediaPlayer();
		try {
			mediaPlayer.setDataSource(activity, Uri.parse(AppUtils.mainUrl+mediaUrl));
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			mediaPlayer.release();
		}
    }
    
    @JavascriptInterface
    public void toast(final String msg) 
    {
    	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	// A null or empty message is ignored, so relogin can pass on a missing msg without
		    	// showing an empty toast.
		    	if(msg!=null && msg.length()!=0){
		    		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		    	}
			}
		});
    }
    
    @JavascriptInterface
    public void relogin(final String msg)
    {
    	handler.post(new Runnable() {
			@Override
			public void run() {
		    	// These steps run in order on the handler's thread: exit, start LoginActivity from
		    	// this activity, clear the in-memory user, then show msg through toast, which
		    	// posts to the UI thread again.
		    	ExitApplication.getInstance().exit();
				
				Intent intent=new Intent(activity,LoginActivity.class);
				activity.startActivity(intent);
				AppUtils.currUser=null;
				
				toast(msg);
				
			}
		});
    	
    }
    
    @JavascriptInterface
    public void closeBrower(boolean isRefresh)
    {
    	// RESULT_OK signals the launching activity to refresh. Without it, the result stays at the
    	// default, RESULT_CANCELED.
    	if(isRefresh){
    		activity.setResult(Activity.RESULT_OK);
    	}
    	activity.finish();
    }
    
    @JavascriptInterface
    public void share(final String photoUrl){
    	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	// The share view needs the UI thread, so it is opened there with the activity and
		    	// the photo URL.
		    	ShareView.ShowShareView(activity, photoUrl);
			}
		});
    }
}
