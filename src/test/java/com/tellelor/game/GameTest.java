/*
 * Base for the activity tests. Each test gets the application, a freshly set-up game activity and
 * a shared HaxeObject that records answers. Afterwards the activity is destroyed and the Facebook
 * session dropped, so static state in MainActivity does not carry into the next test.
 */
package com.tellelor.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.haxe.lime.HaxeObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game's activity as Android does, and closes it after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	protected Application app;
	protected ActivityController<net.telrelor.cotuong.MainActivity> controller;
	protected MainActivity activity;
	protected final HaxeObject callback = new HaxeObject();

	@Before
	public void launch() {
		app = RuntimeEnvironment.getApplication();
		// setup() creates, starts and resumes the activity. Tests that destroy the controller call
		// launch() again so that close() still has an activity to tear down.
		controller = Robolectric.buildActivity(net.telrelor.cotuong.MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
		MainActivity.disconnectFromFacebook();
	}

	/* Google Play services on the device, as signInWithGplus checks for them */
	protected void installPlayServices() {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
	}

	protected static void idle() {
		// Runs all work queued on the main looper so far, such as service connection callbacks and
		// posted toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
