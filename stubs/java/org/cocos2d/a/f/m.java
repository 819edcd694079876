// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: move-to action.
package org.cocos2d.a.f;

import org.cocos2d.a.Action;
import org.cocos2d.m.g;

public class m extends Action {
	public static m c(float duration, g position) {
		return new m();
	}
}
