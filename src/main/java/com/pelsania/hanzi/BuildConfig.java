package com.pelsania.hanzi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelsania.hanzi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "myapp";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "3.1.0107010";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
}
