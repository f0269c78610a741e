package cn.com.dratalia.gatmeetingsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.com.dratalia.gatmeetingsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gat";
  public static final String BASE_URL = "http://meeting.vendor-host.example/";
  public static final String DOMIN = "http://iface.vendor-host.example/";
  public static final String VERSION = "2019_12_05_0958";
  public static final int VERSION_CODE = 84;
  public static final String VERSION_NAME = "0.8.4";
}
