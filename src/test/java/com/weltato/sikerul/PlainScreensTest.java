/*
 * Opens each plain menu screen in turn and checks what these BaseActivity subclasses must all
 * show: a visible header, the screen's own title and two children in flContent.
 */
package com.weltato.sikerul;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.weltato.sikerul.activity.BaseActivity;
import com.weltato.sikerul.activity.Menu1_1Activity;
import com.weltato.sikerul.activity.Menu1_2Activity;
import com.weltato.sikerul.activity.Menu1_3Activity;
import com.weltato.sikerul.activity.Menu3Activity;
import com.weltato.sikerul.activity.Menu4Activity;
import com.weltato.sikerul.activity.Menu5Activity;
import com.weltato.sikerul.activity.Menu6Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlainScreensTest extends AppTestBase {

	@Test
	public void eachPlainScreenOpensWithItsLayoutAndTitle() {
		// Pairs of screen class and expected title; a class added here must extend BaseActivity,
		// or the activity cannot be assigned below.
		Object[][] screens = {
				{ Menu1_1Activity.class, "资料管理" }, { Menu1_2Activity.class, "指标统计" },
				{ Menu1_3Activity.class, "评估报告" }, { Menu3Activity.class, "关于我们" },
				{ Menu4Activity.class, "产品服务" }, { Menu5Activity.class, "健康PK" },
				{ Menu6Activity.class, "活动论坛" } };
		for (Object[] screen : screens) {
			// The cast is unchecked because the classes are held as Object; setupActivity takes
			// each screen through create, start and resume before the checks.
			@SuppressWarnings("unchecked")
			BaseActivity activity = Robolectric.setupActivity((Class<BaseActivity>) screen[0]);
			assertEquals(View.VISIBLE, activity.headView.getVisibility());
			assertEquals(screen[1], ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
			// the screen's layout, then the mask, fill the content under the header
			assertEquals(2, activity.flContent.getChildCount());
		}
	}
}
