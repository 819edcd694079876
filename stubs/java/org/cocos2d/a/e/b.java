// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: call-method-with-node action.
package org.cocos2d.a.e;

import org.cocos2d.a.Action;

public class b extends Action {
	public static b b(Object target, String selector) {
		return new b();
	}
}
