/*
 * Static screen that inflates `activity_menu_1_1` and sets its header title, with no other
 * behavior.
 */
package com.weltato.sikerul.activity;

import android.os.Bundle;

import com.weltato.sikerul.R;

public class Menu1_1Activity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_1_1);
		setHeadTitle("资料管理");
	}
}
