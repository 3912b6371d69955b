/*
 * An ImageView that clips its canvas to the largest circle centred in the view and then lets
 * ImageView draw inside it.
 */
package calreno.android.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片按控件内切圆裁剪显示
 */
public class SelfRoundImageView extends ImageView {

	public SelfRoundImageView(Context context) {
		super(context);
	}

	public SelfRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path circle = new Path();
		// The radius is half the shorter side: a 200×100 view gets a circle at (100, 50) with
		// radius 50, so the left and right ends are cut off.
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
