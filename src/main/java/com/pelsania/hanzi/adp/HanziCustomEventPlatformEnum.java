/*
 * Names three custom event platform slots that carry no data of their own.
 */
package com.pelsania.hanzi.adp;

public enum HanziCustomEventPlatformEnum {

    HanziCustomEventPlatform_1, HanziCustomEventPlatform_2, HanziCustomEventPlatform_3;

}
