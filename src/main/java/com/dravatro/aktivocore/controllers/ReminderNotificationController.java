/*
 * Fetches the server's reminder configuration, turns it into a flat list of active Reminder
 * objects, and stores reminder notification display settings through LocalRepository.
 * syncReminders returns a lazy Single. On subscription, getReminderListEmitter calls
 * AktivoApiRepository on the io scheduler, records the response hash in LocalRepository and emits
 * the parsed list, or maps failures to ApiException. Parsing walks Gson's untyped LinkedTreeMap
 * tree from the top down: getReminderConfigFromSchema reads the top-level fields, getReminderList,
 * getReminderCategory and getReminderTypeList each descend one level, and small helpers read the
 * reminderAt, frequency, notification and canAddReminderType objects. Every reader ignores unknown
 * keys and keeps empty defaults for missing ones, so a partial payload still produces model
 * objects. The result is grouped by module code and handed to getAktivoReminderList, which keeps
 * only Active types and numbers them.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;
import android.util.Log;

import com.dravatro.aktivocore.data.models.reminder.Reminder;
import com.dravatro.aktivocore.data.models.reminder.ReminderAt;
import com.dravatro.aktivocore.data.models.reminder.ReminderFrequency;
import com.dravatro.aktivocore.data.models.reminders.CanAddReminderType;
import com.dravatro.aktivocore.data.models.reminders.Frequency;
import com.dravatro.aktivocore.data.models.reminders.ReminderCategoryList;
import com.dravatro.aktivocore.data.models.reminders.ReminderConfig;
import com.dravatro.aktivocore.data.models.reminders.ReminderList;
import com.dravatro.aktivocore.data.models.reminders.ReminderNotification;
import com.dravatro.aktivocore.data.models.reminders.ReminderTypeList;
import com.dravatro.aktivocore.data.models.schemas.reminders.ReminderConfigSchema;
import com.dravatro.aktivocore.data.models.schemas.reminders.ReminderListSchema;
import com.dravatro.aktivocore.data.repositories.AktivoApiRepository;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.ApiException;
import com.dravatro.aktivocore.network.ApiResponse;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;
import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

public class ReminderNotificationController {

    /**
     * Prepended to each active reminder type's server id to build the first Reminder constructor
     * argument; for a type id of abc the result is Reminderabc.
     */
    public static final String PREFIX_REMINDER = "Reminder";

    /**
     * Collaborators are assigned once in the constructor. The API repository supplies the reminder
     * list, the local repository holds the stored hash and notification settings, and the
     * scheduler provider supplies the io scheduler used for both subscribing and observing.
     */
    private AktivoApiRepository aktivoApiRepository;
    private AppSchedulerProvider appSchedulerProvider;
    private LocalRepository localRepository;
    private Context context;

    /**
     * Convenience constructor that builds default LocalRepository, AktivoApiRepository and
     * AppSchedulerProvider instances from the context and delegates to the four-argument
     * constructor.
     */
    public ReminderNotificationController(Context context) {
        this(context, new LocalRepository(context),
                new AktivoApiRepository(context), new AppSchedulerProvider());
    }

    /**
     * Takes every collaborator from the caller, so other repositories or schedulers can be
     * supplied; no argument is checked for null here.
     */
    public ReminderNotificationController(Context context,
                                          LocalRepository localRepository,
                                          AktivoApiRepository aktivoApiRepository,
                                           AppSchedulerProvider appSchedulerProvider) {
        this.context = context;
        this.localRepository = localRepository;
        this.aktivoApiRepository = aktivoApiRepository;
        this.appSchedulerProvider = appSchedulerProvider;

    }
    /**
     * to set the reminder notification title for reminder Notifications.
     * this is shown in the statusBar Notification
     * @param title title for the reminder Reminder notification
     */
    public void setReminderNotificationTitle(String title) {
        // Only persists the value through LocalRepository; no notification is built in this class.
        localRepository.putReminderNotificationTitle(title);
    }

    /**
     * to set the reminder notification description for reminder Notifications.
     * this is shown in the statusBar Notification
     * @param description description for the reminder Reminder notification
     */
    public void setReminderNotificationDescription(String description) {
        localRepository.putReminderNotificationDescription(description);
    }

    /**
     * to set the reminder notification icon for reminder Notifications.
     * this is shown in the statusBar Notification
     * @param drawableRes icon for the reminder Reminder notification
     */
    public void setReminderNotificationIcon(int drawableRes) {
        localRepository.putReminderNotificationForSmallIcon(drawableRes);
    }

    /**
     * to set the reminder notification channel name  for reminder Notifications.
     * this is shown in the statusBar Notification settings for the App.
     * @param notificationChannelName channel name for the Reminder notification .
     */
    public void setReminderNotificationChannelName(String notificationChannelName) {
        localRepository.putReminderNotificationChannelName(notificationChannelName);
    }

    /**
     * to set the reminder notification channel id  for reminder Notifications.

     * @param notificationChannelId channel id for the Reminder notification .
     */
    public void setReminderNotificationChannelId(String notificationChannelId) {
        localRepository.putReminderNotificationChannelId(notificationChannelId);
    }

    /**
     * Nothing runs until a subscriber arrives, because Single.create defers its callback. Each
     * subscription therefore issues its own network request and may write the stored hash again.
     */
    public Single<ArrayList<Reminder>> syncReminders() {
        return Single.create(new SingleOnSubscribe<ArrayList<Reminder>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<Reminder>> e) throws Exception {
                getReminderListEmitter(e);
            }
        });
    }

    /**
     * Bridges the repository's Single<ApiResponse> to the outer emitter: success becomes a parsed
     * reminder list and failure becomes an ApiException. Both subscribeOn and observeOn use the io
     * scheduler, so the parsing in onSuccess and the emission to downstream subscribers happen on
     * an io thread unless the caller switches threads.
     */
    private void getReminderListEmitter(SingleEmitter<ArrayList<Reminder>> emitter) {
        aktivoApiRepository.getReminderList().subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<ApiResponse>() {
                    // The Disposable is tied to the emitter, so disposing the outer Single cancels
                    // this request.
                    @Override
                    public void onSubscribe(Disposable d) {
                        emitter.setDisposable(d);
                    }

                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        // A null response is reported as an error rather than as an empty list.
                        if (apiResponse != null) {
                            // The metadata hash is compared with the stored one ignoring case, so
                            // two hashes that differ only in letter case count as unchanged.
                            String recurringResetHash = apiResponse.getMetadata().getHash();
                            if (!localRepository.getReminderHash().equalsIgnoreCase(recurringResetHash)) {
                                // The new hash is stored before emitting, so a later sync that
                                // returns the same hash takes the else branch. The emitted value
                                // is the same in both branches; they differ only in whether the
                                // stored hash is written.
                                localRepository.putReminderHash(recurringResetHash);
                                emitter.onSuccess(getReminderConfigFromSchema(apiResponse));
                            } else {
                                Log.e("reminderController", "no change in hash, so no need to reset reminders");
                                // Parsing still happens on this path, so subscribers receive the
                                // full list whether or not the hash changed.
                                emitter.onSuccess(getReminderConfigFromSchema(apiResponse));
                            }

                        } else {
                            // Uses the same 10000 code that onError gives to non-HTTP failures.
                            emitter.onError(new ApiException(new Throwable("Reminder config is null"),
                                    10000,
                                    "Reminder config is null"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Retrofit's HttpException carries the response status, so for example a
                        // 404 reply becomes an ApiException with code 404. Any other throwable
                        // gets code 10000. The original throwable is kept as the cause in both
                        // cases.
                        if (throwable instanceof HttpException) {
                            emitter.onError(new ApiException(throwable, ((HttpException) throwable).code(), throwable.getMessage()));
                        } else {
                            emitter.onError(new ApiException(throwable, 10000, throwable.getMessage()));

                        }

                    }
                });

    }

    /**
     * Converts the response data into Reminder objects in three stages: raw map to
     * ReminderConfigSchema, schema to a ReminderConfig with typed nested lists, then a map keyed
     * by module code that getAktivoReminderList flattens.
     */
    private ArrayList<Reminder> getReminderConfigFromSchema(ApiResponse apiResponse) {


        // Gson deserialises an untyped JSON object into LinkedTreeMap, so the data is read as a
        // key-value tree rather than as a typed model.
        LinkedTreeMap<Object, Object> serverData = (LinkedTreeMap) apiResponse.getData();

        // These defaults stand in for any key the server omits; keys not named in the switch below
        // are skipped.
        String id = "";
        String companyId = "";
        List<String> languagesSupported = new ArrayList<>();
        ArrayList<LinkedTreeMap<Object, Object>> reminderList = new ArrayList<>();
        String status = "";
        String createdAt = "";
        String updatedAt = "";
        String version = "";
        for (Object keyObject : serverData.keySet()) {
            String key = (String) keyObject;
            switch (key) {
                case "_id":
                    id = (String) serverData.get(key);
                    break;

                case "companyId":
                    companyId = (String) serverData.get(key);
                    break;

                case "languagesSupported":
                    // Each cast assumes the JSON value has the expected kind; a value of another
                    // kind under one of these keys throws ClassCastException.
                    languagesSupported = (List<String>) serverData.get(key);
                    break;

                case "version":
                    version = (String) serverData.get(key);
                    break;
                case "status":
                    status = (String) serverData.get(key);
                    break;
                case "createdAt":
                    createdAt = (String) serverData.get(key);
                    break;
                case "updatedAt":
                    updatedAt = (String) serverData.get(key);
                    break;
                case "reminderList":
                    // The module array is cast directly to a list of maps; getReminderList also
                    // accepts null for this list.
                    reminderList = (ArrayList<LinkedTreeMap<Object, Object>>) serverData.get(key);
                    break;
            }
        }
        ReminderConfigSchema reminderConfigSchema = new ReminderConfigSchema(id, companyId, languagesSupported,
                reminderList, status, createdAt, updatedAt, version);

        ReminderConfig reminderConfig = getReminderConfig(reminderConfigSchema);

        // Because the map is keyed by module code, when two modules share a code only the later
        // one in the server's order survives. HashMap gives no iteration order, so the order of
        // the values passed on, and hence the numbering, need not match the server's order.
        Map<String, ReminderList> reminderListHashMap = getReminderListHashMap(reminderConfig.getReminderList());

        return getAktivoReminderList(reminderListHashMap.values());
    }


    //############### map server response into Aktivo Reminder list ##################################
    private ArrayList<Reminder> getAktivoReminderList(Collection<ReminderList> reminderList) {
        ArrayList<Reminder> finalReminderConfigList = new ArrayList<>();
        int aktivoReminderId = 1;
        for (ReminderList reminder : reminderList) {
            List<ReminderCategoryList> reminderCategoryList = reminder.getReminderCategoryList();
            for (ReminderCategoryList category : reminderCategoryList) {
                List<ReminderTypeList> reminderTypeList = category.getReminderTypeList();
                for (ReminderTypeList reminderType : reminderTypeList) {
                    if (reminderType.getStatus().equalsIgnoreCase("Active")) {
                        // The Reminder, ReminderAt and ReminderFrequency built here come from
                        // data.models.reminder and are different classes from the reminders models
                        // the parser produces. Time, display names and frequency type are copied
                        // across, and the days are upper-cased.
                        Reminder reminderConfig = new Reminder(PREFIX_REMINDER + reminderType.getId(), reminderType.getId(),
                                reminderType.getReminderNotification().getTitle(),
                                reminderType.getReminderNotification().getDescription(),
                                new ReminderAt(reminderType.getReminderAt().getTime(),
                                        reminderType.getReminderAt().getDisplayName(),
                                        new ReminderFrequency(reminderType.getReminderAt().getFrequency().getType(),
                                                reminderType.getReminderAt().getFrequency().getDisplayName(),
                                                getReminderDaysInUpperCase(reminderType.getReminderAt().getFrequency().getDays()))),
                                        aktivoReminderId + 50000);
                        finalReminderConfigList.add(reminderConfig);
                        aktivoReminderId++;
                    }
                }
            }
        }
        return finalReminderConfigList;
    }



    /**
     * Returns a new list with each day upper-cased, so [mon, Fri] becomes [MON, FRI];
     * String.toUpperCase uses the default locale. An empty list yields an empty list.
     */
    private ArrayList<String> getReminderDaysInUpperCase(List<String> days) {
        ArrayList<String> upperCaseDays = new ArrayList<>();
        for (String day : days) {
            upperCaseDays.add(day.toUpperCase());
        }
        return upperCaseDays;
    }

    //############### END ###################################################################

    /**
     * @param reminderList list of reminder modules
     * @return map of the reminder modules keyed by module code
     */
    private Map<String, ReminderList> getReminderListHashMap(List<ReminderList> reminderList) {
        // A module whose map lacked moduleCode arrives here with the empty-string default and is
        // stored under that key; later modules with the same code replace earlier ones through
        // put.
        Map<String, ReminderList> reminderListMap = new HashMap<>();
        for (ReminderList reminder : reminderList) {
            reminderListMap.put(reminder.getModuleCode(), reminder);
        }
        return reminderListMap;
    }

    /**
     * Copies the schema's scalar fields unchanged and converts only the raw module list into
     * ReminderList objects.
     */
    private ReminderConfig getReminderConfig(ReminderConfigSchema reminderConfigSchema) {
        return new ReminderConfig(
                reminderConfigSchema.getId(),
                reminderConfigSchema.getCompanyId(),
                reminderConfigSchema.getLanguagesSupported(),
                getReminderList(reminderConfigSchema.getReminderList()),
                reminderConfigSchema.getStatus(),
                reminderConfigSchema.getCreateAt(),
                reminderConfigSchema.getUpdatedAt(),
                reminderConfigSchema.getVersion()
        );
    }

    /**
     * Returns an empty list when the schema list is null. Each module map yields exactly one
     * ReminderList, even a null map, which gives empty code and display name and no categories.
     */
    private List<ReminderList> getReminderList(
            ArrayList<LinkedTreeMap<Object, Object>> reminderListSchema) {
        List<ReminderList> reminderList = new ArrayList<>();
        if (reminderListSchema != null) {
            for (LinkedTreeMap<Object, Object> schema : reminderListSchema) {
                String moduleCode = "";
                String moduleDisplayName = "";
                ArrayList<LinkedTreeMap<Object, Object>> reminderCategoryList = new ArrayList<>();
                if (schema != null) {
                    for (Object keyObject : schema.keySet()) {
                        String key = (String) keyObject;
                        switch (key) {
                            case "moduleCode":
                                moduleCode = (String) schema.get(key);
                                break;
                            case "moduleDisplayName":
                                moduleDisplayName = (String) schema.get(key);
                                break;
                            case "reminderCategoryList":
                                reminderCategoryList = (ArrayList<LinkedTreeMap<Object, Object>>) schema.get(key);
                                break;
                        }
                    }
                }
                // The ReminderListSchema is built and read straight back, so its getters decide
                // what reaches ReminderList.
                ReminderListSchema moduleSchema = new ReminderListSchema(moduleCode, moduleDisplayName, reminderCategoryList);
                reminderList.add(new ReminderList(moduleSchema.getModuleCode(), moduleSchema.getModuleDisplayName(),
                        getReminderCategory(moduleSchema.getReminderCategoryList())));
            }
        }
        return reminderList;
    }


    /**
     * Same pattern one level down: null input gives an empty list, and each category map, null or
     * not, produces one ReminderCategoryList whose canAddReminderType and reminder types are
     * parsed by their own readers.
     */
    private List<ReminderCategoryList> getReminderCategory(ArrayList<LinkedTreeMap<Object, Object>> reminderCategoryList) {
        List<ReminderCategoryList> finalReminderCategoryList = new ArrayList<>();
        if (reminderCategoryList != null) {
            for (LinkedTreeMap<Object, Object> categoryLinkedTree : reminderCategoryList) {
                String reminderCategoryDisplayName = "";
                String reminderCategoryCode = "";
                // Starting from empty containers means getCanAddReminderType and
                // getReminderTypeList receive a non-null value when the key is absent.
                LinkedTreeMap canAddReminderTypeTree = new LinkedTreeMap();
                ArrayList<LinkedTreeMap<Object, Object>> reminderTypeTree = new ArrayList<>();
                if (categoryLinkedTree != null) {
                    for (Object keyObject : categoryLinkedTree.keySet()) {
                        String key = (String) keyObject;
                        switch (key) {
                            case "reminderCategoryDisplayName":
                                reminderCategoryDisplayName = (String) categoryLinkedTree.get(key);
                                break;
                            case "canAddReminderType":
                                canAddReminderTypeTree = (LinkedTreeMap) categoryLinkedTree.get(key);
                                break;
                            case "reminderTypeList":
                                reminderTypeTree = (ArrayList<LinkedTreeMap<Object, Object>>) categoryLinkedTree.get(key);
                                break;
                            case "reminderCategoryCode":
                                reminderCategoryCode = (String) categoryLinkedTree.get(key);
                                break;
                        }
                    }
                }
                finalReminderCategoryList.add(new ReminderCategoryList(reminderCategoryCode, reminderCategoryDisplayName,
                        getCanAddReminderType(canAddReminderTypeTree),
                        getReminderTypeList(reminderTypeTree)));
            }
        }
        return finalReminderCategoryList;
    }

    /**
     * Reads every field of each reminder type map. Types are added whatever their status; the
     * Active filter is applied later in getAktivoReminderList.
     */
    private List<ReminderTypeList> getReminderTypeList(List<LinkedTreeMap<Object, Object>> reminderTypeListLinkedTree) {
        List<ReminderTypeList> finalReminderTypeList = new ArrayList<>();
        if (reminderTypeListLinkedTree != null) {
            for (LinkedTreeMap<Object, Object> typeTree : reminderTypeListLinkedTree) {
                String id = "";
                String moduleCode = "";
                String reminderCategoryCode = "";
                String reminderTypeCode = "";
                // With these empty-map defaults, a type lacking reminderAt or notification still
                // gets a ReminderAt with empty time and a ReminderNotification with empty title
                // and description.
                LinkedTreeMap reminderAtTree = new LinkedTreeMap();
                String memberId = "";
                String companyId = "";
                String status = "";
                String createdAt = "";
                String updatedAt = "";
                String reminderTypeDisplayName = "";
                String viewTypeCode = "";
                String version = "";
                LinkedTreeMap notificationTree = new LinkedTreeMap();
                if (typeTree != null) {
                    for (Object keyObject : typeTree.keySet()) {
                        String key = (String) keyObject;
                        switch (key) {
                            case "_id":
                                id = (String) typeTree.get(key);
                                break;
                            case "moduleCode":
                                moduleCode = (String) typeTree.get(key);
                                break;
                            case "reminderCategoryCode":
                                reminderCategoryCode = (String) typeTree.get(key);
                                break;
                            case "reminderTypeCode":
                                reminderTypeCode = (String) typeTree.get(key);
                                break;
                            case "reminderAt":
                                reminderAtTree = (LinkedTreeMap) typeTree.get(key);
                                break;
                            case "memberId":
                                memberId = (String) typeTree.get(key);
                                break;
                            case "companyId":
                                companyId = (String) typeTree.get(key);
                                break;
                            case "status":
                                status = (String) typeTree.get(key);
                                break;
                            case "createdAt":
                                createdAt = (String) typeTree.get(key);
                                break;
                            case "updatedAt":
                                updatedAt = (String) typeTree.get(key);
                                break;
                            case "reminderTypeDisplayName":
                                reminderTypeDisplayName = (String) typeTree.get(key);
                                break;
                            case "viewTypeCode":
                                viewTypeCode = (String) typeTree.get(key);
                                break;
                            case "version":
                                version = (String) typeTree.get(key);
                                break;
                            case "notification":
                                notificationTree = (LinkedTreeMap) typeTree.get(key);
                                break;

                        }
                    }
                }
                finalReminderTypeList.add(new ReminderTypeList(id, moduleCode, reminderCategoryCode, reminderTypeCode,
                        getReminderAt(reminderAtTree), memberId, companyId, status, createdAt, updatedAt,
                        reminderTypeDisplayName, viewTypeCode, version, getReminderNotification(notificationTree)));
            }
        }
        return finalReminderTypeList;
    }


    /**
     * A missing title or description stays an empty string, and a null tree gives a notification
     * with both fields empty.
     */
    private ReminderNotification getReminderNotification(LinkedTreeMap<Object, Object> notificationTree) {
        String title = "";
        String description = "";
        if (notificationTree != null) {
            for (Object keyObject : notificationTree.keySet()) {
                String key = (String) keyObject;
                switch (key) {
                    case "title":
                        title = (String) notificationTree.get(key);
                        break;
                    case "description":
                        description = (String) notificationTree.get(key);
                        break;
                }
            }
        }
        return new ReminderNotification(title, description);

    }

    /**
     * Fully qualified because the imported ReminderAt is the other model class, used for the
     * output Reminder.
     */
    private com.dravatro.aktivocore.data.models.reminders.ReminderAt getReminderAt(LinkedTreeMap<Object, Object> reminderAtTree) {
        // The empty frequency map is the default, so getFrequency receives a map even when the
        // frequency key is absent.
        LinkedTreeMap frequencyTree = new LinkedTreeMap();
        String time = "";
        String displayName = "";

        if (reminderAtTree != null) {
            for (Object keyObject : reminderAtTree.keySet()) {
                String key = (String) keyObject;
                switch (key) {
                    case "time":
                        time = (String) reminderAtTree.get(key);
                        break;
                    case "displayName":
                        displayName = (String) reminderAtTree.get(key);
                        break;
                    case "frequency":
                        frequencyTree = (LinkedTreeMap) reminderAtTree.get(key);
                        break;
                }
            }
        }
        return new com.dravatro.aktivocore.data.models.reminders.ReminderAt(time, displayName, getFrequency(frequencyTree));
    }

    /**
     * type and displayName default to empty strings and days to an empty list. The days array is
     * cast straight to ArrayList<String>, and its elements are later upper-cased in
     * getReminderDaysInUpperCase.
     */
    private Frequency getFrequency(LinkedTreeMap<Object, Object> frequencyTree) {
        String type = "";
        String displayName = "";
        ArrayList<String> days = new ArrayList<>();

        if (frequencyTree != null) {
            for (Object keyObject : frequencyTree.keySet()) {
                String key = (String) keyObject;
                switch (key) {
                    case "displayName":
                        displayName = (String) frequencyTree.get(key);
                        break;
                    case "type":
                        type = (String) frequencyTree.get(key);
                        break;
                    case "days":
                        days = (ArrayList<String>) frequencyTree.get(key);
                        break;
                }
            }
        }

        return new Frequency(type, displayName, days);
    }

    /**
     * Reads the category's canAddReminderType object; all three fields default to empty strings
     * when absent or when the map is null.
     */
    private CanAddReminderType getCanAddReminderType(LinkedTreeMap<Object, Object> canAddReminderTypeSchema) {

        String reminderTypeDisplayName = "";
        String viewTypeCode = "";
        String reminderTypeCode = "";

        if (canAddReminderTypeSchema != null) {
            for (Object keyObject : canAddReminderTypeSchema.keySet()) {
                String key = (String) keyObject;
                switch (key) {
                    case "reminderTypeDisplayName":
                        reminderTypeDisplayName = (String) canAddReminderTypeSchema.get(key);
                        break;
                    case "viewTypeCode":
                        viewTypeCode = (String) canAddReminderTypeSchema.get(key);
                        break;
                    case "reminderTypeCode":
                        reminderTypeCode = (String) canAddReminderTypeSchema.get(key);
                        break;
                }
            }
        }

        return new CanAddReminderType(reminderTypeDisplayName, viewTypeCode, reminderTypeCode);
    }

}
