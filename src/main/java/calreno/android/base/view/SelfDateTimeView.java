/*
 * Shows a date-picker dialog on the activity's UI thread and, on confirm, hands the chosen date to
 * the callback; cancel closes the dialog without calling it.
 */
package calreno.android.base.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择框：确定后回调所选日期（可从任意线程调用）
 */
public class SelfDateTimeView {

	public interface OnDateTimeConfirm {
		void selectedDateTime(Calendar date);
	}

	public static void selectDate(final Activity activity, final int icon, final String title, final OnDateTimeConfirm confirm) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final DatePicker datePicker = new DatePicker(activity);
				new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setView(datePicker)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Calendar date = Calendar.getInstance();
								// Only year, month and day are set: the time of day keeps the
								// moment of the tap, since getInstance starts from now. Months are
								// 0-based in both DatePicker and Calendar, so no shift is needed.
								date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
								confirm.selectedDateTime(date);
							}
						})
						.setNegativeButton("取消", null)
						.show();
			}
		});
	}
}
