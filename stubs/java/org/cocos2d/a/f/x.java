// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: spawn action.
package org.cocos2d.a.f;

import org.cocos2d.a.Action;

public class x extends Action {
	public static x a(Action... actions) {
		return new x();
	}
}
