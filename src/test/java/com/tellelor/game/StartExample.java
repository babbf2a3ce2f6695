/*
 * Drives the game's start under Robolectric: launcherActivities asks the package manager which
 * activities answer a launcher or TV-launcher main intent, start builds each one through setup,
 * and then the date prompt runs end to end. Work on the main looper is queued rather than run at
 * once, so the looper is idled after promptDate and again after the OK click; the dialog and the
 * callback's received list are read only after those idles.
 */
package com.tellelor.game;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.haxe.lime.HaxeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): Android launches the app's launcher activities from the manifest, then the game
 * calls one extension function with its callback object, and what came back is printed.
 * Left out of the default test run; run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	/* The manifest's launcher activities (phone and TV), as Android resolves them */
	static List<Class<? extends Activity>> launcherActivities() throws ClassNotFoundException {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		List<Class<? extends Activity>> activities = new ArrayList<Class<? extends Activity>>();
		// An activity declared under both categories is found twice and so is launched twice.
		for (String category : new String[] { Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER }) {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(category)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			for (ResolveInfo info : pm.queryIntentActivities(launch, 0)) {
				// This throws if a resolved name is not on the test classpath or is not an
				// Activity.
				activities.add(Class.forName(info.activityInfo.name).asSubclass(Activity.class));
			}
		}
		return activities;
	}

	@Test
	public void start() throws Exception {
		for (Class<? extends Activity> type : launcherActivities()) {
			// setup() takes the activity through create, start, resume and visible.
			Robolectric.buildActivity(type).setup();
			System.out.println("launched " + MainActivity.getInstance().getClass().getName());
		}

		HaxeObject callback = new HaxeObject();
		System.out.println("game calls MainActivity.promptDate(2026, 11, 15, callback)");
		MainActivity.promptDate(2026, 11, 15, callback);
		// This runs what promptDate posted, so the dialog exists before getLatestDialog is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		System.out.println("date picker shown: " + dialog.isShowing() + "; the player presses OK");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		System.out.println("the game received: " + callback.received);
	}
}
