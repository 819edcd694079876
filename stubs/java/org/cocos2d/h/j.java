// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: a sprite.
package org.cocos2d.h;

import android.graphics.Bitmap;

import org.cocos2d.a.Action;

public class j {
	public static j b(org.cocos2d.i.g texture) {
		return new j();
	}

	public static j a(Bitmap bitmap) {
		return new j();
	}

	public void c(org.cocos2d.m.g position) {
	}

	public void f(float scale) {
	}

	public void a(Action action) {
	}
}
