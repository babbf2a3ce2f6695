/*
 * Stand-in for the Lime engine's org.haxe.lime.HaxeObject (the engine can't be had here):
 * the game's callback object. Instead of calling into Haxe, it keeps what the game received,
 * one entry a call, as the function's name followed by its arguments, e.g. "completed[01/02/2003]".
 */
package org.haxe.lime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HaxeObject {

	/* What the game received, in order */
	public final List<String> received = new ArrayList<String>();

	public Object call(String function, Object[] args) {
		received.add(function + Arrays.deepToString(args));
		// This always returns null, while Lime's HaxeObject returns the Haxe function's result.
		return null;
	}

	public Object call0(String function) {
		return call(function, new Object[0]);
	}

	public Object call1(String function, Object arg0) {
		return call(function, new Object[] { arg0 });
	}

	public Object call3(String function, Object arg0, Object arg1, Object arg2) {
		return call(function, new Object[] { arg0, arg1, arg2 });
	}
}
