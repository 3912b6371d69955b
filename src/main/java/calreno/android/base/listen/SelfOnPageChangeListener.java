/*
 * A ViewPager.OnPageChangeListener with empty callbacks; a subclass overrides only the events it
 * cares about, and the rest ignore the pager's notifications.
 */
package calreno.android.base.listen;

import android.support.v4.view.ViewPager;

/**
 * 翻页监听：调用者只重写需要的方法
 */
public class SelfOnPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
