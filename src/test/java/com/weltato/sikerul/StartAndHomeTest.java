/*
 * Robolectric tests of the splash screen's check of a saved user, and of the home and settings
 * screens, run against the inherited backend server. splash() stores a user, runs WelcomeActivity
 * through its delays and returns the activity it started, so one test can walk the saved-user
 * cases in turn. The other tests set up MainActivity or SetActivity and check the banner, the tile
 * layout, the sign-in prompt, back handling and the version check. AppUtils fields are static and
 * outlive a test, so a test that changes one puts it back.
 */
package com.weltato.sikerul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltato.sikerul.activity.LoginActivity;
import com.weltato.sikerul.activity.MainActivity;
import com.weltato.sikerul.activity.SetActivity;
import com.weltato.sikerul.activity.WelcomeActivity;
import com.weltato.sikerul.utils.AppUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartAndHomeTest extends AppTestBase {

	/**
	 * Saves the user as the app keeps it, then advances 3 seconds for the splash delay. It polls
	 * until the welcome screen finishes or currUser is a copy without the "stale" marker, then
	 * allows 2 more seconds for a delayed start. It returns null when no activity was started.
	 */
	Intent splash(String savedUser) throws Exception {
		AppUtils.memoryDataInfo.edit().putString("UserInfo", savedUser).commit();
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> welcome.isFinishing() || AppUtils.currUser != null && !AppUtils.currUser.has("stale"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return nextStarted(welcome);
	}

	@Test
	public void savedUserTheServerKnowsGoesHomeAndOneItRejectsGoesToLogIn() throws Exception {
		// backend.success("1") wraps user 1 as {"success":true,"entity":{...}}; the entity plus a
		// "stale" key is the saved copy, so a currUser without that key shows the server's copy
		// replaced it.
		JSONObject saved = new JSONObject(backend.success("1")).getJSONObject("entity").put("stale", true);
		assertEquals(MainActivity.class.getName(), splash(saved.toString()).getComponent().getClassName());
		assertEquals("张三", AppUtils.currUser.getString("userTrueName"));

		// put changes saved itself, so from here on it carries userId 999, which the server has no
		// user for; that failure must clear the saved user and lead to log-in.
		Intent next = splash(saved.put("userId", "999").toString());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("用户信息已失效,请重新登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, AppUtils.memoryDataInfo.getString("UserInfo", null));

		String serverUrl = AppUtils.showUserInfoByIdUrl;
		// A loopback address on port 1 makes the user check fail to connect; the finally block
		// restores the static URL so later tests reach the server again.
		AppUtils.showUserInfoByIdUrl = "http://127.0.0.1:1/Sikerul/showUserInfoById";
		try {
			// saved still holds userId 999 here, but no answer arrives, so the error path runs
			// instead of the unknown-user one.
			assertNull("a failed check ends the app", splash(saved.toString()));
			assertEquals("系统发生未知错误，请稍后重试！", ShadowToast.getTextOfLatestToast());
		} finally {
			AppUtils.showUserInfoByIdUrl = serverUrl;
		}
	}

	@Test
	public void bannerHasAPageAndADotPerImageAndAdvancesByItself() throws Exception {
		// The dots and pages follow the banner list the server returns, two images here, and
		// appear only once that answer arrives, hence the wait.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		LinearLayout dots = main.findViewById(R.id.llDots);
		waitFor(() -> dots.getChildCount() == 2);
		ViewPager pager = main.findViewById(R.id.viewpagerImageShow);
		assertEquals(2, pager.getAdapter().getCount());
		// the slide timer turns the page by itself, and the selected dot follows it
		waitFor(() -> pager.getCurrentItem() == 1);
		assertSelectedDot(dots, 1);
	}

	@Test
	public void lastTileLiesInsideTheWindow() {
		// The last menu tile must keep the first tile's height and end inside the decor view,
		// measured from its position in the window plus its height.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View tile = main.findViewById(R.id.sllMenu6);
		int[] at = new int[2];
		tile.getLocationInWindow(at);
		int bottom = at[1] + tile.getHeight();
		// whole, not squeezed by the screen's edge
		assertEquals(main.findViewById(R.id.sllMenu1).getHeight(), tile.getHeight());
		assertTrue("bottom " + bottom, bottom <= main.getWindow().getDecorView().getHeight());
	}

	/**
	 * Each dot must show the selected drawable when its index equals page and the plain one
	 * otherwise; the resource id is read from the drawable's shadow.
	 */
	static void assertSelectedDot(LinearLayout dots, int page) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			int image = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			assertEquals(i == page ? R.drawable.icon_dot_selected : R.drawable.icon_dot, image);
		}
	}

	@Test
	public void signedOutPersonalCentreTapAsksToLogIn() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.sllMenu1).performClick();
		tap(dialog(), "立即登录");
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The first back press only warns with a toast; a second one straight after finishes the
		// screen.
		main.onBackPressed();
		assertEquals("再按一次退出健康服务", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void newerServerVersionPromptsAnUpdateThatDownloadsIt() throws Exception {
		// Raising the server's version above the app's 1.0 makes the home screen show the update
		// prompt; accepting it must queue exactly one download of the apk under the app's main
		// URL.
		backend.data.setProperty("version", "2.0");
		Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> dialog() != null && find(dialog().getWindow().getDecorView(), "更新提醒") != null);
		tap(dialog(), "立即更新");
		DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor queued = downloads.query(new DownloadManager.Query());
		assertEquals(1, queued.getCount());
		queued.moveToFirst();
		assertEquals(AppUtils.mainUrl + "files/sikerul.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
	}

	@Test
	public void sameVersionMakesSettingsSayItIsTheLatest() throws Exception {
		// With the server on the same version, tapping the version row writes the result into
		// tvVersion and shows a toast; waitFor covers the answer arriving later.
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		set.findViewById(R.id.llVersion).performClick();
		TextView version = set.findViewById(R.id.tvVersion);
		waitFor(() -> version.getText().toString().startsWith("当前已是最新版本"));
		assertEquals("当前已是最新版本：1.0", version.getText().toString());
		assertEquals("当前版本已是最新版本！", ShadowToast.getTextOfLatestToast());
	}
}
