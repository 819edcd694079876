// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: a layer.
// Subclasses (Quiz23.AppleLayer) see the engine's one-letter class names, so this class
// declares no fields or nested types.
package org.cocos2d.f;

import android.view.MotionEvent;

public class b {
	public void b(boolean touchEnabled) {
	}

	public void b(org.cocos2d.h.j child) {
	}

	public void a(org.cocos2d.h.j child, boolean cleanup) {
	}

	public boolean a(MotionEvent event) {
		return false;
	}
}
