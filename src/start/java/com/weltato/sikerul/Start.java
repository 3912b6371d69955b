/*
 * Boots the app under Robolectric as a launcher tap would: it starts BackendServer on the
 * stub.port system property and builds the manifest's launcher activity. It then advances the main
 * looper three seconds so that screen's delayed hand-off runs, and builds the activity it started.
 * It polls until llDots has children, prints the screen names and the dot count, and dumps the
 * visible text of the view tree.
 */
package com.weltato.sikerul;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The start: the phone's part, under Robolectric. It starts the app from the manifest's launcher
 * against the back-end stand-in, lets the splash run out and prints the screen it lands on.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		new BackendServer(Integer.getInteger("stub.port"));
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("application: " + app.getClass().getName());
		System.out.println("screen: " + screen.getClass().getSimpleName());
		// idleFor advances the paused main looper's clock, running every message due within three
		// seconds, including delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// If nothing was started, next is null and the following line throws NullPointerException.
		Intent next = shadowOf(app).getNextStartedActivity();
		screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		LinearLayout dots = screen.findViewById(R.id.llDots);
		// Up to 250 rounds of 20 ms, about 5 seconds, so that requests on other threads can finish
		// and post their results to the main looper.
		for (int i = 0; i < 250 && dots.getChildCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("screen: " + screen.getClass().getSimpleName());
		System.out.println("banner pages from showIndexImg: " + dots.getChildCount());
		print(screen.getWindow().getDecorView(), "");
	}

	static void print(View view, String indent) {
		// A view that is not VISIBLE is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Indentation grows by one space for each level of nesting.
			System.out.println(indent + "[" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + " ");
			}
		}
	}
}
