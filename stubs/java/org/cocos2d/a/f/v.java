// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: scale-to action.
package org.cocos2d.a.f;

import org.cocos2d.a.Action;

public class v extends Action {
	private final float duration;
	private final float scale;

	private v(float duration, float scale) {
		this.duration = duration;
		this.scale = scale;
	}

	public static v c(float duration, float scale) {
		return new v(duration, scale);
	}
}
