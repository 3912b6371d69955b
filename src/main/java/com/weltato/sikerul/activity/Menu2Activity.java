/*
 * Fetches booking phone numbers with a GET when the screen opens. The reply's "message" field is
 * treated as a comma-separated list: each number becomes a `TextView` in `llPhoneList` and is also
 * kept in `phone`. `onClick` builds a dialog from `phone` with a cancel entry plus one entry per
 * number, and tapping a number opens the dialer with it filled in.
 */
package com.weltato.sikerul.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltato.sikerul.R;
import com.weltato.sikerul.utils.AppUtils;

import calreno.android.base.utils.BaseAppUtils;
import calreno.android.base.utils.DensityUtils;
import calreno.android.base.view.SelfAlertView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class Menu2Activity extends BaseActivity {
	//电话列表
	List<String> phone=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_2);
		setHeadTitle("在线预约");
		getYYPhone();
	}
	//获取预约电话
	public void getYYPhone()
	{
		// Dismissed at the top of the callback, whatever the outcome.
		final ProgressDialog pd=AppUtils.showWaiting("请稍后…", context);
		BaseAppUtils.excuteHttpGet(handler, AppUtils.yyPhoneUrl, new BaseAppUtils.HttpBackFun() {
			@Override
			public void excuteResult(boolean isSuccess, String result) {
				pd.dismiss();
				try {
					if(isSuccess)
					{
						// `formatData` wraps any exception in a `RuntimeException`, which the
						// catch below turns into the generic error toast.
						formatData(result);
					}
					else
					{
						Toast.makeText(context, result, Toast.LENGTH_LONG)
						.show();
					}
				} catch (Exception e) {
					Toast.makeText(context, "发生未知错误！", Toast.LENGTH_LONG)
					.show();
				}
				
			}
		});
	}
	public void formatData(String jsonData) {
		try {
			LinearLayout llPhoneList=(LinearLayout) findViewById(R.id.llPhoneList);
			JSONObject jsonObject = new JSONObject(jsonData);
			// Full-width commas are turned into ASCII commas before splitting. For example,
			// "123，456, 789" splits into "123", "456" and " 789"; each piece is trimmed, and empty
			// pieces are skipped.
			String[] phoneNum=jsonObject.getString("message").replace("，", ",").split(",");
			for(String string:phoneNum)
			{
				String number=string.trim();
				if(number.length()!=0)
				{
					TextView textView=new TextView(context);
					textView.setText(number);
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// A 10dp top margin, converted to pixels for the current screen density.
					layoutParams.setMargins(0, DensityUtils.dip2px(context, 10), 0, 0);
					textView.setLayoutParams(layoutParams);
					llPhoneList.addView(textView);
					phone.add(number);
				}
			}
			
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
	//按钮事件
	public void onClick(View view)
	{
		LinkedHashMap<String,OnClickListener> menus=new LinkedHashMap<String,OnClickListener>();
		//取消拨号按钮
		menus.put("取消拨号", null);
		//循环动态视图里的电话列表加入选项视图
		for(final String string:phone)
		{
			// Map keys are unique, so a number listed twice yields one dialog entry.
			menus.put(string, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// `ACTION_DIAL` opens the dialer with the number filled in; it does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+string));
					startActivity(intent);
				}
			});
		}
		SelfAlertView.showAlertView(context, R.drawable.icon,"在线预约", "请选择您要拨打的号码。", menus);
		
	}
}
