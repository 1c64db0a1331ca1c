package com.zenvidex.mame4droid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.arcade.mame99s.kof2000";
  public static final String BUILD_TYPE = "release";
  public static final String GAMEID = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1";
}
