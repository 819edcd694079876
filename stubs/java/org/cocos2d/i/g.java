// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: a texture.
package org.cocos2d.i;

public class g {
}
