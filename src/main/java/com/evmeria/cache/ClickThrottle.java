/*
 * Treats a click as rapid if it comes within 3000 ms of the last accepted one; only accepted
 * clicks reset the timer.
 */
package com.evmeria.cache;

public class ClickThrottle {
    private static long lastClickTime;

    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 3000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
