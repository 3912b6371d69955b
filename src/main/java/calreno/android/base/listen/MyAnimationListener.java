/*
 * An AnimationListener whose three callbacks do nothing, so a subclass overrides only the ones it
 * needs.
 */
package calreno.android.base.listen;

import android.view.animation.Animation;

/**
 * 动画监听：调用者只重写需要的方法
 */
public class MyAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
