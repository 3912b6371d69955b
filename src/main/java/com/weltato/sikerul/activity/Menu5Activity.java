package com.weltato.sikerul.activity;

import android.os.Bundle;

import com.weltato.sikerul.R;

/**
 * Static screen that inflates `activity_menu_5` and sets its header title, with no other behavior.
 */
public class Menu5Activity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_5);
		setHeadTitle("健康PK");
	}
}
