/*
 * Groups two static helpers, each taking an activity and an animation resource id.
 */
package com.evmeria.android.core;

import android.app.Activity;

public class ActivityTransitions {

  public static void animateIn(Activity ownerActivity, int enterAnim) {}

  public static void animateOut(Activity ownerActivity, int exitAnim) {}

}
