// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: rotate-to action.
package org.cocos2d.a.f;

import org.cocos2d.a.Action;

public class t extends Action {
	public static t a(float duration, float angle) {
		return new t();
	}
}
