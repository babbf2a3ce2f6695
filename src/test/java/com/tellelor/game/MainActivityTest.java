/*
 * Checks MainActivity's static helpers for the Haxe side: launcher activities that start as the
 * game, the text prompt, the date picker, toasts, SMS and reactivation. Answers arrive on
 * HaxeObject callbacks as "completed[...]" or "canceled[]" strings, recorded in received.
 */
package com.tellelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import org.haxe.lime.HaxeObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends GameTest {

	@Test
	public void eachLauncherActivityStartsAsTheGame() throws Exception {
		List<Class<? extends Activity>> launchers = StartExample.launcherActivities();
		// Each of the four launchers becomes the single instance, keeps the screen on and clears
		// isVisible on pause.
		assertEquals(4, launchers.size());
		for (Class<? extends Activity> launcher : launchers) {
			ActivityController<? extends Activity> game = Robolectric.buildActivity(launcher).setup();
			assertSame(game.get(), MainActivity.getInstance());
			assertTrue((game.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
			assertTrue(MainActivity.isVisible);
			game.pause();
			assertFalse(MainActivity.isVisible);
			game.stop().destroy();
		}
	}

	private TextInputDialog prompt(int showPassword, HaxeObject answer) {
		MainActivity.prompt("Name", "Ann", showPassword, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE, answer);
		idle();
		// The prompt is a TextInputDialog fragment tagged with its title.
		return (TextInputDialog) activity.getFragmentManager().findFragmentByTag("Name");
	}

	private static EditText input(TextInputDialog dialog) {
		// Child 0 is the text field and child 1 the button row, in which button 0 completes and
		// button 1 cancels.
		return (EditText) ((ViewGroup) dialog.getView()).getChildAt(0);
	}

	private static void press(TextInputDialog dialog, int button) {
		((ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(1)).getChildAt(button).performClick();
	}

	@Test
	public void promptAnswersOnceWithTheEditedText() {
		TextInputDialog dialog = prompt(0, callback);
		assertEquals("Ann", input(dialog).getText().toString());
		input(dialog).setText("Bob");
		press(dialog, 0);
		// Cancel after OK adds nothing, so the prompt answers only once.
		press(dialog, 1);
		assertEquals(Arrays.asList("completed[Bob]"), callback.received);
	}

	@Test
	public void promptCancelAndEditorActions() {
		press(prompt(0, callback), 1);
		assertEquals(Arrays.asList("canceled[]"), callback.received);

		HaxeObject back = new HaxeObject();
		// Cancelling the dialog, as the back key does, also answers canceled[].
		prompt(0, back).getDialog().cancel();
		idle();
		assertEquals(Arrays.asList("canceled[]"), back.received);

		HaxeObject go = new HaxeObject();
		// A showPassword of 1 masks the text.
		TextInputDialog dialog = prompt(1, go);
		assertTrue(input(dialog).getTransformationMethod() instanceof PasswordTransformationMethod);
		// IME_ACTION_UNSPECIFIED is declined and answers nothing. GO completes with the text even
		// though DONE was the action asked for.
		assertFalse(dialog.onEditorAction(input(dialog), EditorInfo.IME_ACTION_UNSPECIFIED, null));
		assertTrue(go.received.isEmpty());
		input(dialog).onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals(Arrays.asList("completed[Ann]"), go.received);
	}

	@Test
	public void promptKeepsItsCallerWhenTheScreenTurns() {
		prompt(0, callback);
		// Recreating the activity keeps the fragment and its text, and OK still reaches the
		// original callback.
		controller.recreate();
		idle();
		TextInputDialog dialog = (TextInputDialog) controller.get().getFragmentManager().findFragmentByTag("Name");
		assertTrue(dialog.getDialog().isShowing());
		assertEquals("Ann", input(dialog).getText().toString());
		press(dialog, 0);
		assertEquals(Arrays.asList("completed[Ann]"), callback.received);
	}

	private String pickDate(int year, int month, int day) {
		HaxeObject answer = new HaxeObject();
		MainActivity.promptDate(year, month, day, answer);
		idle();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return answer.received.toString();
	}

	@Test
	public void promptDateAnswersZeroPaddedDate() {
		// The month is zero-based and the answer is day/month/year, zero-padded. So (5, 0, 9)
		// gives 09/01/0005 and (2026, 11, 31) gives 31/12/2026.
		assertEquals("[completed[09/01/0005]]", pickDate(5, 0, 9));
		assertEquals("[completed[31/12/2026]]", pickDate(2026, 11, 31));
	}

	@Test
	public void complainShowsLongToast() {
		MainActivity.complain("No network");
		idle();
		assertEquals("No network", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void sendSmsOpensTheSmsAppOrComplains() {
		MainActivity.sendSMS("+84 90", "Hello");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The number is URI-encoded into the smsto: data, so + becomes %2B and the space becomes
		// %20.
		assertEquals("smsto:%2B84%2090", sms.getDataString());
		assertEquals("Hello", sms.getStringExtra("sms_body"));

		// checkActivities makes starts with no matching activity throw, and the game turns that
		// into an "Error occurred:" toast.
		shadowOf(app).checkActivities(true);
		MainActivity.sendSMS("+84 90", "Hello");
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error occurred: android.content.ActivityNotFoundException"));
	}

	@Test
	public void reactivateStartsTheGameOnlyWhenHidden() {
		String game = "net.telrelor.cotuong/net.telrelor.cotuong.MainActivity";
		// While the game is visible, reactivate starts nothing.
		MainActivity.reactivate(game);
		assertNull(shadowOf(app).getNextStartedActivity());

		controller.pause();
		MainActivity.reactivate(game);
		// Once the game is paused, the named component is started as a new task.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ComponentName.unflattenFromString(game), started.getComponent());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		shadowOf(app).checkActivities(true);
		MainActivity.reactivate("net.telrelor.cotuong/.Missing");
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error occurred: "));
	}
}
