package com.game.rsckmnq;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dfsc.vivo.rsckmnq.game07073a";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "3.4";
  public static final boolean IS_SHOW_PRIVACY = false;
  public static final String appid_csj = "YOUR_CSJ_APP_ID";
  public static final String mttBannerID = "YOUR_BANNER_AD_ID";
  public static final String mttFeedListAdID = "YOUR_FEED_LIST_AD_ID";
  public static final String mttFullScreenVideoID = "YOUR_FULL_SCREEN_VIDEO_AD_ID";
  public static final String mttSplashAdID = "YOUR_SPLASH_AD_ID";
}
