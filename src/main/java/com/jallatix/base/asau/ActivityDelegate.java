/*
 * Sets the contract between a hosted plug-in activity and its host. One call runs the host's super
 * implementation chosen by an int tag, and the other invokes a named method reflectively.
 */
package com.jallatix.base.asau;

import android.content.IntentSender;

/**
 * What a hosted plug-in activity uses of its host: the host's super implementations by tag, and
 * calls into the plug-in's content class by name.
 */
public interface ActivityDelegate {

	Object dispatchSuperCall(int tag, Object[] args) throws IntentSender.SendIntentException;

	Object reflectCall(Object delegate, String methodName, Class<?>[] types, Object... args);
}
