// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: a layer.
// Subclasses (Quiz23.AppleLayer) see the engine's one-letter class names, so this class
// declares no fields or nested types with such names.
package org.cocos2d.f;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class b {
	private final List<org.cocos2d.h.j> childList = new ArrayList<org.cocos2d.h.j>();
	private boolean touchOn;

	public b() {
	}

	public void b(boolean touchEnabled) {
		touchOn = touchEnabled;
	}

	public void b(org.cocos2d.h.j child) {
		childList.add(child);
	}

	public void a(org.cocos2d.h.j child, boolean cleanup) {
		childList.remove(child);
	}

	/** Touch handler; no touch reaches a layer here. */
	public boolean a(MotionEvent event) {
		return false;
	}
}
