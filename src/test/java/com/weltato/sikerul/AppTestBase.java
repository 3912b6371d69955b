/*
 * Shared Robolectric harness: one BackendServer per test JVM, started on the stub.port system
 * property when the class loads. It adds helpers to sign in without the UI, pump the main looper
 * while background requests finish, and find and tap views in screens and dialogs.
 */
package com.weltato.sikerul;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltato.sikerul.utils.AppUtils;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Runs each test against the back-end stand-in, which the build points the app at (stub.port).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Static, so every test class and method shares one server; startBackend wraps the checked
	 * exception because a static initializer can't throw it.
	 */
	protected static final BackendServer backend = startBackend();

	static BackendServer startBackend() {
		try {
			return new BackendServer(Integer.getInteger("stub.port"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void signedOut() {
		// Reset before each test because currUser is static and outlives a single test; the
		// server's version property is put back to 1.0 as well.
		AppUtils.currUser = null;
		backend.data.setProperty("version", "1.0");
	}

	protected static void signIn(String userId) throws Exception {
		// Uses the entity object of the server's success reply as the signed-in user.
		AppUtils.currUser = new JSONObject(backend.success(userId)).getJSONObject("entity");
	}

	/** Runs the main looper until the condition holds, while the app's requests run on their threads. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds with 20 ms sleeps, about 10 seconds, before failing; the condition is
		// checked right after each idle, so results posted by request threads are seen at once.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the view showing this text under root, as a user does. */
	protected static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			fail("no view shows " + text);
		}
		view.performClick();
		// Idles after the click so that whatever it posted to the main looper, such as a dismiss
		// or a started activity, has run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void tap(Dialog dialog, String text) {
		tap(dialog.getWindow().getDecorView(), text);
	}

	/** The first view under view that shows this text (a String) or is of this class. */
	static View find(View view, Object what) {
		// A Class matches by instance type, anything else by equality with a TextView's text; the
		// search is depth-first in child order, so the first match in layout order wins.
		if (what instanceof Class ? ((Class<?>) what).isInstance(view)
				: view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), what);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
