package com.dalnetix.hk.emma;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.dalnetix.hk.emma";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 127000052;
  public static final String VERSION_NAME = "1.27.0";
  public static final String PRISMIC_API_URL = "https://app.example/prismic-fe";
  public static final String URL_APP_INFO_API = "https://api.example/api/app/emma/1.27.0/profile/v1/app-info";
  public static final String APP_VERSION_USER_AGENT_PREFIX = "EMMA_CN";
  public static final String APP_VERSION_ENV = "PROD";
  public static final String GA_APP_ID = "YOUR_GA_APP_ID";
  public static final String APP_INSIGHT_KEY = "YOUR_APP_INSIGHT_KEY";
  public static final String APP_INSIGHTS_CAPTURE_CAUGHT_ERROR = "true";
  public static final String APP_INSIGHTS_DISABLE_CONSOLE_LOG = "true";
  public static final String IS_ENABLE_MOCK = "false";
  public static final String URL_APP_SYSTEM_STATUS_API = "https://api.example/api/emma/profile/v1/system-status";
  public static final String IS_ENABLE_AB_TEST = "false";
  public static final String IS_ENABLE_ROOT_DETECTION = "true";
  public static final String QUALTRICS_BRAND_ID = "YOUR_QUALTRICS_BRAND_ID";
  public static final String QUALTRICS_PROJECT_ID = "YOUR_QUALTRICS_PROJECT_ID";
  public static final String QUEUE_IT_CONFIG_API_URL = "https://app.example/prismic-fe/api/queueIt";
  public static final String QUEUE_IT_QUEUE_ID = "YOUR_QUEUE_IT_QUEUE_ID";
  public static final String QUEUE_IT_CAMPAIGN_QUEUE_ID = "YOUR_QUEUE_IT_CAMPAIGN_QUEUE_ID";
  public static final boolean IS_HERMES_ENABLED = Boolean.parseBoolean("true");
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = Boolean.parseBoolean(null);
  public static final boolean ENABLE_WEBVIEW_DEBUG = Boolean.parseBoolean("false");
}
