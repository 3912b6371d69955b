/*
 * Tests the calreno base library on its own: failure reporting in BaseAppUtils' HTTP calls, button
 * order and tap handling in SelfAlertView, and CameraActivity's save and cancel paths, with
 * activity results injected through Robolectric shadows.
 */
package com.weltato.sikerul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import calreno.adnroid.base.activity.CameraActivity;
import calreno.android.base.utils.BaseAppUtils;
import calreno.android.base.view.SelfAlertView;

public class BaseLibraryTest extends AppTestBase {

	@Test
	public void failedRequestHandsBackFalseWithAMessage() throws Exception {
		// Holds flag and message in turn, two entries per request, so sizes 2, 4 and 6 mark each
		// callback's arrival.
		final List<Object> results = new ArrayList<Object>();
		BaseAppUtils.HttpBackFun backFun = new BaseAppUtils.HttpBackFun() {
			@Override
			public void excuteResult(boolean isSucced, String data) {
				results.add(isSucced);
				results.add(data);
			}
		};
		// The handler is on the main looper, which waitFor idles, so callbacks arrive during
		// waitFor.
		Handler handler = new Handler(Looper.getMainLooper());
		// the server answers 404, then no server answers at all
		BaseAppUtils.excuteHttpGet(handler, "http://127.0.0.1:" + backend.port() + "/Sikerul/nothing", backFun);
		waitFor(() -> results.size() == 2);
		// excuteHttpPost never touches the null context, and the request fails while connecting,
		// so the null entity is never sent.
		BaseAppUtils.excuteHttpPost(handler, null, "http://127.0.0.1:1/Sikerul/signIn", null, backFun);
		waitFor(() -> results.size() == 4);
		assertEquals(false, results.get(0));
		// Only the status code is checked, as a substring of the server-error message.
		assertTrue(results.get(1).toString().contains("404"));
		assertEquals(false, results.get(2));
		assertEquals("网络连接失败，请检查网络后重试！", results.get(3));

		// with its last flag set, the failure is also shown to the user
		BaseAppUtils.excuteHttpGet(handler, RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/", backFun, true);
		waitFor(() -> results.size() == 6);
		// The toast shows the same message the callback received, because the wrapper forwards
		// data unchanged.
		assertEquals(results.get(5), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alertShowsOneButtonPerEntryInOrderAndATapRunsOnlyItsListener() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final List<String> ran = new ArrayList<String>();
		LinkedHashMap<String, View.OnClickListener> buttons = new LinkedHashMap<String, View.OnClickListener>();
		for (final String name : new String[] { "取消", "一", "二", "三" }) {
			// The cancel entry has a null listener, so tapping it would only close the dialog.
			buttons.put(name, name.equals("取消") ? null : new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ran.add(name);
				}
			});
		}
		SelfAlertView.showAlertView(activity, R.drawable.icon, "标题", "内容", buttons);
		// Buttons are found by their text, and their parent is the vertical layout show built.
		ViewGroup list = (ViewGroup) find(dialog().getWindow().getDecorView(), "取消").getParent();
		assertEquals(4, list.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(new ArrayList<String>(buttons.keySet()).get(i), ((android.widget.Button) list.getChildAt(i)).getText().toString());
		}
		tap(dialog(), "二");
		// Only the tapped entry's listener ran, and the dismiss before it closed the dialog.
		assertEquals(List.of("二"), ran);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void cameraSavesThePhotoAsJpegAtImgPath() throws Exception {
		// The nested dir shows that saveBitmapToPath creates missing parent directories.
		File photo = new File(Files.createTempDirectory("camera").toFile(), "dir/photo.jpg");
		ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class,
				new Intent().putExtra("imgPath", photo.getPath())).setup();
		// setup ran onCreate with no saved state, so the capture intent was started.
		Intent capture = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(camera.get()).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertEquals(Activity.RESULT_OK, shadowOf(camera.get()).getResultCode());
		assertTrue(camera.get().isFinishing());
		byte[] jpeg = Files.readAllBytes(photo.toPath());
		// A JPEG file begins with the bytes FF D8, its start-of-image marker.
		assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
		// Decoding gives back the injected bitmap's 40 px width, so the whole photo was written.
		assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

		// backing out of the camera saves nothing
		camera = Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("imgPath", photo.getPath() + "2")).setup();
		// A cancelled result with null data skips the save, and the result keeps the default
		// cancelled code.
		shadowOf(camera.get()).receiveResult(shadowOf(camera.get()).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(camera.get()).getResultCode());
		assertFalse(new File(photo.getPath() + "2").exists());
	}
}
