/*
 * Stores the SDK's session, sync and configuration values as typed key-value pairs on top of the
 * shared-preferences helper it extends. Each value has a put or set method paired with a getter on
 * the same string key, and getters supply a default when nothing is stored. The tokens and the ELK
 * API key go through the encrypted put and the decrypted get. Other values are stored as plain
 * strings, ints or booleans. Lists and chatbot objects are serialised with putObject and read back
 * through getObject with a Gson type. Times and the permission enum are converted to and from
 * strings.
 */
package com.dravatro.aktivocore.data.repositories;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.customview.R;

import com.dravatro.aktivocore.data.local.AktivoSharedPreferences;
import com.dravatro.aktivocore.data.models.chatbot.ChatBotCallbackActivitiesClassName;
import com.dravatro.aktivocore.data.models.chatbot.autoopen.ChatBotAutoOpenData;
import com.dravatro.aktivocore.data.models.enums.PermissionEnum;
import com.dravatro.aktivocore.utils.PwaPermissionEnum;
import com.dravatro.aktivocore.utils.contants.SharedPreferencesConstants;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.threeten.bp.LocalTime;

/*
 * Custom sharedpreferences which help to access the locally stored variables
 * */
public class LocalRepository extends AktivoSharedPreferences
        implements SharedPreferencesConstants {
  /**
   * Every key below lives in the one preference store named "com.dravatro", so clear() removes
   * all of them together.
   */
  public LocalRepository(Context context) {
    super(context, "com.dravatro");
  }

  /**
   * A null token is ignored, so the access token stored earlier stays in place instead of being
   * overwritten.
   */
  public void putAccessToken(String accessToken) {
    if (accessToken != null) {
      putEncryptedString("ACCESS_TOKEN", accessToken);
    }
  }

  public String getAccessToken() {
    return getDecryptedString("ACCESS_TOKEN");
  }

  public void putRefreshToken(String refreshToken) {
    putEncryptedString("REFRESH_TOKEN", refreshToken);
  }

  public String getRefreshToken() {
    return getDecryptedString("REFRESH_TOKEN");
  }

  public void putUserId(String userId) {
    putString("USER_ID", userId);
  }

  public String getUserId() {
    return getString("USER_ID", "");
  }

  /**
   * True only when a non-empty user id is stored. A missing key and a stored empty string both
   * read as the default "" and give false.
   */
  public boolean isUserIdNotNull() {
    return !getString("USER_ID", "").isEmpty();
  }

  public void putUserLoggedIn(boolean isUserLoggedIn) {
    putBoolean("IS_USER_LOGGED_IN", isUserLoggedIn);
  }

  public Boolean isUserLoggedIn() {
    return getBoolean("IS_USER_LOGGED_IN", false);
  }

  /**
   * The activity, steps and sleep hashes for today each use their own key, and each reads as ""
   * until it is first stored.
   */
  public void putTodayLastSyncedActivityHash(String lastSyncedActivityHash) {
    putString("TODAY_LAST_SYNCED_ACTIVITY_HASH", lastSyncedActivityHash);
  }

  public String getTodayLastSyncedActivityHash() {
    return getString("TODAY_LAST_SYNCED_ACTIVITY_HASH", "");
  }

  public void putTodayLastSyncedStepsHash(String lastSyncedSteps) {
    putString("TODAY_LAST_SYNCED_STEPS_HASH", lastSyncedSteps);
  }

  public String getTodayLastSyncedStepsHash() {
    return getString("TODAY_LAST_SYNCED_STEPS_HASH", "");
  }

  public void putTodayLastSyncedSleepHash(String lastSyncedSleep) {
    putString("TODAY_LAST_SYNCED_SLEEP_HASH", lastSyncedSleep);
  }

  public String getTodayLastSyncedSleepHash() {
    return getString("TODAY_LAST_SYNCED_SLEEP_HASH", "");
  }

  public void putIsLifetime(boolean isLifetime) {
    putBoolean("IS_LIFETIME", isLifetime);
  }

  public boolean isLifetime() {
    return getBoolean("IS_LIFETIME", false);
  }

  /**
   * Returns null when no bed time has been stored. The stored text is whatever LocalTime.toString
   * produced in putBedTime: for example, 22:30 is stored as "22:30" and parsed back to 22:30, and
   * seconds survive the round trip when present.
   */
  public LocalTime getBedTime() {
    String bedTime = getString("BED_TIME", "");
    if (!TextUtils.isEmpty(bedTime)) {
      return LocalTime.parse(bedTime);
    }
    return null;
  }

  /**
   * The argument must not be null, because toString is called on it directly. The same holds for
   * putWakeTime.
   */
  public void putBedTime(LocalTime localTime) {
    putString("BED_TIME", localTime.toString());
  }

  public LocalTime getWakeTime() {
    String wakeTime = getString("WAKE_TIME", "");
    if (!TextUtils.isEmpty(wakeTime)) {
      return LocalTime.parse(wakeTime);
    }
    return null;
  }

  public void putWakeTime(LocalTime localTime) {
    putString("WAKE_TIME", localTime.toString());
  }

  public void putClientID(String clientID) {
    putString("CLIENT_ID", clientID);
  }

  public String getClientID() {
    return getString("CLIENT_ID", "");
  }

  public void putClientSecret(String clientSecret) {
    putString("CLIENT_SECRET", clientSecret);
  }

  public String getClientSecret() {
    return getString("CLIENT_SECRET", "");
  }

  public void putBaseUrlType(int baseUrlType) {
    putInt("BASE_URL_TYPE", baseUrlType);
  }

  /**
   * Returns -1 when no base URL type has been stored.
   */
  public int getBaseUrlType() {
    return getInt("BASE_URL_TYPE", -1);
  }

  public void putNotificationTitle(String notificationTitle) {
    putString("NOTIFICATION_TITLE", notificationTitle);
  }

  public String getNotificationTitle() {
    // Falls back to fixed placeholder text until a title is stored. The description, channel and
    // reminder getters below work the same way.
    return getString("NOTIFICATION_TITLE", "App name goes here");
  }

  public void putNotificationDescription(String notificationDescription) {
    putString("NOTIFICATION_DESCRIPTION", notificationDescription);
  }

  public String getNotificationDescription() {
    return getString("NOTIFICATION_DESCRIPTION", "This helps to determine the sleep");
  }

  public void putNotificationForSmallIcon(int icon) {
    putInt("NOTIFICATION_SMALL_ICON", icon);
  }

  public int getNotificationForSmallIcon() {
    // When no icon id is stored, the default is a drawable id from the androidx customview
    // library's R class, which is imported at the top of this file.
    return getInt("NOTIFICATION_SMALL_ICON", R.drawable.notification_icon_background);
  }

  public void setUserLanguage(String userLanguage) {
    putString("USER_LANGUAGE", userLanguage);
  }

  public String getUserLanguage() {
    return getString("USER_LANGUAGE", "en");
  }

  public void setFirebaseParams(String jsonObject) {
    putString("FIREBASE_PARAMS", jsonObject);
  }

  public String getFirebaseParamsInJson() {
    return getString("FIREBASE_PARAMS", "");
  }

  public void setElkBaseUrl(String url) {
    putString("ELK_BASE_URL", url);
  }

  public String getElkBaseUrl() {
    return getString("ELK_BASE_URL", "");
  }

  /**
   * Stored encrypted like the tokens, so it must be read back through getElkApiKey and not with
   * getString on the same key.
   */
  public void setElkApiKey(String apiKey) {
    putEncryptedString("ELK_API_KEY", apiKey);
  }

  public String getElkApiKey() {
    return getDecryptedString("ELK_API_KEY");
  }

  public void setElkIndex(String index) {
    putString("ELK_INDEX", index);
  }

  public String getElkIndex() {
    return getString("ELK_INDEX", "");
  }

  public void putNotificationChannelName(String notificationChannelName) {
    putString("NOTIFICATION_CHANNEL_NAME", notificationChannelName);
  }

  public String getNotificationChannelName() {
    return getString("NOTIFICATION_CHANNEL_NAME", "Aktivo-Core");
  }

  public void putNotificationChannelId(String notificationChannelId) {
    putString("NOTIFICATION_CHANNEL_ID", notificationChannelId);
  }

  public String getNotificationChannelId() {
    return getString("NOTIFICATION_CHANNEL_ID", "Aktivo-Sleep-Channel");
  }

  public void putPersonalizations(String personalizationsString) {
    putString("PERSONALIZATIONS", personalizationsString);
  }

  public String getPersonalizations() {
    return getString("PERSONALIZATIONS", "");
  }

  public void putDeviceId(String deviceId) {
    putString("DEVICE_ID", deviceId);
  }

  public String getDeviceId() {
    return getString("DEVICE_ID", "");
  }

  public void putClientAppVersion(String clientAppVersion) {
    putString("CLIENT_APP_VERSION", clientAppVersion);
  }

  public String getClientAppVersion() {
    return getString("CLIENT_APP_VERSION", "");
  }

  public void putClientSdkVersion(String clientSdkVersion) {
    putString("CLIENT_SDK_VERSION", clientSdkVersion);
  }

  public String getClientSdkVersion() {
    return getString("CLIENT_SDK_VERSION", "");
  }

  /**
   * Delegates to clearAll, so afterwards every getter here returns its default: for example,
   * getUserId gives "" and getBaseUrlType gives -1.
   */
  public void clear() {
    clearAll();

  }

  public void putReminderNotificationTitle(String notificationTitle) {
    putString("REMINDER_NOTIFICATION_TITLE", notificationTitle);
  }

  public String getReminderNotificationTitle() {
    return getString("REMINDER_NOTIFICATION_TITLE", "App name goes here");
  }

  public void putReminderNotificationDescription(String notificationDescription) {
    putString("REMINDER_NOTIFICATION_DESCRIPTION", notificationDescription);
  }

  public String getReminderNotificationDescription() {
    return getString("REMINDER_NOTIFICATION_DESCRIPTION", "This helps to determine the sleep");
  }

  public void putReminderNotificationForSmallIcon(int icon) {
    Log.d("TAG", "putReminderNotificationForSmallIcon: "+icon);
    putInt("REMINDER_NOTIFICATION_SMALL_ICON", icon);
  }

  public int getReminderNotificationForSmallIcon() {
    return getInt("REMINDER_NOTIFICATION_SMALL_ICON", R.drawable.notification_action_background);
  }

  public void putReminderNotificationChannelName(String notificationChannelName) {
    putString("REMINDER_NOTIFICATION_CHANNEL_NAME", notificationChannelName);
  }

  public String getReminderNotificationChannelName() {
    return getString("REMINDER_NOTIFICATION_CHANNEL_NAME", "Aktivo-Core");
  }

  public void putReminderNotificationChannelId(String notificationChannelId) {
    putString("REMINDER_NOTIFICATION_CHANNEL_ID", notificationChannelId);
  }

  public String getReminderNotificationChannelId() {
    return getString("REMINDER_NOTIFICATION_CHANNEL_ID", "Aktivo-Sleep-Channel");
  }

 /**
  * Stores the enum constant's name, which getPhysicalActivityPermissionData turns back into the
  * constant with valueOf. A null argument throws, because name() is called on it.
  */
 public void putPhysicalActivityPermissionData(PermissionEnum physicalActivityPermissionData) {
    putString("PHYSICAL_ACTIVITY_PERMISSION_DATA", physicalActivityPermissionData.name());
  }

  public Boolean isAktivoLiteClosed() {
    return getBoolean("AKTIVO_LITE_CLOSED", false);
  }

  public void putAktivoLiteClosed(Boolean closed) {
    putBoolean("AKTIVO_LITE_CLOSED", closed);
  }

  /**
   * When nothing is stored, the default is ACTIVITY_RECOGNITION_DENIED. valueOf throws
   * IllegalArgumentException if the stored text is not the name of a PermissionEnum constant, so
   * this key should be written only through putPhysicalActivityPermissionData.
   */
  public PermissionEnum getPhysicalActivityPermissionData() {
    return PermissionEnum.valueOf(
                    getString(
                    "PHYSICAL_ACTIVITY_PERMISSION_DATA",
                    PermissionEnum.ACTIVITY_RECOGNITION_DENIED.name()));
  }

  /**
   * Serialised through putObject. The getter reads it back with a matching ArrayList<Integer> type
   * token.
   */
  public void setAktivoReminderRequestCodeList(ArrayList<Integer> requestCodeList) {
    putObject("AKTIVO_REMINDER_REQUEST_CODE_LIST", requestCodeList);
  }

  /**
   * Returns a new list filled from the stored one, so changes to the result are not saved until
   * the list is passed back to setAktivoReminderRequestCodeList. With nothing stored, the result
   * is empty.
   */
  public ArrayList<Integer> getAktivoReminderRequestCodeList() {
    ArrayList<Integer> requestCodeList = new ArrayList<>();
    TypeToken<ArrayList<Integer>> typeToken = new TypeToken<ArrayList<Integer>>() {
    };
    // addAll throws on a null argument, so the copy happens only when getObject gives a non-null
    // list.
    if (getObject("AKTIVO_REMINDER_REQUEST_CODE_LIST", typeToken.getType(), new ArrayList<>()) != null) {
      requestCodeList.addAll(getObject("AKTIVO_REMINDER_REQUEST_CODE_LIST", typeToken.getType(), new ArrayList<>()));
    }
    return requestCodeList;
  }

  public void setChatBotCallbackActivitiesClassName(ChatBotCallbackActivitiesClassName instance) {
    putObject("CHAT_BOT_CALLBACK_ACTIVITIES_CLASS_NAME", instance);
  }

  /**
   * Starts from a freshly constructed instance and replaces it with the stored object when
   * getObject returns non-null, so a missing entry yields a new default instance rather than null.
   */
  public ChatBotCallbackActivitiesClassName getChatBotCallbackActivitiesClassName() {
    ChatBotCallbackActivitiesClassName defaultInstance = new ChatBotCallbackActivitiesClassName();
    TypeToken<ChatBotCallbackActivitiesClassName> typeToken = new TypeToken<ChatBotCallbackActivitiesClassName>() {};
    if (getObject("CHAT_BOT_CALLBACK_ACTIVITIES_CLASS_NAME", ChatBotCallbackActivitiesClassName.class,defaultInstance) != null) {
      defaultInstance = getObject("CHAT_BOT_CALLBACK_ACTIVITIES_CLASS_NAME", ChatBotCallbackActivitiesClassName.class, defaultInstance);
    }
    return defaultInstance;
  }

  public void setClientAppPackageName(String packageName) {
    putString("CLIENT_APP_PACKAGE_NAME", packageName);
  }

  /**
   * Unlike most string getters here, the default is null, so callers must handle a null package
   * name when none has been set.
   */
  public String getClientAppPackageName() {
    return getString("CLIENT_APP_PACKAGE_NAME", null);
  }

  public void setChatBotAutoOpenData(ChatBotAutoOpenData instance) {
    putObject("CHAT_BOT_AUTO_OPEN_DATA", instance);
  }
  /**
   * Falls back to the value of CAMERA_PERMISSION_NOT_DETERMINED until setPwaCameraPermission
   * stores a status.
   */
  public  int getPwaCameraPermission() {
    return getInt("DEVICE_CAMERA_PERMISSION_STATUS", PwaPermissionEnum.CAMERA_PERMISSION_NOT_DETERMINED.getValue());
  }
  public void setPwaCameraPermission(int permission) {
   putInt("DEVICE_CAMERA_PERMISSION_STATUS",permission);
  }
  /**
   * Works like getChatBotCallbackActivitiesClassName: a new ChatBotAutoOpenData is returned when
   * getObject gives no stored object.
   */
  public ChatBotAutoOpenData getChatBotAutoOpenData() {
    ChatBotAutoOpenData defaultInstance = new ChatBotAutoOpenData();
    TypeToken<ChatBotAutoOpenData> typeToken = new TypeToken<ChatBotAutoOpenData>() {};
    if (getObject("CHAT_BOT_AUTO_OPEN_DATA", ChatBotAutoOpenData.class,defaultInstance) != null) {
      defaultInstance = getObject("CHAT_BOT_AUTO_OPEN_DATA", ChatBotAutoOpenData.class, defaultInstance);
    }
    return defaultInstance;

  }

  public  void putReminderHash(String reminderHash) {
    putString("REMINDER_HASH", reminderHash);
  }
  /**
   * Returns an empty string until putReminderHash has stored a hash.
   */
  public String   getReminderHash() {
    return getString("REMINDER_HASH", "");
  }





}
