/*
 * A process-wide singleton list of activities registered through addActivity; exit finishes each
 * one not already finishing and then empties the list.
 */
package com.weltato.sikerul.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，退出时统一关闭
 */
public class ExitApplication {

	private static ExitApplication instance = new ExitApplication();

	private List<Activity> activities = new ArrayList<Activity>();

	public static ExitApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭所有仍打开的Activity（进程继续运行）
	 */
	public void exit() {
		// Entries already finishing are skipped so finish isn't called on them again.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
