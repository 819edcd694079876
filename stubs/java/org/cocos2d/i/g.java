// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: a texture
// (only its image path).
package org.cocos2d.i;

public class g {
	private final String path;

	public g(String path) {
		this.path = path;
	}
}
