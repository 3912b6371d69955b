/*
 * Pager adapter over a fixed list of views: each page is the view at that index, added to the
 * container when the pager instantiates it and removed when the pager destroys it.
 */
package calreno.android.base.extend;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器：每页显示一个给定的View
 */
public class SelfPageAdapter extends PagerAdapter {

	List<View> views;

	public SelfPageAdapter(Context context, Handler handler, List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so destroyItem must remove it before the pager
		// instantiates that position again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
