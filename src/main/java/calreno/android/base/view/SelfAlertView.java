/*
 * Builds an AlertDialog whose only buttons are its own, stacked in a vertical LinearLayout set as
 * the dialog's view, one per map entry in insertion order. showAlertView adds an icon, a title and
 * a message, and SelfOptionMenuView reuses show with only a title.
 */
package calreno.android.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 提示框：图标、标题、内容，按顺序每项一个按钮；点击关闭提示框并执行该项的监听（为null时只关闭）
 */
public class SelfAlertView {

	public static void showAlertView(Context context, int icon, String title, String message, LinkedHashMap<String, View.OnClickListener> buttons) {
		show(new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message), buttons);
	}

	static void show(AlertDialog.Builder builder, LinkedHashMap<String, View.OnClickListener> buttons) {
		Context context = builder.getContext();
		LinearLayout llButtons = new LinearLayout(context);
		llButtons.setOrientation(LinearLayout.VERTICAL);
		// The dialog is created before the buttons exist so each listener can capture it; the
		// layout is already its view, so buttons added afterwards still appear.
		final AlertDialog dialog = builder.setView(llButtons).create();
		for (final Map.Entry<String, View.OnClickListener> entry : buttons.entrySet()) {
			Button button = new Button(context);
			button.setText(entry.getKey());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses before running the listener, so a dialog the listener opens isn't
					// left under this one, and a null listener makes the button a plain close.
					dialog.dismiss();
					if (entry.getValue() != null) {
						entry.getValue().onClick(v);
					}
				}
			});
			llButtons.addView(button);
		}
		dialog.show();
	}
}
