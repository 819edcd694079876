// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: call-method-with-node action.
package org.cocos2d.a.e;

import org.cocos2d.a.Action;

public class b extends Action {
	private final Object target;
	private final String selector;

	private b(Object target, String selector) {
		this.target = target;
		this.selector = selector;
	}

	public static b b(Object target, String selector) {
		return new b(target, selector);
	}
}
