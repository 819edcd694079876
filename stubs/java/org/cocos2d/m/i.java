// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: a size.
package org.cocos2d.m;

public class i {
	public float a;
	public float b;
}
