/*
 * Custom LinearLayout for one menu or share item: each constructor inflates a layout directly into
 * this view, and the longer constructors then fill in its icon, title and tag. The two
 * framework-style constructors always use view_item_share and leave its contents as the layout
 * defines them.
 */
package com.weltato.sikerul.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltato.sikerul.R;

public class MenuView extends LinearLayout {

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
    	LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Because a root is given, inflate attaches the layout's views as children of this view.
		layoutInflater.inflate(R.layout.view_item_share, this);
	}
	
	public MenuView(Context context) {
		super(context);
		
    	LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		layoutInflater.inflate(R.layout.view_item_share, this);
	}
	
	
	/**
	 * The layout passed as rescource must contain views with ids imgIcon, tvTitle and llFuntion,
	 * since each one is looked up and used straight away.
	 */
	public MenuView(Context context, int rescource, String title, Drawable drawble, Object tag) {
		super(context);
		
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		layoutInflater.inflate(rescource, this);
		
		ImageView imgeView = (ImageView)findViewById(R.id.imgIcon);
		imgeView.setImageDrawable(drawble);
		
		TextView textView = (TextView)findViewById(R.id.tvTitle);
		textView.setText(title);
		
		// The tag goes on the llFuntion child, not on this view, so a click handler has to read it
		// from that child.
		findViewById(R.id.llFuntion).setTag(tag);
	}
	
	public MenuView(Context context, int rescource, String title, int imgSrouce, Object tag) {
		super(context);
		
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		layoutInflater.inflate(rescource, this);
		
		ImageView imgeView = (ImageView)findViewById(R.id.imgIcon);
		imgeView.setImageResource(imgSrouce);
		
		TextView textView = (TextView)findViewById(R.id.tvTitle);
		textView.setText(title);
		
		findViewById(R.id.llFuntion).setTag(tag);
	}
	
	/**
	 * Sets only the icon; the title view, if the layout has one, keeps whatever text the layout
	 * gives it.
	 */
	public MenuView(Context context, int rescource, Bitmap bitmap, Object tag) {
		super(context);
		
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		layoutInflater.inflate(rescource, this);
		
		ImageView imgeView = (ImageView)findViewById(R.id.imgIcon);
		imgeView.setImageBitmap(bitmap);
		
		findViewById(R.id.llFuntion).setTag(tag);
	}

}
