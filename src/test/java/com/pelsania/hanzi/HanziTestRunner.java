package com.pelsania.hanzi;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import apiserver.ApiServer;

/**
 * Robolectric with the app's Apache HttpClient taken from the class path (android-all holds older
 * org.apache.http classes), and the API server stand-in running, one for the whole run.
 */
public class HanziTestRunner extends RobolectricTestRunner {

	public HanziTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		ApiServer.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").doNotAcquirePackage("apiserver").build();
	}
}
