// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: a sprite.
package org.cocos2d.h;

import android.graphics.Bitmap;

import org.cocos2d.a.Action;

public class j {
	private final org.cocos2d.i.g texture;
	private final Bitmap bitmap;
	private org.cocos2d.m.g position;
	private float scale = 1f;
	private Action lastAction;

	private j(org.cocos2d.i.g texture, Bitmap bitmap) {
		this.texture = texture;
		this.bitmap = bitmap;
	}

	public static j b(org.cocos2d.i.g texture) {
		return new j(texture, null);
	}

	public static j a(Bitmap bitmap) {
		return new j(null, bitmap);
	}

	public void c(org.cocos2d.m.g position) {
		this.position = position;
	}

	public void f(float scale) {
		this.scale = scale;
	}

	/** Records the action; nothing animates. */
	public void a(Action action) {
		lastAction = action;
	}
}
