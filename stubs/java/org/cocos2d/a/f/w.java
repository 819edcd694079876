// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: sequence action.
package org.cocos2d.a.f;

import org.cocos2d.a.Action;

public class w extends Action {
	public static w a(Action... actions) {
		return new w();
	}
}
