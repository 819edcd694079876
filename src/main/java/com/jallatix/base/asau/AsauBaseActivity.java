/*
 * Runs an Android Activity whose behaviour lives in a separate delegate object built by
 * createDelegate. Each override reads its own method name from the current stack trace and hands
 * that name, the declared parameter types and the arguments to reflectCall. reflectCall finds a
 * same-named method on the delegate's AsauBaseActivityContent ancestor and invokes it. To reach
 * the real Activity implementations, the delegate passes a numeric tag and an argument array to
 * dispatchSuperCall, which switches to the matching super call. The one piece of shared state is
 * the delegate field: onCreate or getSystemService creates it once, every other forwarder uses it,
 * and a forwarder called before it exists fails inside reflectCall.
 */
package com.jallatix.base.asau;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Activity whose overridden methods forward to a delegate object; each override passes its own
 * name (taken from the call stack) to the delegate, which may call back into the super
 * implementations through {@link #dispatchSuperCall(int, Object[])}.
 */
public abstract class AsauBaseActivity extends Activity implements ActivityDelegate, Serializable {

    /**
     * Carries the activity itself to createDelegate under the key "component". It is filled only
     * on the first ensureDelegate call and is not read again by this class afterwards.
     */
    private Bundle componentBundle = new Bundle();
    /**
     * Stays null until ensureDelegate runs. Every forwarder passes it to reflectCall, whose first
     * step calls getClass on it, so a null here throws NullPointerException before any method
     * lookup.
     */
    private Object delegate = null;

    /**
     * Builds the delegate at most once, because later calls see a non-null field and do nothing.
     * The activity is put in the bundle before createDelegate runs so the delegate can read it
     * back from componentData. putSerializable needs a Serializable value, which is why this class
     * implements Serializable. Only onCreate and getSystemService call this, so those two are the
     * only safe first entry points.
     */
    private void ensureDelegate() {
        if (delegate == null) {
            componentBundle.putSerializable("component", this);
            delegate = createDelegate(componentBundle);
        }
    }

    /**
     * Activity's own onCreate is not called here, hence the lint suppression. Android throws
     * SuperNotCalledException unless that super method is reached during this call, and
     * dispatchSuperCall offers it as tag 10.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        // Index 2 of the trace is taken to be this method's own frame, so methodName is "onCreate"
        // and the delegate method must carry the same name. Moving this lookup into a helper
        // method would shift the frames and send the helper's name instead.
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // Must run before reflectCall. On the first onCreate the delegate field is still null
        // unless getSystemService has already created it.
        ensureDelegate();
        // Looks up onCreate(Bundle) on the delegate's ancestor. savedInstanceState is null on a
        // fresh start and is passed on unchanged.
        reflectCall(delegate, methodName, new Class[]{Bundle.class}, savedInstanceState);
    }

    /**
     * Activity's own onNewIntent is not called here either. dispatchSuperCall reaches it as tag
     * 15, with the intent in args[0].
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Intent.class}, intent);
    }

    /**
     * Same forwarding as onCreate, but without creating the delegate, so this relies on onCreate
     * having already run. The framework's check that super.onStart ran passes only if tag 20 is
     * reached during this call.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onStart() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // A bare null in the varargs position makes args itself null, and types is null too.
        // getDeclaredMethod and invoke both treat that as no parameters, so this finds the
        // no-argument onStart.
        reflectCall(delegate, methodName, null);
    }

    /**
     * Forwards by name with no parameters. Activity's own onRestart is tag 25.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onRestart() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Forwards by name with no parameters. The super check for onResume passes only if tag 30 runs
     * during this call.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onResume() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Forwards by name with no parameters. Activity's own onPause is tag 40; the tags jump by ten
     * in this range.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onPause() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Forwards by name with no parameters. Activity's own onStop is tag 50.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onStop() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Forwards by name with no parameters. Activity's own onDestroy is tag 60, and the delegate
     * stays referenced by this activity afterwards.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onDestroy() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * The key code travels boxed as an Integer, and Method.invoke unboxes it to match int.class.
     * Activity's own version is tag 100.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // toBoolean(null) parses the string "null" as false. A failed delegate call throws from
        // reflectCall instead of reporting the event as not handled.
        return toBoolean(reflectCall(delegate, methodName, new Class[]{int.class, KeyEvent.class}, keyCode, event));
    }

    /**
     * This override only forwards. The activity is actually finished only if Activity's own finish
     * runs, which dispatchSuperCall offers as tag 120.
     */
    @Override
    public void finish() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Parameter types are listed in declaration order, including the nested ContextMenuInfo class.
     * getDeclaredMethod needs exactly this list to match. Activity's own version is tag 110.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{ContextMenu.class, View.class, ContextMenu.ContextMenuInfo.class}, menu, v, menuInfo);
    }

    /**
     * Forwards the view as the only argument. Activity's own version is tag 130.
     */
    @Override
    public void unregisterForContextMenu(View view) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{View.class}, view);
    }

    /**
     * Query and bundle are forwarded as given, and Activity's own version is tag 135.
     */
    @Override
    public void triggerSearch(String initialQuery, Bundle appSearchData) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{String.class, Bundle.class}, initialQuery, appSearchData);
    }

    /**
     * The flag travels as a boxed Boolean matched to boolean.class. Tag 140 turns it back into a
     * primitive with toBoolean.
     */
    @Override
    public void takeKeyEvents(boolean get) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{boolean.class}, get);
    }

    /**
     * Shares its name with the one-argument overload below, so only the types array decides which
     * delegate method is found. Tag 160 returns null below SDK 16, which toBoolean here reads as
     * false if the delegate passes it straight back.
     */
    @Override
    public boolean startNextMatchingActivity(Intent intent, Bundle options) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{Intent.class, Bundle.class}, intent, options));
    }

    /**
     * Deprecated cursor call, forwarded unchanged. Activity's own version is tag 150.
     */
    @Override
    @Deprecated
    public void stopManagingCursor(Cursor c) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Cursor.class}, c);
    }

    /**
     * Sends four values, two of them boxed Booleans, in declaration order. Tag 155 converts them
     * back with toBoolean and the bundle with toBundle.
     */
    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{String.class, boolean.class, Bundle.class, boolean.class}, initialQuery, selectInitialQuery, appSearchData, globalSearch);
    }

    /**
     * One-argument overload, picked by the single Intent entry in types. Activity's own version is
     * tag 145.
     */
    @Override
    public boolean startNextMatchingActivity(Intent intent) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{Intent.class}, intent));
    }

    /**
     * Unlike the options overload below, this forwards on every SDK. Tag 300, however, calls
     * Activity's version only from SDK 11.
     */
    @Override
    public void startActivities(Intent[] intents) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // The array is wrapped in a one-element Object[]. Passed straight into the Object...
        // parameter, an Intent[] would itself become the argument array and be spread into
        // separate arguments. With two intents, invoke would then see two arguments for a
        // one-parameter method and throw IllegalArgumentException.
        reflectCall(delegate, methodName, new Class[]{Intent[].class}, new Object[]{intents});
    }

    /**
     * Two-argument overload, forwarded on every SDK. Tag 180 starts the activity only from SDK 16.
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Intent.class, Bundle.class}, intent, options);
    }

    /**
     * Deprecated cursor call, forwarded unchanged. Activity's own version is tag 175.
     */
    @Override
    @Deprecated
    public void startManagingCursor(Cursor c) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Cursor.class}, c);
    }

    /**
     * Single-intent overload. Activity's own version is tag 170.
     */
    @Override
    public void startActivity(Intent intent) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Intent.class}, intent);
    }

    /**
     * requestCode is boxed and unboxed by invoke. Tag 190 calls Activity's version only from SDK
     * 16.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Intent.class, int.class, Bundle.class}, intent, requestCode, options);
    }

    /**
     * Two-argument form. Tag 185 reads the request code back with toInt.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Intent.class, int.class}, intent, requestCode);
    }

    /**
     * Four-argument form. Tag 195 calls Activity's version only from SDK 16.
     */
    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Activity.class, Intent.class, int.class, Bundle.class}, child, intent, requestCode, options);
    }

    /**
     * Three-argument form. Activity's own version is tag 200.
     */
    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Activity.class, Intent.class, int.class}, child, intent, requestCode);
    }

    /**
     * Result goes through toBoolean. Tag 220 returns null below SDK 16, which reads as false.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{Intent.class, int.class, Bundle.class}, intent, requestCode, options));
    }

    /**
     * Two-argument form. Activity's own version is tag 215, and its boxed Boolean result converts
     * cleanly.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{Intent.class, int.class}, intent, requestCode));
    }

    /**
     * SendIntentException is declared, but reflectCall wraps anything the delegate throws in
     * RuntimeException, so a checked exception from the delegate reaches callers unchecked. Tag
     * 225 is gated at SDK 16.
     */
    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{IntentSender.class, Intent.class, int.class, int.class, int.class, Bundle.class}, intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    /**
     * Five-argument form with three boxed ints. Activity's own version is tag 230.
     */
    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{IntentSender.class, Intent.class, int.class, int.class, int.class}, intent, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * Seven values, in the order the types array lists them. Tag 235 calls Activity's version only
     * from SDK 16.
     */
    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{IntentSender.class, int.class, Intent.class, int.class, int.class, int.class, Bundle.class}, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    /**
     * Six-argument form. Activity's own version is tag 240, which reads the fill-in intent with
     * toIntent.
     */
    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{IntentSender.class, int.class, Intent.class, int.class, int.class, int.class}, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * Eight values, the child activity first. Tag 250 calls Activity's version only from SDK 16.
     */
    @Override
    public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Activity.class, IntentSender.class, int.class, Intent.class, int.class, int.class, int.class, Bundle.class}, child, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    /**
     * Seven-argument form. Activity's own version is tag 245.
     */
    @Override
    public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Activity.class, IntentSender.class, int.class, Intent.class, int.class, int.class, int.class}, child, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * Replaces nothing itself; what getIntent later returns depends on the delegate reaching tag
     * 255.
     */
    @Override
    public void setIntent(Intent newIntent) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Intent.class}, newIntent);
    }

    /**
     * Visibility flag travels as a boxed Boolean. Activity's own version is tag 260.
     */
    @Override
    public void setVisible(boolean visible) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{boolean.class}, visible);
    }

    /**
     * Orientation constant is boxed. Activity's own version is tag 265.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{int.class}, requestedOrientation);
    }

    /**
     * Both setTitle overloads send the name "setTitle"; the CharSequence entry in types selects
     * this one. Activity's own version is tag 270.
     */
    @Override
    public void setTitle(CharSequence title) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{CharSequence.class}, title);
    }

    /**
     * The int overload; the resource id is boxed and unboxed by invoke. Activity's own version is
     * tag 275.
     */
    @Override
    public void setTitle(int titleId) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{int.class}, titleId);
    }

    /**
     * Colour value is boxed. Activity's own version is tag 280.
     */
    @Override
    public void setTitleColor(int textColor) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{int.class}, textColor);
    }

    /**
     * Below SDK 18 the call is dropped without reaching the delegate, although the method name is
     * still read. Tag 285 applies the same SDK 18 gate.
     */
    @Override
    public void setImmersive(boolean i) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (Build.VERSION.SDK_INT >= 18)
            reflectCall(delegate, methodName, new Class[]{boolean.class}, i);
    }

    /**
     * Returns false below SDK 16 without asking the delegate. Activity's own version is tag 290.
     */
    @Override
    public boolean shouldUpRecreateTask(Intent targetIntent) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSdkAtLeast(16))
            return toBoolean(reflectCall(delegate, methodName, new Class[]{Intent.class}, targetIntent));
        return false;
    }

    /**
     * Does nothing below SDK 16. Here intents is one of two arguments, so it is not spread, and
     * Activity's own version is tag 165.
     */
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSdkAtLeast(16))
            reflectCall(delegate, methodName, new Class[]{Intent[].class, Bundle.class}, intents, options);
    }

    /**
     * Forwards by name with no parameters. Activity's own version is tag 305.
     */
    @Override
    protected void onUserLeaveHint() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * The trim level is dropped below SDK 14. Tag 310 applies the same gate.
     */
    @Override
    public void onTrimMemory(int level) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSdkAtLeast(14))
            reflectCall(delegate, methodName, new Class[]{int.class}, level);
    }

    /**
     * Three setContentView overloads share this name, and the int.class entry picks the layout-id
     * form. Activity's own version is tag 315.
     */
    @Override
    public void setContentView(int layoutResID) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{int.class}, layoutResID);
    }

    /**
     * View overload, selected by View.class. Activity's own version is tag 320.
     */
    @Override
    public void setContentView(View view) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{View.class}, view);
    }

    /**
     * View plus layout params overload. Activity's own version is tag 325.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{View.class, ViewGroup.LayoutParams.class}, view, params);
    }

    /**
     * Ignored below SDK 11. Activity's own version is tag 330.
     */
    @Override
    public void setFinishOnTouchOutside(boolean finish) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSdkAtLeast(11))
            reflectCall(delegate, methodName, new Class[]{boolean.class}, finish);
    }

    /**
     * Forwards by name with no parameters. Activity's own version is tag 335.
     */
    @Override
    public void onUserInteraction() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Forwards the window params. Activity's own version is tag 340.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{WindowManager.LayoutParams.class}, params);
    }

    /**
     * Focus flag is boxed. Activity's own version is tag 345.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{boolean.class}, hasFocus);
    }

    /**
     * Forwards by name with no parameters. Activity's own version is tag 350.
     */
    @Override
    public void openOptionsMenu() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Forwards the view. Activity's own version is tag 355.
     */
    @Override
    public void registerForContextMenu(View view) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{View.class}, view);
    }

    /**
     * Forwards the view. Activity's own version is tag 360.
     */
    @Override
    public void openContextMenu(View view) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{View.class}, view);
    }

    /**
     * Sends two boxed animation ids in enter, exit order. Activity's own version is tag 365.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{int.class, int.class}, enterAnim, exitAnim);
    }

    /**
     * Forwarded on every SDK here, while tag 370 recreates only from SDK 11.
     */
    @Override
    public void recreate() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Bundle is forwarded unchanged. Activity's own version is tag 380.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Bundle.class}, savedInstanceState);
    }

    /**
     * The delegate receives the same outState object the framework holds, so entries it puts there
     * are the ones saved. Activity's own version is tag 385.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Bundle.class}, outState);
    }

    /**
     * Activity's own version is tag 390.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // A null result is the same value as "nothing retained"; a failed delegate call throws.
        return reflectCall(delegate, methodName, null);
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 395.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{MotionEvent.class}, event));
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 400.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{MotionEvent.class}, event));
    }

    /**
     * featureId is boxed as the first of three arguments. Activity's own version is tag 405.
     */
    @Override
    public boolean onPreparePanel(int featureId, View v, Menu menu) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{int.class, View.class, Menu.class}, featureId, v, menu));
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 410.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{Menu.class}, menu));
    }

    /**
     * Dropped below SDK 18. Tag 415 applies the same gate.
     */
    @Override
    public void onProvideAssistData(Bundle data) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSdkAtLeast(18))
            reflectCall(delegate, methodName, new Class[]{Bundle.class}, data);
    }

    /**
     * No arguments; the result goes through toBoolean. Activity's own version is tag 420.
     */
    @Override
    public boolean onSearchRequested() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, null));
    }

    /**
     * Title and colour are forwarded. Activity's own version is tag 425.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{CharSequence.class, int.class}, title, color);
    }

    /**
     * Forwarded on every SDK here. Tag 430 calls Activity's version only from SDK 16 and otherwise
     * returns null, read as false.
     */
    @Override
    public boolean onNavigateUpFromChild(Activity child) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{Activity.class}, child));
    }

    /**
     * Runs after onCreate, so the delegate already exists. The super check passes only if tag 435
     * runs during this call.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onPostCreate(Bundle savedInstanceState) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Bundle.class}, savedInstanceState);
    }

    /**
     * Forwards by name with no parameters. The super check passes only if tag 440 runs during this
     * call.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onPostResume() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * featureId is boxed. Activity's own version is tag 445.
     */
    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{int.class, Menu.class}, featureId, menu);
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 450.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{MenuItem.class}, item));
    }

    /**
     * Forwards the menu. Activity's own version is tag 455.
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Menu.class}, menu);
    }

    /**
     * Two-argument deprecated form. Activity's own version is tag 460.
     */
    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{int.class, Dialog.class}, id, dialog);
    }

    /**
     * Three-argument deprecated form. Activity's own version is tag 465.
     */
    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{int.class, Dialog.class, Bundle.class}, id, dialog, args);
    }

    /**
     * Forwards by name with no parameters. Activity's own version is tag 475.
     */
    @Override
    public void onLowMemory() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Boxed key code, then event. Activity's own version is tag 480.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{int.class, KeyEvent.class}, keyCode, event));
    }

    /**
     * Boxed key code, then event. Activity's own version is tag 485, which reads the code back
     * through toInt.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{int.class, KeyEvent.class}, keyCode, event));
    }

    /**
     * Sends three values, two boxed Integers, in the order int, int, KeyEvent. Activity's own
     * version is tag 490.
     */
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{int.class, int.class, KeyEvent.class}, keyCode, repeatCount, event));
    }

    /**
     * Returns false below SDK 11 without forwarding. Tag 495 applies the same gate.
     */
    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSdkAtLeast(11))
            return toBoolean(reflectCall(delegate, methodName, new Class[]{int.class, KeyEvent.class}, keyCode, event));
        return false;
    }

    /**
     * Returns false below SDK 12 without forwarding. Tag 500 applies the same gate.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSdkAtLeast(12))
            return toBoolean(reflectCall(delegate, methodName, new Class[]{MotionEvent.class}, event));
        return false;
    }

    /**
     * Forwards by name with no parameters. Activity's own version is tag 505.
     */
    @Override
    public void onDetachedFromWindow() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 510.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{int.class, Menu.class}, featureId, menu));
    }

    /**
     * featureId is boxed. Activity's own version is tag 515.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{int.class, MenuItem.class}, featureId, item));
    }

    /**
     * Returns false below SDK 16 without forwarding. Activity's own version is tag 520.
     */
    @Override
    public boolean onNavigateUp() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSdkAtLeast(16))
            return toBoolean(reflectCall(delegate, methodName, null));
        return false;
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 525.
     */
    @Override
    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{Bitmap.class, Canvas.class}, outBitmap, canvas));
    }

    /**
     * Activity's own version is tag 530.
     */
    @Override
    public CharSequence onCreateDescription() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // The cast accepts null. A failed delegate call throws from reflectCall rather than
        // returning a null description.
        return (CharSequence) reflectCall(delegate, methodName, null);
    }

    /**
     * The cast passes null and throws ClassCastException for any non-View result. Activity's own
     * version is tag 535.
     */
    @Override
    public View onCreatePanelView(int featureId) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (View) reflectCall(delegate, methodName, new Class[]{int.class}, featureId);
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 540.
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{int.class, Menu.class}, featureId, menu));
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 545.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{Menu.class}, menu));
    }

    /**
     * The Dialog cast passes null. Activity's own version is tag 550.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (Dialog) reflectCall(delegate, methodName, new Class[]{int.class}, id);
    }

    /**
     * Two-argument form. Activity's own version is tag 555.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id, Bundle args) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (Dialog) reflectCall(delegate, methodName, new Class[]{int.class, Bundle.class}, id, args);
    }

    /**
     * Three-argument form, selected by its three-entry types array. Activity's own version is tag
     * 570.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (View) reflectCall(delegate, methodName, new Class[]{String.class, Context.class, AttributeSet.class}, name, context, attrs);
    }

    /**
     * Returns null below SDK 11 without forwarding. The name is read inside the branch, which
     * still leaves this method at index 2. Activity's own version is tag 565.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= 11) {
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            return (View) reflectCall(delegate, methodName, new Class[]{View.class, String.class, Context.class, AttributeSet.class}, parent, name, context, attrs);
        }
        return null;
    }

    /**
     * Forwards the new configuration. Activity's own version is tag 575.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Configuration.class}, newConfig);
    }

    /**
     * Whether back navigation happens depends on tag 585 being reached.
     */
    @Override
    public void onBackPressed() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Forwards by name with no parameters. Activity's own version is tag 590.
     */
    @Override
    public void onContentChanged() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Forwards by name with no parameters. Activity's own version is tag 595.
     */
    @Override
    public void onAttachedToWindow() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 600.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{MenuItem.class}, item));
    }

    /**
     * Forwards the menu. Activity's own version is tag 605.
     */
    @Override
    public void onContextMenuClosed(Menu menu) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Menu.class}, menu);
    }

    /**
     * requestCode and resultCode are boxed and matched to two int.class entries in this order. Tag
     * 615 reads them back with toInt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    /**
     * Forwards the child activity and title. Activity's own version is tag 620.
     */
    @Override
    protected void onChildTitleChanged(Activity childActivity, CharSequence title) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Activity.class, CharSequence.class}, childActivity, title);
    }

    /**
     * Returns false below SDK 11 without forwarding. Activity's own version is tag 625.
     */
    @Override
    public boolean isChangingConfigurations() {
        if (Build.VERSION.SDK_INT >= 11) {
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            return toBoolean(reflectCall(delegate, methodName, null));
        }
        return false;
    }

    /**
     * Returns false below SDK 17 without forwarding. Activity's own version is tag 630.
     */
    @Override
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT >= 17) {
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            return toBoolean(reflectCall(delegate, methodName, null));
        }
        return false;
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 635.
     */
    @Override
    public boolean isFinishing() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, null));
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 640.
     */
    @Override
    public boolean isTaskRoot() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, null));
    }

    /**
     * Flag is boxed. Activity's own version is tag 645.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{boolean.class}, nonRoot));
    }

    /**
     * Returns false below SDK 18 without forwarding. Activity's own version is tag 650.
     */
    @Override
    public boolean isImmersive() {
        if (Build.VERSION.SDK_INT >= 18) {
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            return toBoolean(reflectCall(delegate, methodName, null));
        }
        return false;
    }

    /**
     * Returns false below SDK 16 without forwarding. Activity's own version is tag 655.
     */
    @Override
    public boolean navigateUpTo(Intent upIntent) {
        if (Build.VERSION.SDK_INT >= 16) {
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            return toBoolean(reflectCall(delegate, methodName, new Class[]{Intent.class}, upIntent));
        }
        return false;
    }

    /**
     * Returns false below SDK 16 without forwarding. Activity's own version is tag 660.
     */
    @Override
    public boolean navigateUpToFromChild(Activity child, Intent upIntent) {
        if (Build.VERSION.SDK_INT >= 16) {
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            return toBoolean(reflectCall(delegate, methodName, new Class[]{Activity.class, Intent.class}, child, upIntent));
        }
        return false;
    }

    /**
     * The cast passes null through. Activity's own version is tag 675.
     */
    @Override
    public MenuInflater getMenuInflater() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (MenuInflater) reflectCall(delegate, methodName, null);
    }

    /**
     * Forwarded on every SDK here, while tag 680 returns null below SDK 16.
     */
    @Override
    public Intent getParentActivityIntent() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (Intent) reflectCall(delegate, methodName, null);
    }

    /**
     * The cast passes null through. Activity's own version is tag 685.
     */
    @Override
    public WindowManager getWindowManager() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (WindowManager) reflectCall(delegate, methodName, null);
    }

    /**
     * Activity's own version is tag 690.
     */
    @Override
    public Window getWindow() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // A null result from the delegate reaches the caller as a null Window.
        return (Window) reflectCall(delegate, methodName, null);
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 695.
     */
    @Override
    public boolean hasWindowFocus() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, null));
    }

    /**
     * Forwarded on every SDK here, while tag 700 invalidates only from SDK 11.
     */
    @Override
    public void invalidateOptionsMenu() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Activity's own version is tag 705, whose int returns boxed as Integer.
     */
    @Override
    public int getRequestedOrientation() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // toInt goes through the string form of the result. A null result becomes "null" and
        // throws NumberFormatException instead of returning a default.
        return toInt(reflectCall(delegate, methodName, null));
    }

    /**
     * Same string round trip as getRequestedOrientation: an Integer 42 becomes "42" and then 42.
     * Activity's own version is tag 710.
     */
    @Override
    public int getTaskId() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toInt(reflectCall(delegate, methodName, null));
    }

    /**
     * mode is boxed. Activity's own version is tag 715.
     */
    @Override
    public SharedPreferences getPreferences(int mode) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (SharedPreferences) reflectCall(delegate, methodName, new Class[]{int.class}, mode);
    }

    /**
     * The cast passes null through. Activity's own version is tag 725.
     */
    @Override
    public Intent getIntent() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (Intent) reflectCall(delegate, methodName, null);
    }

    /**
     * The cast passes null through. Activity's own version is tag 735.
     */
    @Override
    public View getCurrentFocus() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (View) reflectCall(delegate, methodName, null);
    }

    /**
     * Deprecated; the result is returned uncast. Activity's own version is tag 740.
     */
    @Override
    @Deprecated
    public Object getLastNonConfigurationInstance() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return reflectCall(delegate, methodName, null);
    }

    /**
     * The cast passes null through. Activity's own version is tag 750.
     */
    @Override
    public LayoutInflater getLayoutInflater() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (LayoutInflater) reflectCall(delegate, methodName, null);
    }

    /**
     * Activity's own version is tag 755.
     */
    @Override
    public String getLocalClassName() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // String concatenation turns a null result into the four-letter string "null", so this
        // never returns null.
        return "" + reflectCall(delegate, methodName, null);
    }

    /**
     * The cast passes null through. Activity's own version is tag 760.
     */
    @Override
    public ComponentName getComponentName() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (ComponentName) reflectCall(delegate, methodName, null);
    }

    /**
     * Result goes through toInt. Activity's own version is tag 765.
     */
    @Override
    public int getChangingConfigurations() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toInt(reflectCall(delegate, methodName, null));
    }

    /**
     * Activity's own version is tag 775.
     */
    @Override
    public String getCallingPackage() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // When there is no calling package, callers receive null, as from Activity itself.
        return (String) reflectCall(delegate, methodName, null);
    }

    /**
     * The cast passes null through. Activity's own version is tag 780.
     */
    @Override
    public ComponentName getCallingActivity() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (ComponentName) reflectCall(delegate, methodName, null);
    }

    /**
     * Forwards the child. Activity's own version is tag 785.
     */
    @Override
    public void finishFromChild(Activity child) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Activity.class}, child);
    }

    /**
     * The cast passes null, as for an id with no matching view. Activity's own version is tag 790.
     */
    @Override
    public View findViewById(int id) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (View) reflectCall(delegate, methodName, new Class[]{int.class}, id);
    }

    /**
     * Boxed request code. Activity's own version is tag 795.
     */
    @Override
    public void finishActivity(int requestCode) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{int.class}, requestCode);
    }

    /**
     * Child, then boxed request code. Activity's own version is tag 800.
     */
    @Override
    public void finishActivityFromChild(Activity child, int requestCode) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{Activity.class, int.class}, child, requestCode);
    }

    /**
     * args is a String[] passed as one of four values, so it is not spread the way the lone array
     * in startActivities would be. Tag 805 dumps only from SDK 11.
     */
    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{String.class, FileDescriptor.class, PrintWriter.class, String[].class}, prefix, fd, writer, args);
    }

    /**
     * Does nothing below SDK 16. Activity's own version is tag 810.
     */
    @Override
    public void finishAffinity() {
        if (Build.VERSION.SDK_INT >= 16) {
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            reflectCall(delegate, methodName, null);
        }
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 815.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{KeyEvent.class}, event));
    }

    /**
     * Returns false below SDK 11 without forwarding. Activity's own version is tag 820.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (Build.VERSION.SDK_INT >= 11) {
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            return toBoolean(reflectCall(delegate, methodName, new Class[]{KeyEvent.class}, event));
        }
        return false;
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 825.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{MotionEvent.class}, event));
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 830.
     */
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{MotionEvent.class}, event));
    }

    /**
     * Result goes through toBoolean. Activity's own version is tag 835.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return toBoolean(reflectCall(delegate, methodName, new Class[]{AccessibilityEvent.class}, event));
    }

    /**
     * View and params are forwarded in this order. Activity's own version is tag 840.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, new Class[]{View.class, ViewGroup.LayoutParams.class}, view, params);
    }

    /**
     * Returns false below SDK 12 without forwarding. Activity's own version is tag 845.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (Build.VERSION.SDK_INT >= 12)
            return toBoolean(reflectCall(delegate, methodName, new Class[]{MotionEvent.class}, event));
        return false;
    }

    /**
     * Forwards by name with no parameters. Activity's own version is tag 850.
     */
    @Override
    public void closeOptionsMenu() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Forwards by name with no parameters. Activity's own version is tag 855.
     */
    @Override
    public void closeContextMenu() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        reflectCall(delegate, methodName, null);
    }

    /**
     * Sends three values in the order int, Intent, int, and the cast passes null. Activity's own
     * version is tag 860.
     */
    @Override
    public PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return (PendingIntent) reflectCall(delegate, methodName, new Class[]{int.class, Intent.class, int.class}, requestCode, data, flags);
    }

    /**
     * Unlike the other forwarders, this one creates the delegate first, so a getSystemService call
     * arriving before onCreate still has a target. Activity's own lookup is tag 720.
     */
    @Override
    public Object getSystemService(String name) {
        // Must come before reflectCall, which dereferences the delegate at once.
        ensureDelegate();
        // ensureDelegate has already returned at this point, so index 2 is again this method's
        // frame and the name is "getSystemService".
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return reflectCall(delegate, methodName, new Class[]{String.class}, name);
    }

    /**
     * Runs the Activity super implementation selected by the numeric tag with the given arguments.
     */
    @Override
    @SuppressLint("NewApi")
    public Object dispatchSuperCall(int tag, Object[] args) throws IntentSender.SendIntentException {
        // Tags are spaced by five or ten, with gaps. A void call, an SDK-gated case below its
        // level, and a tag with no case all leave the switch and return null. Boolean and int
        // results come back boxed as Boolean and Integer. args must hold every index the chosen
        // case reads, in the super method's parameter order, or it throws
        // ArrayIndexOutOfBoundsException; wrong element types throw ClassCastException.
        switch (tag) {
            case 10:
                // args[0] must be a Bundle or null.
                super.onCreate((Bundle) args[0]);
                break;
            case 15:
                super.onNewIntent((Intent) args[0]);
                break;
            case 20:
                super.onStart();
                break;
            case 25:
                super.onRestart();
                break;
            case 30:
                super.onResume();
                break;
            case 40:
                super.onPause();
                break;
            case 50:
                super.onStop();
                break;
            case 60:
                super.onDestroy();
                break;
            case 100:
                // toInt reads the key code through its string form, so a boxed Integer works, and
                // so does the digit string "66" turned into 66.
                return super.onKeyDown(toInt(args[0]), (KeyEvent) args[1]);
            case 110:
                super.onCreateContextMenu((ContextMenu) args[0], (View) args[1], (ContextMenu.ContextMenuInfo) args[2]);
                break;
            case 120:
                super.finish();
                break;
            case 130:
                super.unregisterForContextMenu((View) args[0]);
                break;
            case 135:
                // String.valueOf turns a null query into the text "null" rather than passing null
                // on.
                super.triggerSearch(String.valueOf(args[0]), (Bundle) args[1]);
                break;
            case 140:
                // The flag is read through toBoolean, so Boolean.TRUE or "true" in any case gives
                // true.
                super.takeKeyEvents(toBoolean(args[0]));
                break;
            case 145:
                return super.startNextMatchingActivity((Intent) args[0]);
            case 150:
                super.stopManagingCursor((Cursor) args[0]);
                break;
            case 155:
                // toBundle and toIntent are plain casts, the same as the inline casts in other
                // cases.
                super.startSearch(String.valueOf(args[0]), toBoolean(args[1]), toBundle(args[2]), toBoolean(args[3]));
                break;
            case 160:
                // Below SDK 16 this case skips the call and the method returns null.
                if (isSdkAtLeast(16)) {
                    return super.startNextMatchingActivity((Intent) args[0], (Bundle) args[1]);
                }
                break;
            case 165:
                if (isSdkAtLeast(16)) {
                    // Below SDK 16 nothing is started.
                    super.startActivities((Intent[]) args[0], (Bundle) args[1]);
                }
                break;
            case 170:
                super.startActivity((Intent) args[0]);
                break;
            case 175:
                super.startManagingCursor((Cursor) args[0]);
                break;
            case 180:
                if (isSdkAtLeast(16)) {
                    super.startActivity((Intent) args[0], (Bundle) args[1]);
                }
                break;
            case 185:
                // The request code is read back with toInt, so a boxed Integer 3 becomes 3.
                super.startActivityForResult((Intent) args[0], toInt(args[1]));
                break;
            case 190:
                if (isSdkAtLeast(16)) {
                    super.startActivityForResult((Intent) args[0], toInt(args[1]), (Bundle) args[2]);
                }
                break;
            case 195:
                if (isSdkAtLeast(16)) {
                    super.startActivityFromChild((Activity) args[0], (Intent) args[1], toInt(args[2]), (Bundle) args[3]);
                }
                break;
            case 200:
                super.startActivityFromChild((Activity) args[0], (Intent) args[1], toInt(args[2]));
                break;
            case 215:
                return super.startActivityIfNeeded((Intent) args[0], toInt(args[1]));
            case 220:
                if (isSdkAtLeast(16)) {
                    return super.startActivityIfNeeded((Intent) args[0], toInt(args[1]), (Bundle) args[2]);
                }
                break;
            case 225:
                if (isSdkAtLeast(16)) {
                    super.startIntentSender((IntentSender) args[0], (Intent) args[1], toInt(args[2]), toInt(args[3]), toInt(args[4]), (Bundle) args[5]);
                }
                break;
            case 230:
                super.startIntentSender((IntentSender) args[0], (Intent) args[1], toInt(args[2]), toInt(args[3]), toInt(args[4]));
                break;
            case 235:
                if (isSdkAtLeast(16)) {
                    // toIntent passes a null fill-in intent through as null.
                    super.startIntentSenderForResult((IntentSender) args[0], toInt(args[1]), toIntent(args[2]), toInt(args[3]), toInt(args[4]), toInt(args[5]), toBundle(args[6]));
                }
                break;
            case 240:
                super.startIntentSenderForResult((IntentSender) args[0], toInt(args[1]), toIntent(args[2]), toInt(args[3]), toInt(args[4]), toInt(args[5]));
                break;
            case 245:
                super.startIntentSenderFromChild((Activity) args[0], (IntentSender) args[1], toInt(args[2]), toIntent(args[3]), toInt(args[4]), toInt(args[5]), toInt(args[6]));
                break;
            case 250:
                if (isSdkAtLeast(16)) {
                    super.startIntentSenderFromChild((Activity) args[0], (IntentSender) args[1], toInt(args[2]), toIntent(args[3]), toInt(args[4]), toInt(args[5]), toInt(args[6]), toBundle(args[7]));
                }
                break;
            case 255:
                super.setIntent(toIntent(args[0]));
                break;
            case 260:
                super.setVisible(toBoolean(args[0]));
                break;
            case 265:
                super.setRequestedOrientation(toInt(args[0]));
                break;
            case 270:
                super.setTitle((CharSequence) args[0]);
                break;
            case 275:
                super.setTitle(toInt(args[0]));
                break;
            case 280:
                super.setTitleColor(toInt(args[0]));
                break;
            case 285:
                // Below SDK 18 the flag is ignored.
                if (isSdkAtLeast(18))
                    super.setImmersive(toBoolean(args[0]));
                break;
            case 290:
                if (isSdkAtLeast(16))
                    return super.shouldUpRecreateTask(toIntent(args[0]));
                break;
            case 300:
                // Gated at SDK 11, although the forwarder for this overload is not gated.
                if (isSdkAtLeast(11))
                    super.startActivities((Intent[]) args[0]);
                break;
            case 305:
                super.onUserLeaveHint();
                break;
            case 310:
                if (isSdkAtLeast(14))
                    super.onTrimMemory(toInt(args[0]));
                break;
            case 315:
                super.setContentView(toInt(args[0]));
                break;
            case 320:
                super.setContentView((View) args[0]);
                break;
            case 325:
                super.setContentView((View) args[0], (ViewGroup.LayoutParams) args[1]);
                break;
            case 330:
                if (isSdkAtLeast(11))
                    super.setFinishOnTouchOutside(toBoolean(args[0]));
                break;
            case 335:
                super.onUserInteraction();
                break;
            case 340:
                super.onWindowAttributesChanged((WindowManager.LayoutParams) args[0]);
                break;
            case 345:
                super.onWindowFocusChanged(toBoolean(args[0]));
                break;
            case 350:
                super.openOptionsMenu();
                break;
            case 355:
                super.registerForContextMenu((View) args[0]);
                break;
            case 360:
                super.openContextMenu((View) args[0]);
                break;
            case 365:
                super.overridePendingTransition(toInt(args[0]), toInt(args[1]));
                break;
            case 370:
                if (isSdkAtLeast(11))
                    super.recreate();
                break;
            case 380:
                super.onRestoreInstanceState(toBundle(args[0]));
                break;
            case 385:
                super.onSaveInstanceState(toBundle(args[0]));
                break;
            case 390:
                // Returns whatever Activity holds, which may be null.
                return super.onRetainNonConfigurationInstance();
            case 395:
                return super.onTouchEvent((MotionEvent) args[0]);
            case 400:
                return super.onTrackballEvent((MotionEvent) args[0]);
            case 405:
                return super.onPreparePanel(toInt(args[0]), (View) args[1], (Menu) args[2]);
            case 410:
                return super.onPrepareOptionsMenu((Menu) args[0]);
            case 415:
                if (isSdkAtLeast(18))
                    super.onProvideAssistData(toBundle(args[0]));
                break;
            case 420:
                return super.onSearchRequested();
            case 425:
                super.onTitleChanged((CharSequence) args[0], toInt(args[1]));
                break;
            case 430:
                if (isSdkAtLeast(16))
                    return super.onNavigateUpFromChild((Activity) args[0]);
                break;
            case 435:
                super.onPostCreate(toBundle(args[0]));
                break;
            case 440:
                super.onPostResume();
                break;
            case 445:
                super.onPanelClosed(toInt(args[0]), (Menu) args[1]);
                break;
            case 450:
                return super.onOptionsItemSelected((MenuItem) args[0]);
            case 455:
                super.onOptionsMenuClosed((Menu) args[0]);
                break;
            case 460:
                super.onPrepareDialog(toInt(args[0]), (Dialog) args[1]);
                break;
            case 465:
                super.onPrepareDialog(toInt(args[0]), (Dialog) args[1], toBundle(args[2]));
                break;
            case 475:
                super.onLowMemory();
                break;
            case 480:
                return super.onKeyLongPress(toInt(args[0]), (KeyEvent) args[1]);
            case 485:
                return super.onKeyUp(toInt(args[0]), (KeyEvent) args[1]);
            case 490:
                return super.onKeyMultiple(toInt(args[0]), toInt(args[1]), (KeyEvent) args[2]);
            case 495:
                if (isSdkAtLeast(11))
                    return super.onKeyShortcut(toInt(args[0]), (KeyEvent) args[1]);
                break;
            case 500:
                if (isSdkAtLeast(12))
                    return super.onGenericMotionEvent((MotionEvent) args[0]);
                break;
            case 505:
                super.onDetachedFromWindow();
                break;
            case 510:
                return super.onMenuOpened(toInt(args[0]), (Menu) args[1]);
            case 515:
                return super.onMenuItemSelected(toInt(args[0]), (MenuItem) args[1]);
            case 520:
                if (isSdkAtLeast(16))
                    return super.onNavigateUp();
                break;
            case 525:
                return super.onCreateThumbnail((Bitmap) args[0], (Canvas) args[1]);
            case 530:
                return super.onCreateDescription();
            case 535:
                return super.onCreatePanelView(toInt(args[0]));
            case 540:
                return super.onCreatePanelMenu(toInt(args[0]), (Menu) args[1]);
            case 545:
                return super.onCreateOptionsMenu((Menu) args[0]);
            case 550:
                // The returned Dialog may be null.
                return super.onCreateDialog(toInt(args[0]));
            case 555:
                return super.onCreateDialog(toInt(args[0]), toBundle(args[1]));
            case 565:
                if (isSdkAtLeast(11))
                    return super.onCreateView((View) args[0], String.valueOf(args[1]), (Context) args[2], (AttributeSet) args[3]);
                break;
            case 570:
                return super.onCreateView(String.valueOf(args[0]), (Context) args[1], (AttributeSet) args[2]);
            case 575:
                super.onConfigurationChanged((Configuration) args[0]);
                break;
            case 585:
                super.onBackPressed();
                break;
            case 590:
                super.onContentChanged();
                break;
            case 595:
                super.onAttachedToWindow();
                break;
            case 600:
                return super.onContextItemSelected((MenuItem) args[0]);
            case 605:
                super.onContextMenuClosed((Menu) args[0]);
                break;
            case 610:
                // Reads a Theme, an int resource id through toInt, and a boolean flag through
                // toBoolean, in that order.
                super.onApplyThemeResource((Resources.Theme) args[0], toInt(args[1]), toBoolean(args[2]));
                break;
            case 615:
                super.onActivityResult(toInt(args[0]), toInt(args[1]), toIntent(args[2]));
                break;
            case 620:
                super.onChildTitleChanged((Activity) args[0], (CharSequence) args[1]);
                break;
            case 625:
                if (isSdkAtLeast(11))
                    return super.isChangingConfigurations();
                break;
            case 630:
                if (isSdkAtLeast(17))
                    return super.isDestroyed();
                break;
            case 635:
                return super.isFinishing();
            case 640:
                return super.isTaskRoot();
            case 645:
                return super.moveTaskToBack(toBoolean(args[0]));
            case 650:
                if (isSdkAtLeast(18))
                    return super.isImmersive();
                break;
            case 655:
                if (isSdkAtLeast(16))
                    return super.navigateUpTo(toIntent(args[0]));
                break;
            case 660:
                if (isSdkAtLeast(16))
                    return super.navigateUpToFromChild((Activity) args[0], toIntent(args[1]));
                break;
            case 675:
                return super.getMenuInflater();
            case 680:
                if (isSdkAtLeast(16))
                    return super.getParentActivityIntent();
                break;
            case 685:
                return super.getWindowManager();
            case 690:
                return super.getWindow();
            case 695:
                return super.hasWindowFocus();
            case 700:
                if (isSdkAtLeast(11))
                    super.invalidateOptionsMenu();
                break;
            case 705:
                return super.getRequestedOrientation();
            case 710:
                return super.getTaskId();
            case 715:
                return super.getPreferences(toInt(args[0]));
            case 720:
                // String.valueOf turns a null service name into the text "null".
                return super.getSystemService(String.valueOf(args[0]));
            case 725:
                return super.getIntent();
            case 730:
                // Below SDK 11 this returns null.
                if (isSdkAtLeast(11))
                    return super.getLoaderManager();
                break;
            case 735:
                return super.getCurrentFocus();
            case 740:
                return super.getLastNonConfigurationInstance();
            case 745:
                if (isSdkAtLeast(11))
                    return super.getFragmentManager();
                break;
            case 750:
                return super.getLayoutInflater();
            case 755:
                return super.getLocalClassName();
            case 760:
                return super.getComponentName();
            case 765:
                return super.getChangingConfigurations();
            case 770:
                if (isSdkAtLeast(11))
                    return super.getActionBar();
                break;
            case 775:
                return super.getCallingPackage();
            case 780:
                return super.getCallingActivity();
            case 785:
                super.finishFromChild((Activity) args[0]);
                break;
            case 790:
                return super.findViewById(toInt(args[0]));
            case 795:
                super.finishActivity(toInt(args[0]));
                break;
            case 800:
                super.finishActivityFromChild((Activity) args[0], toInt(args[1]));
                break;
            case 805:
                if (isSdkAtLeast(11))
                    super.dump(String.valueOf(args[0]), (FileDescriptor) args[1], (PrintWriter) args[2], (String[]) args[3]);
                break;
            case 810:
                if (isSdkAtLeast(16)) {
                    super.finishAffinity();
                }
                break;
            case 815:
                return super.dispatchKeyEvent((KeyEvent) args[0]);
            case 820:
                if (isSdkAtLeast(11))
                    return super.dispatchKeyShortcutEvent((KeyEvent) args[0]);
                break;
            case 825:
                return super.dispatchTouchEvent((MotionEvent) args[0]);
            case 830:
                return super.dispatchTrackballEvent((MotionEvent) args[0]);
            case 835:
                return super.dispatchPopulateAccessibilityEvent((AccessibilityEvent) args[0]);
            case 840:
                super.addContentView((View) args[0], (ViewGroup.LayoutParams) args[1]);
                break;
            case 845:
                if (isSdkAtLeast(12))
                    return super.dispatchGenericMotionEvent((MotionEvent) args[0]);
                break;
            case 850:
                super.closeOptionsMenu();
                break;
            case 855:
                super.closeContextMenu();
                break;
            case 860:
                // Reads a boxed request code, an Intent and boxed flags, in that order.
                return super.createPendingResult(toInt(args[0]), (Intent) args[1], toInt(args[2]));
        }
        // Reached by void calls, by SDK-gated cases below their level and by any tag with no case.
        // The result alone does not tell these apart.
        return null;
    }

    /**
     * Looks up the named method on the delegate's AsauBaseActivityContent ancestor and invokes it;
     * a failed lookup or call is rethrown unchecked.
     */
    @Override
    public Object reflectCall(Object delegate, String methodName, Class<?>[] types, Object... args) {
        // The walk starts at the superclass, so the delegate's own class is never matched. It
        // stops at the first ancestor whose simple name is "AsauBaseActivityContent". If there is
        // none, getSuperclass returns null above Object and getSimpleName throws
        // NullPointerException. Each call repeats both the walk and the method lookup.
        Class<?> clazz = delegate.getClass();
        do {
            clazz = clazz.getSuperclass();
        } while (!"AsauBaseActivityContent".equals(clazz.getSimpleName()));
        Method method = null;
        try {
            // getDeclaredMethod searches only methods declared directly on that ancestor, at any
            // access level, with exactly these parameter types; null types means no parameters.
            // For onKeyDown the lookup key is the name "onKeyDown" with the types int and
            // KeyEvent.
            method = clazz.getDeclaredMethod(methodName, types);
            // Lets invoke reach protected or private methods of the ancestor.
            method.setAccessible(true);
            // Boxed values in args are unboxed to match int.class or boolean.class. A void
            // delegate method makes invoke return null.
            return method.invoke(delegate, args);
        } catch (NoSuchMethodException e) {
            // No method with this name and type list exists on the ancestor. The exception is
            // wrapped unchecked so the forwarders need no throws clause.
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            // Raised for a wrong argument count or an argument that cannot be unboxed or cast to a
            // parameter type. It is already unchecked, so it propagates unchanged.
            throw e;
        } catch (IllegalAccessException e) {
            // Wrapped unchecked, like the lookup failure above.
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the delegate method arrives wrapped here and is rethrown as
            // the cause of an unchecked one, so callers can tell a delegate failure from a null result.
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * The same test as the inline Build.VERSION.SDK_INT checks in several overrides: with 16, it
     * is true on SDK 16 and above.
     */
    public boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * Called once per activity, from ensureDelegate, with the bundle holding this activity under
     * "component". The returned object must have an ancestor above its own class named
     * AsauBaseActivityContent, or reflectCall cannot find its methods.
     */
    public abstract Object createDelegate(Bundle componentData);

    /**
     * Goes through the string form: Integer 7 gives "7" and then 7. A Long 3000000000 or any
     * non-integer text throws NumberFormatException because it does not fit or parse as an int.
     */
    public int toInt(Object value) {
        return Integer.valueOf("" + value);
    }

    /**
     * A plain cast: null passes through, and other types throw ClassCastException.
     */
    public Intent toIntent(Object value) {
        return (Intent) value;
    }

    /**
     * A plain cast: null passes through, and other types throw ClassCastException.
     */
    public Bundle toBundle(Object value) {
        return (Bundle) value;
    }

    /**
     * Parses the string form, where only "true" in any letter case gives true. So Boolean.TRUE
     * gives true, while Integer 1 or "yes" both give false.
     */
    public boolean toBoolean(Object value) {
        return Boolean.valueOf("" + value);
    }

}
