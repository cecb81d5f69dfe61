/*
 * Records app events in the local database and uploads batches of them to the API. Both add
 * methods build an EventsEntity stamped with the current time, the default time zone ID and
 * device, session, SDK, app and language values, then hand it to DatabaseController, which inserts
 * it in the background. getEvents reads stored events as a Single. syncEvents turns a list into a
 * JSON body under the key eventsList, posts it through AktivoApiRepository and maps the response
 * to true or a SyncEventsException. Collaborators come in through the full constructor; the
 * one-argument constructor builds default ones from the Context.
 */
package com.dravatro.aktivocore.controllers;

import android.content.Context;
import android.util.Log;

import com.dravatro.aktivocore.data.local.entity.EventsEntity;
import com.dravatro.aktivocore.data.models.events.Event;
import com.dravatro.aktivocore.data.models.motionsensors.DiscreteData;
import com.dravatro.aktivocore.data.repositories.AktivoApiRepository;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.SyncEventsException;
import com.dravatro.aktivocore.factories.AktivoEventManager;
import com.dravatro.aktivocore.network.SuccessResponse;
import com.dravatro.aktivocore.utils.AppSchedulerProvider;
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsTracker {
    /**
     * Key under which the events array sits in the sync request body, e.g.
     * {"eventsList":[{...},{...}]}.
     */
    public static final String EVENTS_LIST = "eventsList";
    public static final String USER_ID = "userId";
    private final String TAG = "EventsTracker";
    private final DatabaseController databaseController;
    private final Context context;
    private final LocalRepository localRepository;
    private final AktivoApiRepository aktivoApiRepository;
    private final AppSchedulerProvider appSchedulerProvider;

    public EventsTracker(
            Context context,
            DatabaseController databaseController,
            LocalRepository localRepository,
            AktivoApiRepository aktivoApiRepository,
            AppSchedulerProvider appSchedulerProvider) {

        this.context = context;
        this.databaseController = databaseController;
        this.localRepository = localRepository;
        this.aktivoApiRepository = aktivoApiRepository;
        this.appSchedulerProvider = appSchedulerProvider;
    }

    public EventsTracker(Context context) {
        this(
                context,
                new DatabaseController(context),
                new LocalRepository(context),
                new AktivoApiRepository(context),
                new AppSchedulerProvider()
        );
    }

    /**
     * Fills the entity from the event's type, subtype and screen view name plus device and session
     * state read at call time. The insert then runs asynchronously, so this returns before the row
     * exists.
     */
    public void addScreenEvent(Event event) {
        databaseController.addEvent(new EventsEntity(DateTimeUtilities.getCurrentDate_yyyy_MM_dd_T_HH_mm_ss_sss_Z(),
                TimeZone.getDefault().getID(), event.getEventType(), event.getEventSubType(), event.getScreenViewName(), localRepository.getDeviceId(),
                AktivoEventManager.Companion.getDeviceState(DiscreteData.currentAppState), AktivoEventManager.Companion.getSessionId(),
                localRepository.getClientSdkVersion(), localRepository.getClientAppVersion(), localRepository.getUserLanguage()));
    }


    /**
     * Builds the entity with the same fields and sources as addScreenEvent.
     */
    public void addDeviceEvent(Event event) {
        databaseController.addEvent(new EventsEntity(DateTimeUtilities.getCurrentDate_yyyy_MM_dd_T_HH_mm_ss_sss_Z(), TimeZone.getDefault().getID(), event.getEventType(), event.getEventSubType(), event.getScreenViewName(),
                localRepository.getDeviceId(), AktivoEventManager.Companion.getDeviceState(DiscreteData.currentAppState),
                AktivoEventManager.Companion.getSessionId(), localRepository.getClientSdkVersion(), localRepository.getClientAppVersion(), localRepository.getUserLanguage()));
    }

    public Single<List<EventsEntity>> getEvents(String utcTimeStamp) {
        return databaseController.getAllEvents(utcTimeStamp);
    }

    /**
     * The JSON is built eagerly when this method is called, not on subscription, so later changes
     * to the list do not affect the request. A null body, produced by a JSONException during
     * conversion, makes every subscription fail with SyncEventsException code 0 without any
     * network call.
     */
    public Single<Boolean> syncEvents(List<EventsEntity> eventsEntityList) {
        JsonObject eventsJson = getEventsAsJson(eventsEntityList);
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                if(eventsJson == null){
                    emitter.onError(new SyncEventsException(new Throwable(),
                            0, "error in parsing events"));
                    return;
                }

                syncEventsEmitter(eventsJson, emitter);
            }
        });
    }

    private void syncEventsEmitter(JsonObject eventsJson,
                                   SingleEmitter<Boolean> emitter) {
        // The API call runs on the io scheduler; its outcome is reported only through the emitter.
        aktivoApiRepository.syncEvents(eventsJson)
                .subscribeOn(appSchedulerProvider.io())
                .observeOn(appSchedulerProvider.io())
                .subscribe(new SingleObserver<SuccessResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(SuccessResponse successResponse) {
                        // A response that arrives with a false status is still treated as a
                        // failure, with the same message as a transport error but no underlying
                        // cause.
                        if (successResponse.getStatus()) {
                            emitter.onSuccess(true);
                        } else {
                            emitter.onError(new SyncEventsException(new Throwable(),
                                    0, "error in sync events"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "error while syncing log events API call", e);
                        // Network or response errors are wrapped with the original throwable as
                        // cause and code 0.
                        emitter.onError(new SyncEventsException(e, 0, "error in sync events"));
                    }
                });
    }


    /**
     * Serialises each entity with Gson, reparses it into an org.json object to build the array,
     * then parses the whole object back into a Gson JsonObject for the API. An empty list yields
     * {"eventsList":[]}. Returns null only when org.json throws a JSONException.
     */
    private JsonObject getEventsAsJson(List<EventsEntity> events) {
        Gson gson = new GsonBuilder().create();
        JSONObject jsonObject = new JSONObject();
        JSONArray eventsArray = new JSONArray();
        try {
            for (EventsEntity eventsEntity : events) {
                eventsArray.put(
                        new JSONObject(gson.toJson(eventsEntity, EventsEntity.class))
                );
            }

            jsonObject.put(EVENTS_LIST, eventsArray);
            return (JsonObject) new JsonParser().parse(jsonObject.toString());
        } catch (JSONException e) {
            Log.e(TAG, "error in parsing events", e);
            return null;
        }
    }
}
