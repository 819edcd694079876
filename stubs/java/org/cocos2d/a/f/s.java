// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: rotate-by action.
package org.cocos2d.a.f;

import org.cocos2d.a.Action;

public class s extends Action {
	public static s a(float duration, float angle) {
		return new s();
	}
}
