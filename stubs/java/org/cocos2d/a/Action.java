// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: the common
// supertype of the actions.
package org.cocos2d.a;

public abstract class Action {
}
