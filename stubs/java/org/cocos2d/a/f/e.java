// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: delay action.
package org.cocos2d.a.f;

import org.cocos2d.a.Action;

public class e extends Action {
	public static e e(float duration) {
		return new e();
	}
}
