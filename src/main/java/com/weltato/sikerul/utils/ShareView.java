/*
 * Shows a dialog listing every activity that accepts a plain-text ACTION_SEND and, when one is
 * tapped, sends the stored text straight to that activity. ShowShareView stores the text in a
 * static field, builds one map per activity for the grid adapter, and returns the instance that
 * serves as the click listener. onClick then reads back the ResolveInfo kept as the tapped item's
 * tag.
 */
package com.weltato.sikerul.utils;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.weltato.sikerul.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareView implements View.OnClickListener {
	
	/**
	 * Shared by all instances; each ShowShareView call overwrites it, so a dialog that is still
	 * open would share the newest text.
	 */
	static String shareContent = "";

	
	public static ShareView ShowShareView(Context context, String content) {
		ShareView.shareContent = content;
		
		ShareView sv = new ShareView();
		// Must be set before any click arrives, because onClick starts the activity through this
		// context.
		sv.context = context;
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View currShareView = inflater.inflate(R.layout.view_item_sharepanel, null);
		
		
		List<Map<String, Object>> apps = new ArrayList<Map<String,Object>>();
		List<ResolveInfo> resolves = ShareView.getShareApps(context);
		PackageManager packageManager = context.getPackageManager();
		for (ResolveInfo rinfo : resolves) {

			Map<String, Object> app = new HashMap<String, Object>();
			
			app.put("icon", rinfo.loadIcon(packageManager));
			app.put("title", rinfo.loadLabel(packageManager).toString());
			// The ResolveInfo stored here is what onClick later casts the clicked view's tag to.
			app.put("tag", rinfo);
			
			apps.add(app);
		}

		String[] from = { "icon", "title" ,"tag"};
		//需要绑定的 ImageView 的 id
		int[] to = { R.id.imgIcon, R.id.tvTitle };

		MyGridViewAdapter sa = new MyGridViewAdapter(context,
				apps,//数据来源   
				R.layout.view_item_share,//ItemView 的XML 实现
				from,//动态数组与ImageItem 对应的子项   
				to,//ImageItem的XML 文件里面的一个ImageView,一个TextView ID   
				sv);

		
		GridView gv = (GridView)currShareView.findViewById(R.id.gvSharps);
		gv.setAdapter(sa);
		

		Dialog dialog = new Dialog(context, R.style.SelfDialogStyle);
		dialog.setContentView(currShareView);
		// Touching outside the dialog cancels it, and the cancel listener below does nothing more.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});
		dialog.show();
		
		
		return sv;
	}
	
	public static List<ResolveInfo> getShareApps(Context context)    
    {     
        List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();     
        Intent intent = new Intent(Intent.ACTION_SEND, null);     
        intent.addCategory(Intent.CATEGORY_DEFAULT);     
        intent.setType("text/plain");    
        PackageManager pManager = context.getPackageManager();
        // The list created above is replaced by the query result.
        mApps = pManager.queryIntentActivities(intent, 0);     
        return mApps;   
    }   
	
	Context context = null;
	

	//分享的响应事件
    public void onClick(View v) {
		ResolveInfo resolveInfo = (ResolveInfo) v.getTag();
		
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		// Naming the exact package and activity delivers the intent to the chosen app without a
		// system chooser.
		shareIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

		// Needed because the stored context may not be an Activity, and starting an activity from
		// a non-Activity context requires a new task.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(shareIntent);
    }

}
