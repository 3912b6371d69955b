/*
 * Base screen that wraps every subclass layout under a shared header and a hidden overlay.
 * onCreate registers the activity with the ExitApplication singleton, sets the slide-in animation
 * and builds the mask and header. Both setContentView overloads then stack the header above a
 * FrameLayout that holds the content with the mask over it. Subclasses set the isShow flags after
 * super.onCreate; onStart reads them only once. Header taps arrive in onClickByBase, and finish
 * plays the mirrored slide unless isAnimByFinish was cleared.
 */
package com.weltato.sikerul.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltato.sikerul.R;
import com.weltato.sikerul.utils.AppUtils;
import com.weltato.sikerul.utils.ExitApplication;

import calreno.android.base.extend.SelfHandler;
import calreno.android.base.view.SelfAlertView;

import java.util.LinkedHashMap;

public class BaseActivity extends Activity {

	/**
	 * Assigned in onCreate, so setContentView must run after super.onCreate or the views below
	 * would be built with a null context.
	 */
	public Context context;
	public SelfHandler handler=new SelfHandler();
	/**
	 * Guards onStart so the header flags are applied only on the first start, not again after the
	 * activity returns from the background.
	 */
	public  boolean isInited=false;
	/**
	 * Read only in onStart and finish, so subclasses may change them anywhere in onCreate; e.g.
	 * MainActivity sets isShowSet after its setContentView and the gear still appears.
	 */
	public boolean isShowHead=true,isShowLeft=true,isShowSet=false,isShowUser=false,isAnimByFinish=true;
	public  View headView;
	/**
	 * Because it is clickable, the mask absorbs taps meant for the content beneath it whenever it
	 * is made visible.
	 */
	public  LinearLayout llMask;
	public  FrameLayout flContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context=this;
		// Registering here lets MainActivity's double back press close every open screen through
		// ExitApplication.exit().
		ExitApplication.getInstance().addActivity(this);
		// The new screen slides in from the right while the previous one moves left; finish uses
		// the mirrored pair.
		overridePendingTransition(R.anim.activity_right_to_center, R.anim.activity_center_to_left);
		
		llMask=new LinearLayout(context);
		llMask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// ARGB colour: alpha 0x66 is 102 of 255, about 40% opaque white.
		llMask.setBackgroundColor(Color.parseColor("#66ffffff"));
		llMask.setClickable(true);
		llMask.setVisibility(View.GONE);
		
		// Stays GONE until onStart, so a subclass that clears isShowHead never shows it and the
		// content fills the screen.
		headView=LayoutInflater.from(context).inflate(R.layout.tool_head,null);
		headView.setVisibility(View.GONE);
	}
	
	
	/**
	 * Dispatches header buttons by view id; ids not listed are ignored.
	 */
	public void onClickByBase(View view) {
		switch(view.getId()){
			case R.id.sllLeft:
				finish();
				break;
			case R.id.sllSet:
				Intent intent=new Intent(context,SetActivity.class);
				startActivity(intent);
				break;
			case R.id.sllUser:
				// Without a logged-in user, an alert replaces the navigation: the first option
				// opens LoginActivity, the second has no listener.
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
					// Returning here keeps Menu1Activity from starting for a guest.
					return ;
				}
				Intent intent1=new Intent(context,Menu1Activity.class);
				startActivity(intent1);
				break;
		}
	}
	
	
	@Override
	public void setContentView(int layoutResID) {
		// Call only once per activity: headView and llMask get a new parent on every call, and
		// Android rejects adding a view that already has one.
		LinearLayout llContent=new LinearLayout(context);
		llContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		llContent.setOrientation(LinearLayout.VERTICAL);
		
		
		flContent=new FrameLayout(context);
		flContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Inflated with a null root, so the root's XML size is replaced by the MATCH_PARENT params
		// set next.
		View view=LayoutInflater.from(context).inflate(layoutResID, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		flContent.addView(view);
		// Added after the content so the mask is drawn on top of it in the FrameLayout.
		flContent.addView(llMask);
		
		llContent.addView(headView);
		llContent.addView(flContent);
		// The wrapper becomes the window content, so findViewById still reaches ids from both the
		// subclass layout and the header.
		super.setContentView(llContent);
	}
	
	@Override
	public void setContentView(View view) {
		LinearLayout llContent=new LinearLayout(context);
		llContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		llContent.setOrientation(LinearLayout.VERTICAL);
		
		flContent=new FrameLayout(context);
		flContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Unlike the int overload, the given view keeps whatever layout params it already has.
		flContent.addView(view);
		flContent.addView(llMask);
		
		llContent.addView(headView);
		llContent.addView(flContent);
		super.setContentView(llContent);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (!isInited) {
			isInited=true;
			if(isShowHead==true){
				headView.setVisibility(View.VISIBLE);
			}
			
			if (isShowUser) {
				headView.findViewById(R.id.sllUser).setVisibility(View.VISIBLE);
			}else {
				headView.findViewById(R.id.sllUser).setVisibility(View.GONE);
			}
			
			if (isShowLeft) {
				headView.findViewById(R.id.sllLeft).setVisibility(View.VISIBLE);
			}else {
				headView.findViewById(R.id.sllLeft).setVisibility(View.GONE);
			}
			
			if (isShowSet) {
				headView.findViewById(R.id.sllSet).setVisibility(View.VISIBLE);
			}else {
				headView.findViewById(R.id.sllSet).setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * @desc 设置头部标题
	 * @param title
	 * */
	protected void setHeadTitle(String title){
		// Works any time after onCreate, because the header exists even while hidden.
		TextView tvTitle=(TextView) headView.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
	}

	
	
	@Override
	public void finish() {
		super.finish();
		if (isAnimByFinish) {
			overridePendingTransition(R.anim.activity_left_to_center, R.anim.activity_center_to_right);
		}
	}
	
}
