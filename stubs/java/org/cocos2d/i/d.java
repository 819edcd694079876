// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: the GL
// surface view type (Quiz23 declares a field of it and never assigns it).
package org.cocos2d.i;

public class d {
}
