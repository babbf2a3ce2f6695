/*
 * A dialog fragment that asks MainActivity.prompt's user for one line of text and reports once to
 * a Haxe callback: "completed" with the text on OK or an editor action, "canceled" on Cancel, back
 * or an outside touch. Its view is built in code and sized from the screen's longer and shorter
 * sides. The instance is retained across rotation so its fields and callback survive, and the
 * finished flag lets only the first of the several closing paths reach the callback.
 */
package com.tellelor.game;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.haxe.lime.HaxeObject;

public class TextInputDialog extends DialogFragment implements TextView.OnEditorActionListener {
	
	/**
	 * OK, an editor action and onCancel can all fire for one dialog; this flag lets only the first
	 * one answer.
	 */
	private boolean finished = false;
	
	// Widget for capturing input text
	private EditText input;
	private String title;
	private String text;
	/**
	 * Any nonzero value masks the text as a password.
	 */
	private int showPassword;
	private int inputType;
	private int imeOptions;
	private HaxeObject callback;
	
	/* Used by Android to restore the dialog after its process was ended; the caller is gone with it */
	public TextInputDialog() {
	}
	
	public TextInputDialog(String title, String text, int showPassword, int inputType, int imeOptions, HaxeObject callback) {
		this.title = title;
		this.text = text;
		this.showPassword = showPassword;
		this.inputType = inputType;
		this.imeOptions = imeOptions;
		this.callback = callback;
		// Keep the dialog and its caller when the screen turns
		setRetainInstance(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system recreates through the no-argument constructor has no callback, so
		// it closes at once instead of showing a prompt nobody will read.
		if (callback == null) {
			dismiss();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.getDialog().setTitle(title);
		LinearLayout view = new LinearLayout(inflater.getContext());
		view.setOrientation(LinearLayout.VERTICAL);
		
		input = new EditText(view.getContext());
		input.setMaxLines(2);
		
		// width and height are the longer and shorter screen sides whatever the orientation:
		// 1080x1920 in portrait gives width 1920 and height 1080, so sizes stay the same after
		// rotation.
		int width = 0, height = 0;
		Display display = MainActivity.getInstance().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		if (size.x > size.y) {
			// Horizontally
			width = size.x;
			height = size.y;
		} else {
			// Vertically
			width = size.y;
			height = size.x;
		}
		
		// NO_EXTRACT_UI stops the keyboard from replacing the dialog with a full-screen edit box
		// in landscape.
		input.setImeOptions(imeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		input.setInputType(inputType);
		// Text is 16% of the shorter side in pixels, e.g. 172px when height is 1080; the buttons
		// use the same size.
		input.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 0.16));
		input.setText(text);
		input.setFocusable(true);
		input.setFocusableInTouchMode(true);
		if (showPassword != 0) {
			input.setTransformationMethod (new PasswordTransformationMethod ());
		}
		view.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		input.setOnEditorActionListener(this);
		// Posted so focus and the keyboard are requested after the view is attached to the dialog
		// window.
		input.post(new Runnable() {
			@Override
			public void run() {
				input.requestFocus();
				input.setSelection(input.length());
				
				// Show keyboard
				InputMethodManager im = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(input, InputMethodManager.SHOW_FORCED);
			}			
		});
		
		Button okButton = new Button(view.getContext());
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onFinishEditDialog(input.getText().toString());
			}
		});
		
		Button cancelButton = new Button(view.getContext());
		cancelButton.setText("Cancel");
		cancelButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onFinishEditDialog(null);
			}
		});
		
		LinearLayout buttonPanel = new LinearLayout(view.getContext());
		buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
		buttonPanel.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		buttonPanel.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Each button is 40% of the longer side wide and 50% of the shorter side high, e.g.
		// 768x540 on a 1920x1080 screen.
		okButton.getLayoutParams().width = (int) (width * 0.4);
		okButton.getLayoutParams().height = (int) (height * 0.5);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 0.16));
		cancelButton.getLayoutParams().width = (int) (width * 0.4);
		cancelButton.getLayoutParams().height = (int) (height * 0.5);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height * 0.16));
		view.addView(buttonPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Return input text to activity
		if (EditorInfo.IME_ACTION_DONE == actionId ||
			EditorInfo.IME_ACTION_GO == actionId ||
			EditorInfo.IME_ACTION_PREVIOUS == actionId ||
			EditorInfo.IME_ACTION_SEARCH == actionId ||
			EditorInfo.IME_ACTION_SEND == actionId ||
			EditorInfo.IME_ACTION_NEXT == actionId) {
			onFinishEditDialog(input.getText().toString());
			return true;
		}
		// Other actions return false so the editor's default handling still applies.
		return false;
	}
	
	@Override
	public void onDestroyView() {
		// The dialog is only hidden while the screen turns: its dismissal must not remove this fragment
		if (getDialog() != null) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Back key or a touch outside the dialog
		onFinishEditDialog(null);
	}
	
	public void onFinishEditDialog(String inputText) {
		if (!finished) {
			// Hide the keyboard
			InputMethodManager im = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(input.getWindowToken(), 0);

			// Close the dialog and return back to the activity
			this.dismiss();
			// null stands for cancel, which lets the Cancel button and onCancel share this path
			// with OK.
			if (inputText != null) {
				callback.call1("completed", inputText);			
			} else {
				callback.call0("canceled");
			}
			finished = true;
		}
	}
}
