/*
 * Defines string constants shared across the library: keys for arguments, configuration sections,
 * device details, screen codes, stored JSON fields and WorkManager input data, plus a few version
 * and action values. ReminderWorker reads several of them as input-data keys when it builds, posts
 * and reschedules reminder notifications.
 */
package com.dravatro.aktivocore.utils.contants

const val ARG_USER_LANGUAGE = "language"


const val ARG_DISPLAY_URL_CODE = "displayUrlCode"
const val ARG_HIDE_HEADER = "hideHeader"

/**
 * Keys for configuration sections. GOOD_BIOME_CONFIG and SCREEN_CODE_GOOD_BIOME below both hold
 * "goodBiome", so a lookup cannot tell from the string alone which of the two was meant.
 */
const val CHAT_BOT_CONFIG = "chatBot"
const val GOOD_BIOME_CONFIG = "goodBiome"
const val CONTROL_GROUP_FILTER_CONFIG = "controlGroupFilter"
const val TRACKER_CONFIG = "trackerConfig"
const val KEY_LANGUAGES_SUPPORTED = "languagesSupported"
const val KEY_STATUS = "status"
const val KEY_COMPANY_ID = "companyId"


const val AKTIVO_LITE = "aktivoLite"
const val ANDROID_FILTER = "androidFilter"

/**
 * VERSION and KEY_VERSION both hold "version" and can be used interchangeably.
 */
const val VERSION = "version"
const val CODE = "code"
const val CODES = "codes"
const val SCREEN_CODE_WEIGHT_LOSS_ONBOARDING = "weightLossOnboarding"
const val SCREEN_CODE_GOOD_BIOME = "goodBiome"
const val SCREEN_CODE_WEIGHT_LOSS_HOME = "weightLossHome"

const val PWA_CHAT_BOT_PAYLOAD = "pwaChatBotPayload"
const val PWA_CHAT_BOT_PAYLOAD_MESSAGE = "pwaChatBotPayloadMessage"
const val ARG_UNDEFINED = "undefined"
const val ARG_DEVICE_DETAILS = "deviceDetails"
const val ARG_DEVICE_MANUFACTURER = "deviceManufacturer"
const val ARG_DEVICE_OS = "deviceOs"
const val ARG_DEVICE_MODEL = "deviceModel"
const val ARG_DEVICE_TYPE = "deviceType"
const val ARG_DEVICE_ID = "deviceId"
const val ARG_PATCH_USER = "patchUser"
const val ARG_DEVICE_NAME = "deviceName"
const val ARG_CLIENT_APP_VERSION = "clientAppVersion"
const val ARG_SDK_VERSION = "sdkVersion"
const val ARG_SCREEN_CODE = "screenCode"
/**
 * ReminderWorker reads this key as a Reminder serialized to JSON.
 */
const val ARG_REMINDER = "reminder"
/**
 * Holds an ISO date ("yyyy-MM-dd"), which ReminderWorker.reschedule both writes and parses.
 */
const val ARG_LAST_SCHEDULED_DATE = "lastScheduledDate"
const val ARG_WAKE_UP_TIME = "wakeUpTime"
const val ARG_BED_TIME = "bedTime"
/**
 * Tag added to every reminder work request that ReminderWorker.reschedule enqueues.
 */
const val ARG_REMINDER_WORKER_TAG = "reminderWorkerTag"
/**
 * The next four keys carry the notification channel id and name, the target activity's class name
 * and the notification type into ReminderWorker.
 */
const val ARG_NOTIFICATION_CHANNEL_ID = "notification_channel_id"
const val ARG_NOTIFICATION_CHANNEL_NAME = "notification_channel_name"
const val ARG_NOTIFICATION_CLASS_PATH_KEY = "notification_class_name_key"
const val ARG_NOTIFICATION_TYPE_KEY = "notification_type_key"
const val ARG_GOOD_BIOME_CONFIG_CARD_ITEM_DATA = "goodBiomeConfigCardItemData"
const val ARG_AKTIVO_LITE_CONFIG_CARD_ITEM_DATA = "aktivoLiteConfigCardItemData"
const val ARG_AKTIVO_LITE_TOOLBAR_THEME = "aktivoLiteToolbarTheme"


const val VALUE_1_0_0 = "1.0.0"
const val VALUE_1_0_1 = "1.0.1"
const val VALUE_1_0_2 = "1.0.2"
const val KEY_REMINDER_LIST = "reminderList"
/**
 * Field names of stored records. KEY_ID keeps its leading underscore.
 */
const val KEY_ID = "_id"
const val KEY_CREATED_AT = "createdAt"
const val KEY_UPDATED_AT = "updatedAt"
const val KEY_VERSION = "version"


const val OPEN_MIND_ARTICLE_LIST = "OPEN_MIND_ARTICLE_LIST"

const val OPEN_MEDITATION_LIST = "OPEN_MEDITATION_LIST"


const val OPEN_FIBRE_SCORE_ASSESSMENT = "OPEN_FIBRE_SCORE_ASSESSMENT"
