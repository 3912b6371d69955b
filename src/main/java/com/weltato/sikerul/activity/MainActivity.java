/*
 * Home screen: a header with user and settings buttons and no back button, a row of menu tiles,
 * and an auto-scrolling image slideshow. onCreate checks the app version and requests slide data;
 * formatSlidData builds one ImageView and one indicator dot per entry, wires a ViewPager to
 * highlight the matching dot, swaps in a fixed-speed scroller and starts a 5-second repeating
 * animation that advances the pager. Tiles open other screens, with some requiring a logged-in
 * user. Pressing back twice within 800 ms exits the whole app.
 */
package com.weltato.sikerul.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltato.sikerul.R;
import com.weltato.sikerul.utils.AppUtils;
import com.weltato.sikerul.utils.ExitApplication;

import calreno.android.base.extend.FixedSpeedScroller;
import calreno.android.base.extend.SelfPageAdapter;
import calreno.android.base.listen.MyAnimationListener;
import calreno.android.base.listen.SelfOnPageChangeListener;
import calreno.android.base.utils.BaseAppUtils;
import calreno.android.base.utils.DensityUtils;
import calreno.android.base.view.SelfAlertView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 系统首页Activity
 */
public class MainActivity extends BaseActivity {
	/**
	 * Index of the highlighted dot; set to 0 when the dots are built and updated on every page
	 * change.
	 */
	int currSelectedIndex=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_main);
		AppUtils.checkVersion(this, new Handler());
		setHeadTitle("");
		// Setting these after setContentView is enough, because BaseActivity applies them only in
		// onStart.
		isShowUser=true;
		isShowLeft=false;
		isShowSet=true;
		isAnimByFinish=false;
		// The request is asynchronous; the pager fills in when the response arrives and stays
		// unchanged on failure.
		getIndexImages();
	}

	
	/**
	 * @desc 主页菜单点击监听方法
	 * @param view
	 */
	public void onClickByMain(View view){
		Intent intent=null;
		try {
			switch(view.getId()){
				case R.id.sllMenu1:
					// Menu1 and Menu6 require login; the other tiles open for guests.
					if (AppUtils.currUser==null) {
						LinkedHashMap<String, View.OnClickListener> menus=new LinkedHashMap<String, View.OnClickListener>();
						menus.put("立即登录", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Intent intent=new Intent(context,LoginActivity.class);
										startActivity(intent);
									}
								});
							}
						});
						menus.put("下次再说", null);
						SelfAlertView.showAlertView(context, R.drawable.icon, "系统提醒", "请您先登录！", menus);
						return ;
					}
					// Each case only builds the intent; the single startActivity after the switch
					// launches it.
					intent=new Intent(context,Menu1Activity.class);
					break;
				case R.id.sllMenu2:
					intent=new Intent(context,Menu2Activity.class);
					break;
				case R.id.sllMenu3:
					intent=new Intent(context, BrowerActivity.class);
					intent.putExtra("url", AppUtils.aboutUrl);
					break;
				case R.id.sllMenu4:
					intent=new Intent(context, BrowerActivity.class);
					intent.putExtra("url", AppUtils.productUrl);
					break;
				case R.id.sllMenu5:
					intent=new Intent(context, BrowerActivity.class);
					intent.putExtra("url", AppUtils.jkPKUrl);
					break;
				case R.id.sllMenu6:
					if (AppUtils.currUser==null) {
						LinkedHashMap<String, View.OnClickListener> menus=new LinkedHashMap<String, View.OnClickListener>();
						menus.put("立即登录", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Intent intent=new Intent(context,LoginActivity.class);
										startActivity(intent);
									}
								});
							}
						});
						menus.put("下次再说", null);
						SelfAlertView.showAlertView(context, R.drawable.icon, "系统提醒", "请您先登录！", menus);
						return ;
					}
					intent=new Intent(context, BrowerActivity.class);
					// Builds talkUrl plus the user's id, e.g. userId 42 gives talkUrl?userId=42; a
					// missing "userId" throws and is caught below, so nothing opens.
					intent.putExtra("url", AppUtils.talkUrl+"?userId="+AppUtils.currUser.getString("userId"));
					break;
			}
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @desc 获取首页幻灯片图片数据
	 * */
	public void getIndexImages(){
		BaseAppUtils.excuteHttpGet(handler, context,AppUtils.getIndexImagesUrl, new BaseAppUtils.HttpBackFun() {
			@Override
			public void excuteResult(boolean isSucced, String jsonData) {
				if (isSucced==true) {
					formatSlidData(jsonData);
				}
			}
		}, true);
	}
	
	/**
	 * @desc 格式化幻灯片数据
	 * @param jsonData
	 */
	public void formatSlidData(final String jsonData){
		try {
			// Expects an object with a "jsonFiles" array whose entries hold a "filePath" relative
			// to AppUtils.mainUrl.
			JSONObject jsonObject=new JSONObject(jsonData);
			final LinearLayout llDots=(LinearLayout) findViewById(R.id.llDots);
			// Clearing first keeps a repeated call from doubling the dots.
			llDots.removeAllViews();
			final List<View> imgViews = new ArrayList<View>();
			JSONArray jsonArray=jsonObject.getJSONArray("jsonFiles");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj=jsonArray.getJSONObject(i);
				String imgUrl=AppUtils.mainUrl+jsonObj.getString("filePath");
				ImageView imgView=new ImageView(context);
				imgView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				// The banner placeholder shows until ImageLoader replaces it with the downloaded
				// image.
				imgView.setImageResource(R.drawable.banner); 
				ImageLoader.getInstance().displayImage(imgUrl, imgView);
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imgViews.add(imgView);
				
				ImageView imgDot=new ImageView(context);
				imgDot.setImageResource(R.drawable.icon_dot);
				LinearLayout.LayoutParams llp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Right margin of 5 dp, converted to pixels by DensityUtils, spaces the dots.
				llp.setMargins(0, 0, DensityUtils.dip2px(context, 5), 0);
				imgDot.setLayoutParams(llp);
				// The first dot starts highlighted to match the pager opening on page 0.
				if (i==0) {
					imgDot.setImageResource(R.drawable.icon_dot_selected);
					currSelectedIndex=i;
				}
				llDots.addView(imgDot);
			}
			
			final ViewPager pager=(ViewPager) findViewById(R.id.viewpagerImageShow);
			try {
				pager.setAdapter(new SelfPageAdapter(context, new Handler(), imgViews));
				pager.setOnPageChangeListener(new SelfOnPageChangeListener(){
					@Override
					public void onPageSelected(int position) {
						// Moving from page 0 to 1 highlights dot 1, resets dot 0, and stores 1 in
						// currSelectedIndex.
						super.onPageSelected(position);
						LinearLayout llDots=(LinearLayout) findViewById(R.id.llDots);
						((ImageView)llDots.getChildAt(position)).setImageResource(R.drawable.icon_dot_selected);
						((ImageView)llDots.getChildAt(currSelectedIndex)).setImageResource(R.drawable.icon_dot);
						currSelectedIndex=position;
					}
				});
				
				//用反射机制设置其mScroller属性 
		        Field mScroller = pager.getClass().getDeclaredField("mScroller");
		        mScroller.setAccessible(true);
		        FixedSpeedScroller scroll=new FixedSpeedScroller(context, new AccelerateInterpolator());
		        mScroller.set(pager, scroll);
				
		        // Alpha 1 to 1 changes nothing visible; the animation serves only as a 5000 ms
		        // repeating timer.
		        Animation anima=new AlphaAnimation(1f, 1f);
		        anima.setDuration(5000);
		        anima.setRepeatCount(Animation.INFINITE);
		        anima.setAnimationListener(new MyAnimationListener(){
		        	@Override
		        	public void onAnimationRepeat(Animation animation) {
		        		super.onAnimationRepeat(animation);
		        		// Wraps to the start: with 3 images on item 2, index 3 reaches the size
		        		// and becomes 0.
		        		int index=pager.getCurrentItem()+1;
		        		if (index>=imgViews.size()) {
		        			index=0;
		        		}
		        		pager.setCurrentItem(index,true);
		        	}
		        });
		        pager.startAnimation(anima);
			} catch (Exception e) {}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the app label from the package's ApplicationInfo, for use in the exit toast.
	 */
	public String getApplicationName() {
	     PackageManager packageManager = null;
	     ApplicationInfo applicationInfo = null;
	     try {
	         packageManager = getApplicationContext().getPackageManager();
	         applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
	     } catch (PackageManager.NameNotFoundException e) {
	         applicationInfo = null;
	     }
	     String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
	     return applicationName;
	}

	/**
	 * True for 800 ms after the first back press.
	 */
	boolean isCanExit=false;
	@Override
	public void onBackPressed() {
		// Pressing at 0 ms shows the toast, and pressing again at 500 ms exits; after the 800 ms
		// reset, a press at 1000 ms only toasts again.
		if(isCanExit){
			ExitApplication.getInstance().exit();
		}else {
			Toast.makeText(this, "再按一次退出"+getApplicationName(), Toast.LENGTH_LONG).show();
			isCanExit=true;
			handler.postDelayed(new Runnable() {
				public void run() {
					isCanExit = false;
				}
			}, 800);
		}
	}
}
