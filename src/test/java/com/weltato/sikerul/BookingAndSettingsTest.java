/*
 * Covers Menu2Activity's list of booking numbers and its dial hand-off, plus SetActivity's account
 * rows, log-out and user reload after a result, all against BackendServer with each test starting
 * signed out.
 */
package com.weltato.sikerul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltato.sikerul.activity.LoginActivity;
import com.weltato.sikerul.activity.Menu2Activity;
import com.weltato.sikerul.activity.SetActivity;
import com.weltato.sikerul.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class BookingAndSettingsTest extends AppTestBase {

	@Test
	public void bookingListsTheNumbersAndDialsTheChosenOne() throws Exception {
		Menu2Activity booking = Robolectric.setupActivity(Menu2Activity.class);
		LinearLayout numbers = booking.findViewById(R.id.llPhoneList);
		// The list fills from a background request, so the test waits for two children before
		// reading the second one as text.
		waitFor(() -> numbers.getChildCount() == 2);
		assertEquals("0571-88887777", ((TextView) numbers.getChildAt(1)).getText().toString());
		tap(booking.getWindow().getDecorView(), "拨打预约电话");
		ViewGroup menu = (ViewGroup) find(dialog().getWindow().getDecorView(), "取消拨号").getParent();
		// The dial menu shows three buttons, one of them the cancel entry.
		assertEquals(3, menu.getChildCount());
		tap(dialog(), "0571-88887777");
		Intent dial = nextStarted(booking);
		// ACTION_DIAL opens the dialer with the number filled in, without placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:0571-88887777"), dial.getData());
	}

	@Test
	public void accountRowsShowOnlyWhenSignedInAndLogOutClearsTheUser() throws Exception {
		assertEquals(View.GONE, Robolectric.setupActivity(SetActivity.class).findViewById(R.id.llUserInfo).getVisibility());
		signIn("1");
		// The stored copy is written too, so the log-out check below can see it removed.
		AppUtils.memoryDataInfo.edit().putString("UserInfo", AppUtils.currUser.toString()).commit();
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		assertEquals(View.VISIBLE, set.findViewById(R.id.llUserInfo).getVisibility());
		assertEquals("hl_zhangsan", ((TextView) set.findViewById(R.id.tvInterfaceUer)).getText().toString());
		set.findViewById(R.id.stvLoginOut).performClick();
		// Confirming log-out clears both copies of the user, finishes the screen and starts
		// LoginActivity.
		tap(dialog(), "立即注销");
		assertNull(AppUtils.currUser);
		assertNull(AppUtils.memoryDataInfo.getString("UserInfo", null));
		assertTrue(set.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(set).getComponent().getClassName());
	}

	@Test
	public void pageThatEndsWithResultOkReloadsTheUser() throws Exception {
		signIn("2");
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		set.findViewById(R.id.llBindUser).performClick();
		IntentForResult page = shadowOf(set).getNextStartedActivityForResult();
		assertEquals(AppUtils.bindingUserUrl + "?userId=2", page.intent.getStringExtra("url"));
		// The server's data changes before RESULT_OK is delivered, so the new name appears only if
		// the screen fetches the user again.
		backend.data.setProperty("user.2.interfaceLoginName", "hl_lisi");
		try {
			shadowOf(set).receiveResult(page.intent, Activity.RESULT_OK, null);
			TextView bound = set.findViewById(R.id.tvInterfaceUer);
			waitFor(() -> "hl_lisi".equals(bound.getText().toString()));
		} finally {
			backend.data.remove("user.2.interfaceLoginName");
		}
	}
}
