// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: rotate-by action.
package org.cocos2d.a.f;

import org.cocos2d.a.Action;

public class s extends Action {
	private final float duration;
	private final float angle;

	private s(float duration, float angle) {
		this.duration = duration;
		this.angle = angle;
	}

	public static s a(float duration, float angle) {
		return new s(duration, angle);
	}
}
