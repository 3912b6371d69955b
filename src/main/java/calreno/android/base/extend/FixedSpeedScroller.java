/*
 * A Scroller that ignores the duration passed to startScroll and always uses its own duration
 * field, so every scroll lasts the same time.
 */
package calreno.android.base.extend;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定速度的Scroller：无论ViewPager要求多长时间，翻页都用同一时长
 */
public class FixedSpeedScroller extends Scroller {

	/**
	 * Milliseconds for every scroll; package-private, so only code in this package can change it.
	 */
	int duration = 800;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
