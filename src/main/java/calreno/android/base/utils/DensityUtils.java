/*
 * Converts dp to pixels using the display density.
 */
package calreno.android.base.utils;

import android.content.Context;

public class DensityUtils {

	/**
	 * dp转为像素，按屏幕密度四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to nearest: 3 dp at density 1.5 is
		// 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
