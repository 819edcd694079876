// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: sequence (actions run one after another).
package org.cocos2d.a.f;

import org.cocos2d.a.Action;

public class w extends Action {
	private final Action[] actions;

	private w(Action[] actions) {
		this.actions = actions;
	}

	public static w a(Action... actions) {
		return new w(actions);
	}
}
