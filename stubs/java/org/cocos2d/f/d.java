// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: a scene.
package org.cocos2d.f;

import java.util.ArrayList;
import java.util.List;

public class d {
	private final List<b> layers = new ArrayList<b>();

	public static d a() {
		return new d();
	}

	public void b(b layer) {
		layers.add(layer);
	}
}
