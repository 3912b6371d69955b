/*
 * Drives the sign-in flow and the personal centre against BackendServer: it types into
 * LoginActivity, waits with waitFor while requests run, then checks AppUtils state, stored
 * preferences, toasts and the intents started next. Each test begins signed out through
 * AppTestBase, and several sign in directly with signIn to skip the login screen.
 */
package com.weltato.sikerul;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltato.sikerul.activity.BrowerActivity;
import com.weltato.sikerul.activity.LoginActivity;
import com.weltato.sikerul.activity.MainActivity;
import com.weltato.sikerul.activity.Menu1Activity;
import com.weltato.sikerul.utils.AppUtils;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import calreno.adnroid.base.activity.CameraActivity;

public class AccountTest extends AppTestBase {

	/**
	 * Fills the form with the remember box ticked and clicks login; any request runs on another
	 * thread, so callers wait with waitFor.
	 */
	LoginActivity logIn(String name, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.etUsername)).setText(name);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		((CheckBox) login.findViewById(R.id.cbIsSave)).setChecked(true);
		login.findViewById(R.id.stvLogin).performClick();
		return login;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void goodLogInStoresTheUserOpensHomeAndIsRemembered() throws Exception {
		LoginActivity login = logIn("zhangsan", "123456");
		// currUser is set once the request's result is posted to the main looper, which waitFor
		// idles.
		waitFor(() -> AppUtils.currUser != null);
		// With the box ticked, the user's JSON is stored under UserInfo in memoryDataInfo.
		assertEquals("1", new JSONObject(AppUtils.memoryDataInfo.getString("UserInfo", null)).getString("userId"));
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		// A new LoginActivity fills both fields from what the ticked box saved.
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("zhangsan", text(again, R.id.etUsername));
		assertEquals("123456", text(again, R.id.etPassword));
	}

	@Test
	public void chineseLogInNameLogsIn() throws Exception {
		// Carries a non-ASCII login name through the request and back.
		logIn("赵六", "666666");
		waitFor(() -> AppUtils.currUser != null);
		assertEquals("4", AppUtils.currUser.getString("userId"));
	}

	@Test
	public void emptyNameIsRefusedBeforeAnyRequestAndAWrongPasswordGetsTheServersMessage() throws Exception {
		LoginActivity login = logIn("", "123456");
		// An empty name is rejected locally: a toast, a 300 ms vibration and focus back in the
		// name field.
		assertEquals("请输入登录名！", ShadowToast.getTextOfLatestToast());
		assertEquals(300, shadowOf((Vibrator) login.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(login.findViewById(R.id.etUsername).isFocused());
		// Login shows a waiting dialog when it sends a request, so no dialog means nothing was
		// sent.
		assertNull("no waiting dialog, so no request", dialog());

		logIn("zhangsan", "wrong");
		// The server's own error text is toasted and currUser stays null.
		waitFor(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(AppUtils.currUser);
	}

	@Test
	public void qqSignInOnTheStandInSignsNobodyIn() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// Calls the third-party login directly; here it neither signs anyone in nor shows a toast.
		login.LoginQQ();
		assertNull(AppUtils.currUser);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void personalCentreShowsTheUserAndSignsInOnceADay() throws Exception {
		// signIn sets currUser straight from the server's success JSON for user 1, bypassing
		// LoginActivity.
		signIn("1");
		Menu1Activity centre = Robolectric.setupActivity(Menu1Activity.class);
		assertEquals("张三", text(centre, R.id.tvUsername));
		assertEquals("120分", text(centre, R.id.tvScore));
		// Two different views trigger the check-in; the second attempt gets the already-checked-in
		// message instead of success.
		centre.findViewById(R.id.qd).performClick();
		waitFor(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast()));
		centre.findViewById(R.id.qdImg).performClick();
		waitFor(() -> "您今天已经签到过了！".equals(ShadowToast.getTextOfLatestToast()));
		// a bound account opens its report page straight away
		centre.findViewById(R.id.sllMenu1_3).performClick();
		// The started intent carries the report URL with the account's state key as a query
		// parameter.
		assertEquals(AppUtils.pgbgUrl + "?stateKey=HL-1001", nextStarted(centre).getStringExtra("url"));

		// A fresh centre after signing in as another user shows that the screen reads currUser
		// when it is created.
		signIn("3");
		assertEquals("wangwu", text(Robolectric.setupActivity(Menu1Activity.class), R.id.tvUsername));
	}

	@Test
	public void unboundAccountGetsABindingPrompt() throws Exception {
		signIn("2");
		Menu1Activity centre = Robolectric.setupActivity(Menu1Activity.class);
		// Without a bound account the score panel is GONE.
		assertEquals(View.GONE, centre.findViewById(R.id.sllScorePanel).getVisibility());
		centre.findViewById(R.id.sllMenu1_4).performClick();
		// tap idles the main looper after clicking, so the dialog button's effect has run before
		// nextStarted reads it.
		tap(dialog(), "立即绑定");
		Intent binding = nextStarted(centre);
		assertEquals(BrowerActivity.class.getName(), binding.getComponent().getClassName());
		// The binding page gets the userId appended as a query parameter.
		assertEquals(AppUtils.bindingUserUrl + "?userId=2", binding.getStringExtra("url"));
	}

	@Test
	public void croppedAvatarIsSavedUploadedAndThenServed() throws Exception {
		signIn("3");
		Menu1Activity centre = Robolectric.setupActivity(Menu1Activity.class);
		centre.findViewById(R.id.imgUserIcon).performClick();
		tap(dialog(), "相机");
		IntentForResult camera = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
		// Returning RESULT_OK from the camera makes the centre start the system crop action next.
		shadowOf(centre).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		ImageView icon = centre.findViewById(R.id.imgUserIcon);
		assertEquals(100, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		// Confirming the upload posts the cached file; after success, the server's reply for user
		// 3 names the stored file path.
		tap(dialog(), "立即上传");
		waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		String served = new JSONObject(backend.success("3")).getJSONObject("entity").getJSONObject("jsonFile").getString("filePath");
		// The bytes the server serves must equal the cached avatar file, read from a path relative
		// to the working directory.
		assertArrayEquals(Files.readAllBytes(Paths.get("mnt/sdcard/Sikerul/Cache/userHeaderImg.jpg")),
				new URL(AppUtils.mainUrl + served).openStream().readAllBytes());
	}
}
