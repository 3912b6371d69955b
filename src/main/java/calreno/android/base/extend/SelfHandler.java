/*
 * A Handler bound to the main looper, so messages sent from any thread are handled on the UI
 * thread.
 */
package calreno.android.base.extend;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler：界面在主线程创建并重写handleMessage，后台请求的结果经它回到界面
 */
public class SelfHandler extends Handler {

	public SelfHandler() {
		super(Looper.getMainLooper());
	}
}
