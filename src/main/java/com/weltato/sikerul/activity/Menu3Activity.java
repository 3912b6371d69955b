package com.weltato.sikerul.activity;

import android.os.Bundle;

import com.weltato.sikerul.R;

/**
 * Static screen that inflates `activity_menu_3` and sets its header title, with no other behavior.
 */
public class Menu3Activity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_3);
		setHeadTitle("关于我们");
	}
}
