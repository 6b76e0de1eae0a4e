package com.dalrolio.crossgate.tw.gp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalrolio.crossgate.tw.gp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 101020;
  public static final String VERSION_NAME = "1.1.0.1";
}
