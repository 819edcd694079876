// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: blink action.
package org.cocos2d.a.f;

import org.cocos2d.a.Action;

public class d extends Action {
	public static d a(float duration, int times) {
		return new d();
	}
}
