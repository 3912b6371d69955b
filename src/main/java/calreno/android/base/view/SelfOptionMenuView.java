/*
 * Shows a titled menu by passing the entries to SelfAlertView.show, so order, dismissal and
 * null-listener handling work as they do there, with no icon or message.
 */
package calreno.android.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * 选项菜单：标题下按顺序列出各项，规则同SelfAlertView
 */
public class SelfOptionMenuView {

	public static void showMenu(Context context, LinkedHashMap<String, View.OnClickListener> menus, String title) {
		SelfAlertView.show(new AlertDialog.Builder(context).setTitle(title), menus);
	}
}
