/*
 * Robolectric tests of the in-app browser and the bridge object its WebView exposes to page script
 * under the name "android". Each test gets a BrowerActivity opened on AppUtils.aboutUrl, then taps
 * views or calls bridge methods as a page would. It then checks what reaches the screen: the URL
 * loaded back into the WebView, dialogs, toasts, the activity's result and the intents it starts.
 * Several steps idle the main looper or poll with waitFor first, because these results arrive
 * through posted or delayed work.
 */
package com.weltato.sikerul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.GridView;

import com.weltato.sikerul.activity.BrowerActivity;
import com.weltato.sikerul.activity.LoginActivity;
import com.weltato.sikerul.activity.MainActivity;
import com.weltato.sikerul.activity.SetActivity;
import com.weltato.sikerul.utils.AppUtils;
import com.weltato.sikerul.utils.JavaScriptInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BrowserTest extends AppTestBase {

	/**
	 * Field initialisers run once per test, since JUnit 4 makes a new instance for each test
	 * method, so every test starts with its own freshly set-up browser.
	 */
	BrowerActivity brower = Robolectric.buildActivity(BrowerActivity.class,
			new Intent().putExtra("url", AppUtils.aboutUrl)).setup().get();
	WebView webView = brower.findViewById(R.id.webView);
	/**
	 * The bridge is looked up by the name the page script uses; if anything other than a
	 * JavaScriptInterface is registered under it, the cast fails and every test fails with it.
	 */
	JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(webView).getJavascriptInterface("android");

	@Test
	public void sharePanelListsTextSendersAndSendsTheTextToTheTappedOne() throws Exception {
		// One fake app that accepts plain-text ACTION_SEND is registered, so the share panel's
		// grid should list exactly that one sender, as the count check below expects.
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Share");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(notes);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(notes, filter);
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		set.findViewById(R.id.shareLink).performClick();
		// The share row shows its panel as a dialog, so no activity may have been started yet.
		assertNull("the share row opens no page over its panel", nextStarted(set));
		GridView grid = dialog().findViewById(R.id.gvSharps);
		assertEquals(1, grid.getAdapter().getCount());
		// getView builds the cell for position 0 as the grid would; clicking its llFuntion view
		// acts as the user's tap and must fire the send at the fake app's component.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.llFuntion).performClick();
		Intent sent = nextStarted(set);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(notes, sent.getComponent());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Sikerul.apk"));
	}

	@Test
	public void browserLoadsTheUrlWithJavaScriptAndTheBridge() {
		assertEquals(AppUtils.aboutUrl, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(bridge != null);
	}

	@Test
	public void datePickerCallsThePageBackWithTheDateInItsFormat() throws Exception {
		// DatePicker months count from 0, so pick(2025, 0, 5) is 5 January, and the page is called
		// back as picked('2025/01/05') in the requested format.
		bridge.showDatePicker("picked", "yyyy/MM/dd");
		pick(2025, 0, 5);
		assertEquals("javascript:picked('2025/01/05');", shadowOf(webView).getLastLoadedUrl());
		// With an empty format a default is used, a date and then a space, so only that prefix is
		// checked.
		bridge.showDatePicker("picked", "");
		pick(2024, 11, 31);
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:picked('2024-12-31 "));
	}

	void pick(int year, int month, int day) throws Exception {
		// The picker may appear after the bridge call returns, so the helper polls until an
		// AlertDialog is showing before touching it.
		waitFor(() -> dialog() instanceof AlertDialog && dialog().isShowing());
		AlertDialog picker = (AlertDialog) dialog();
		((DatePicker) find(picker.getWindow().getDecorView(), DatePicker.class)).updateDate(year, month, day);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the posted javascript: URL load before the caller reads getLastLoadedUrl.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void closeBrowerWithRefreshEndsWithResultOk() {
		bridge.closeBrower(true);
		assertTrue(brower.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(brower).getResultCode());
	}

	@Test
	public void reloginClosesTrackedScreensAndOpensLogIn() throws Exception {
		// A signed-in user and an open home screen give relogin a user to clear and a second
		// tracked screen to close besides the browser.
		signIn("1");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		bridge.relogin("请重新登录");
		waitFor(() -> brower.isFinishing());
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(brower).getComponent().getClassName());
		assertNull(AppUtils.currUser);
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toastAndShareCalledOnThePagesThreadReachTheScreen() throws Exception {
		// The bridge calls run on their own thread, as page script calls do; after join, idling
		// the main looper runs what they handed to it, so the toast and the share panel exist
		// before the asserts.
		Thread page = new Thread(() -> {
			bridge.toast("已保存");
			bridge.share("http://example.org/a.png");
		});
		page.start();
		page.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().findViewById(R.id.gvSharps) != null);
	}

	@Test
	public void callPhoneMenuDialsTheNumber() {
		// callPhone only offers a menu; tapping its dial entry is what starts ACTION_DIAL with a
		// tel: URI of the given number.
		bridge.callPhone("0571-1234", "张医生");
		tap(dialog(), "进入拨号盘");
		Intent dial = nextStarted(brower);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:0571-1234"), dial.getData());
	}
}
