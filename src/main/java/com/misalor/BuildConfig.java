package com.misalor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.misalor";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2004010;
  public static final String VERSION_NAME = "2.4.1";
}
