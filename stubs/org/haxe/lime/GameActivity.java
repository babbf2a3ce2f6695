/*
 * Stand-in for the Lime engine's org.haxe.lime.GameActivity (the engine can't be had here):
 * a plain activity that, as the engine does, hands itself to the extensions when it is created.
 */
package org.haxe.lime;

import android.app.Activity;
import android.os.Bundle;

import org.haxe.extension.Extension;

/**
 * This extends Activity directly and starts no engine, while Lime's GameActivity loads and runs
 * the game's native library.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Extension.mainActivity = this;
	}
}
