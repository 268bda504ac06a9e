package com.jalnedex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalnedex.jumpjump";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taptap";
  public static final int VERSION_CODE = 145;
  public static final String VERSION_NAME = "1.1.5";
}
