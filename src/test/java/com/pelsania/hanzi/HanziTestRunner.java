/*
 * Prepares each test class's Robolectric sandbox: the class loader leaves two packages to the host
 * loader, ApiServer is started when the runner is built, and a ConnectivityManager shadow gives
 * each test a connected network that has a type name.
 */
package com.pelsania.hanzi;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;

/**
 * Robolectric with the app's Apache HttpClient taken from the class path (android-all holds older
 * org.apache.http classes), and the API server stand-in running, one for the whole run. The
 * device is on a connected WIFI network (robolectric.properties names the shadow).
 */
public class HanziTestRunner extends RobolectricTestRunner {

	public HanziTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		// Runs once per test class, before any of its tests.
		ApiServer.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Classes in packages that are not acquired come from the parent loader, so the ApiServer
		// the constructor started and the one the tests call share the same static state.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").doNotAcquirePackage("apiserver").build();
	}

	/** A device's active network has a type name, which Robolectric's default one lacks. */
	@Implements(ConnectivityManager.class)
	public static class HostConnectivityManager extends ShadowConnectivityManager {
		public HostConnectivityManager() {
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			// The type name is set by reflection because ShadowNetworkInfo.newInstance takes no
			// name.
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			setActiveNetworkInfo(wifi);
		}
	}
}
