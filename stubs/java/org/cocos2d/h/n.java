// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: the texture cache.
package org.cocos2d.h;

import java.util.HashMap;
import java.util.Map;

public class n {
	private static final n INSTANCE = new n();

	private final Map<String, org.cocos2d.i.g> textures = new HashMap<String, org.cocos2d.i.g>();

	private n() {
	}

	public static n a() {
		return INSTANCE;
	}

	/** The texture for an image path; nothing is decoded. */
	public synchronized org.cocos2d.i.g a(String path) {
		org.cocos2d.i.g texture = textures.get(path);
		if (texture == null) {
			texture = new org.cocos2d.i.g(path);
			textures.put(path, texture);
		}
		return texture;
	}
}
