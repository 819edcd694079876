// Stand-in for the old mediated splash ad (used by Splash): the display mode.
package com.pelsania.hanzi.util;

public enum HanziSplashMode {
	FULLSCREEN
}
