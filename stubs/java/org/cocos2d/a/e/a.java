// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: call-method action.
package org.cocos2d.a.e;

import org.cocos2d.a.Action;

public class a extends Action {
	public static a a(Object target, String selector) {
		return new a();
	}
}
