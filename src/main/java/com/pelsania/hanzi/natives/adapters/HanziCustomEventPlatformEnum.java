package com.pelsania.hanzi.natives.adapters;

/**
 * Selects one of three custom event platform slots.
 */
public enum HanziCustomEventPlatformEnum {

	HanziCustomEventPlatform_1, 
	HanziCustomEventPlatform_2, 
	HanziCustomEventPlatform_3; 

}
