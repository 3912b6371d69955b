/*
 * Grid adapter that builds a new MenuView for every cell from one row map, where from[0] is the
 * key of the icon Drawable, from[1] of the title String and from[2] of the tag object. The one
 * shared click listener is attached to each cell's llFuntion view, so it has to tell cells apart
 * by the view it receives.
 */
package com.weltato.sikerul.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weltato.sikerul.R;

import java.util.List;
import java.util.Map;

/**
 * 分享面板的表格适配器：每格是一个MenuView，from依次为图标、标题、tag的键，点击交给listener
 */
public class MyGridViewAdapter extends BaseAdapter {

	Context context;
	List<Map<String, Object>> data;
	int resource;
	String[] from;
	View.OnClickListener listener;

	public MyGridViewAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to, View.OnClickListener listener) {
		this.context = context;
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> row = data.get(position);
		// convertView is never reused, so every call builds a new cell; a value of the wrong type
		// under from[0] or from[1] throws ClassCastException here.
		MenuView view = new MenuView(context, resource, (String) row.get(from[1]), (Drawable) row.get(from[0]), row.get(from[2]));
		view.findViewById(R.id.llFuntion).setOnClickListener(listener);
		return view;
	}
}
