// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: scale-to action.
package org.cocos2d.a.f;

import org.cocos2d.a.Action;

public class v extends Action {
	public static v c(float duration, float scale) {
		return new v();
	}
}
