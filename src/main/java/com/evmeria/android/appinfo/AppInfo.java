/*
 * Holds one launchable app entry as public mutable fields that callers fill in, plus a launcher
 * intent built by initLaunchIntent. Equality and hashing both key on the label and the class name
 * of that intent's component.
 */
package com.evmeria.android.appinfo;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppInfo {

    /**
     * Must run before equals or hashCode, because both dereference launchIntent and its component.
     * setFlags replaces any flags already on the intent rather than adding to them.
     */
    public final void initLaunchIntent(ComponentName componentName, int launchFlags){
        launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setComponent(componentName);
        launchIntent.setFlags(launchFlags);
    }

    public AppInfo() {
        super();
    }

    public int versionCode;
    public String versionName; 
    public String packageName;
    public CharSequence label;
    public String className;
    public Intent launchIntent;
    public Drawable icon;

    public long installTime;
    public boolean selected;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppInfo)) return false;

        final AppInfo other = (AppInfo) o;
        // Two entries match when label and component class name match; packageName, version and
        // icon are ignored. A null label on this side throws NullPointerException.
        return label.equals(other.label) &&
            launchIntent.getComponent().getClassName().equals(other.launchIntent.getComponent().getClassName());
    }

    @Override
    public int hashCode() {
        int result;
        result = (label != null ? label.hashCode() : 0);
        final String computedClassName = launchIntent.getComponent().getClassName();
        // Uses the usual multiply-by-31 combine over the same two fields as equals, so equal
        // entries hash alike; e.g. label hash 2 and class hash 5 give 67.
        result = 31 * result + (computedClassName != null ? computedClassName.hashCode() : 0);
        return result;
    }
}
