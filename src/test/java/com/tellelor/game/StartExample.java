package com.tellelor.game;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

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

	@Test
	public void start() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		for (String category : new String[] { Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER }) {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(pkg);
			for (ResolveInfo info : pm.queryIntentActivities(launch, 0)) {
				Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
				Robolectric.buildActivity(type, launch).setup();
				System.out.println("launched " + category + ": " + MainActivity.getInstance().getClass().getName());
			}
		}

		HaxeObject callback = new HaxeObject();
		System.out.println("game calls MainActivity.promptDate(2026, 11, 15, callback)");
		MainActivity.promptDate(2026, 11, 15, callback);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		System.out.println("date picker shown: " + dialog.isShowing() + "; the player presses OK");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		System.out.println("the game received: " + callback.received);
	}
}
