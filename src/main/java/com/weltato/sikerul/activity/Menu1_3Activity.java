/*
 * Static screen that inflates `activity_menu_1_3` and sets its header title, with no other
 * behavior.
 */
package com.weltato.sikerul.activity;

import android.os.Bundle;

import com.weltato.sikerul.R;

public class Menu1_3Activity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_1_3);
		setHeadTitle("评估报告");
	}
}
