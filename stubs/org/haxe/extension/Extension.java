/*
 * Stand-in for the Lime engine's org.haxe.extension.Extension (the engine can't be had here):
 * only the field through which the engine hands the running activity to extensions.
 */
package org.haxe.extension;

import android.app.Activity;

/**
 * Lime's Extension also has lifecycle hooks, such as onActivityResult, that GameActivity forwards;
 * none exist here.
 */
public class Extension {

	/* The game's running activity, set by GameActivity when it is created */
	public static Activity mainActivity;
}
