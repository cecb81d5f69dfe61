/*
 * The start: runs the app under Robolectric the way a device and its JS side would. It starts the stand-in servers,
 * lets Robolectric create the application the manifest names (its content providers, then MainApplication.onCreate),
 * launches the launcher activity, then plays the JS side: each line of the call file (-Dcalls, default
 * start/calls.txt) names a native module and one of its @ReactMethods, which is called on a bridge thread with the
 * line's arguments and a Promise; the main looper runs until the promise settles (-Dtimeout seconds, default 30)
 * and what it resolves or rejects is printed. Run: mvn -q test -Dtest=Start -Dcalls=start/calls.txt
 *
 * Call lines:  Module.method arg ...   An argument is a bare word (true, false, a number, null or a string without
 *                                      spaces), a "quoted string" (\" and \\ inside), or a JSON object for a map.
 * Platform lines (what the device and the servers do, not the JS side):
 *   ! inbox {json}          the Marketing Cloud server sends an inbox message (id, subject, title, alert, url, custom,
 *                           sound, sendDateUtc, startDateUtc as yyyy-MM-ddTHH:mm:ssZ, customKeys {..})
 *   ! push {json}           Firebase delivers a data message to the app's messaging service; prints the
 *                           notifications shown and the events the JS side received
 *   ! adtracking limited|allowed   the user's choice in the device's ad settings
 *   ! signin member         the app's backend signs the member in: the bare words $access and $refresh in later
 *                           call lines stand for the tokens the stand-in server issued for the member
 *   ! browse url            the user opens the page in the device's browser (and accepts what it asks); prints
 *                           the answer
 *   ! fit {json}            a fitness app or sensor writes into Google Fit: {"type": "steps"|"activity"|"heartrate",
 *                           "day": days from today, "start": "HH:mm", "end": "HH:mm", "value": n}, or a night
 *                           {"type": "sleep", "day", "start", "end", "segments": [[type, "HH:mm", "HH:mm"], ...]}
 *                           (a night's times later than its end are on the evening before)
 *   ! job member type from to   the server's operator asks the member's app for a historical sync
 *                           (HistoricalDataMutation or HistoricalDailyStepDataSync; from and to in days from today)
 *   ! synced member         prints the member's days and jobs as the server holds them, once the app has answered
 *                           the jobs
 * Lines starting with # are comments.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(DeviceRunner.class)
public class Start {
    private Js js;
    private ReactInstanceManager react;
    private int pushes;
    private final Map<String, String> vars = new HashMap<>();

    @BeforeClass
    public static void startServers() {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "start/calls.txt")),
                StandardCharsets.UTF_8);
        js = Js.launch();
        Application app = js.app;
        react = js.react;
        System.out.println("started " + app.getClass().getSimpleName() + " and " + js.activity.getClass().getSimpleName()
                + "; JS main module '" + react.getJSMainModuleName() + "'; native modules " + react.getNativeModuleNames());
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (line.startsWith("!")) {
                    platform(app, line.substring(1).trim());
                } else {
                    call(line);
                }
            } catch (Exception e) {
                System.out.println("  error: " + e);
            }
        }
    }

    /** Calls Module.method with the line's arguments, as the JS side does, and prints how its promise settled. */
    private void call(String line) throws Exception {
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        List<String[]> args = tokens(space < 0 ? "" : line.substring(space + 1));
        args.replaceAll(arg -> arg[0].equals("w") && vars.containsKey(arg[1]) ? new String[]{"w", vars.get(arg[1])} : arg);
        int dot = target.indexOf('.');
        if (dot < 0) {
            throw new IllegalArgumentException("no native module for '" + target + "'");
        }
        Method method = js.method(target.substring(0, dot), target.substring(dot + 1));
        Class<?>[] types = method.getParameterTypes();
        boolean takesPromise = types.length > 0 && types[types.length - 1] == Promise.class;
        if (args.size() != types.length - (takesPromise ? 1 : 0)) {
            throw new IllegalArgumentException(target + " takes " + (types.length - (takesPromise ? 1 : 0))
                    + " argument(s), the line has " + args.size());
        }
        Object[] values = new Object[args.size()];
        for (int i = 0; i < args.size(); i++) {
            values[i] = convert(args.get(i), types[i]);
        }
        System.out.println("  " + js.invoke(js.module(target.substring(0, dot)), method, values));
    }

    private void platform(Application app, String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "inbox":
                inbox(new JSONObject(rest));
                System.out.println("  the server holds the message");
                break;
            case "push":
                push(app, new JSONObject(rest));
                break;
            case "adtracking":
                AdvertisingIdClient.setLimitAdTrackingEnabled("limited".equals(rest));
                System.out.println("  ad tracking " + ("limited".equals(rest) ? "limited" : "allowed"));
                break;
            case "signin":
                String[] tokens = StandInServer.start().accounts.issue(rest);
                vars.put("$access", tokens[0]);
                vars.put("$refresh", tokens[1]);
                System.out.println("  the app's backend signed " + rest + " in ($access, $refresh)");
                break;
            case "browse":
                try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(rest).build()).execute()) {
                    System.out.println("  " + page.code() + " " + page.body().string());
                }
                break;
            case "fit":
                fit(app, new JSONObject(rest));
                System.out.println("  Google Fit holds it");
                break;
            case "job":
                String[] job = rest.split("\\s+");
                System.out.println("  " + StandInServer.start().fitnessApi.createJob(job[0], job[1], day(job[2], "00:00"),
                        day(job[3], "00:00")));
                break;
            case "synced":
                long until = System.currentTimeMillis() + 1000 * Long.getLong("timeout", 30);
                while (StandInServer.start().fitnessApi.jobs(rest).stream().anyMatch(j -> j.get("status").getAsString()
                        .equals("ClientReady")) && System.currentTimeMillis() < until) {
                    Js.idle();
                    Thread.sleep(10);
                }
                StandInServer.start().fitness.days(rest).forEach((date, d) -> System.out.println("  " + date + ": " + d.steps
                        + " steps, " + d.sleepMinutesInBed + " min in bed, " + d.sleepMinutesAsleep + " asleep, sedentary/light/"
                        + "moderate/vigorous " + d.sedentaryMinutes + "/" + d.lightMinutes + "/" + d.moderateMinutes + "/"
                        + d.vigorousMinutes + " min, heart rates " + d.heartRates));
                StandInServer.start().fitnessApi.jobs(rest).forEach(j -> System.out.println("  " + j.get("_id").getAsString()
                        + " " + j.get("jobType").getAsString() + " " + j.get("status").getAsString()));
                break;
            default:
                throw new IllegalArgumentException("unknown platform line '" + parts[0] + "'");
        }
    }

    /** A fitness app or sensor writes a reading, or a sleep app a night with its segments, into Google Fit. */
    private static void fit(Application app, JSONObject json) throws Exception {
        String end = json.getString("end");
        String day = json.getString("day");
        long start = night(day, json.getString("start"), end);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(app);
        if (json.getString("type").equals("sleep")) {
            DataSource source = source(DataType.TYPE_SLEEP_SEGMENT);
            DataSet.Builder stages = DataSet.builder(source);
            JSONArray segments = json.optJSONArray("segments");
            for (int i = 0; segments != null && i < segments.length(); i++) {
                JSONArray segment = segments.getJSONArray(i);
                stages.add(DataPoint.builder(source).setField(Field.FIELD_SLEEP_SEGMENT_TYPE, segment.getInt(0))
                        .setTimeInterval(night(day, segment.getString(1), end), night(day, segment.getString(2), end), TimeUnit.MILLISECONDS).build());
            }
            SessionInsertRequest.Builder night = new SessionInsertRequest.Builder().setSession(new Session.Builder().setName("night")
                    .setActivity(FitnessActivities.SLEEP).setStartTime(start, TimeUnit.MILLISECONDS)
                    .setEndTime(night(day, end, end), TimeUnit.MILLISECONDS).build());
            if (segments != null) night.addDataSet(stages.build());
            Fitness.getSessionsClient(app, account).insertSession(night.build());
            return;
        }
        DataType type = json.getString("type").equals("steps") ? DataType.TYPE_STEP_COUNT_DELTA
                : json.getString("type").equals("activity") ? DataType.TYPE_ACTIVITY_SEGMENT : DataType.TYPE_HEART_RATE_BPM;
        DataPoint.Builder point = DataPoint.builder(source(type)).setTimeInterval(start, night(day, end, end), TimeUnit.MILLISECONDS);
        if (type == DataType.TYPE_HEART_RATE_BPM) point.setField(Field.FIELD_BPM, (float) json.getDouble("value"));
        else point.setField(type.getFields().get(0), json.getInt("value"));
        Fitness.getHistoryClient(app, account).insertData(DataSet.builder(source(type)).add(point.build()).build());
    }

    private static DataSource source(DataType type) {
        return new DataSource.Builder().setDataType(type).setAppPackageName("com.example.fitnessapp").setStreamName("start").build();
    }

    /** The time on the day that many days from today, or on the evening before when it is later than the end. */
    private static long night(String days, String time, String end) {
        LocalDate date = LocalDate.now().plusDays(Integer.parseInt(days));
        LocalTime at = LocalTime.parse(time);
        return (at.isAfter(LocalTime.parse(end)) ? date.minusDays(1) : date).atTime(at).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The ISO instant of the time on the day that many days from today. */
    private static String day(String days, String time) {
        return Instant.ofEpochMilli(night(days, time, time)).toString();
    }

    private static void inbox(JSONObject json) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, String> customKeys = null;
        JSONObject keys = json.optJSONObject("customKeys");
        if (keys != null) {
            customKeys = new HashMap<>();
            for (Iterator<String> it = keys.keys(); it.hasNext(); ) {
                String key = it.next();
                customKeys.put(key, keys.getString(key));
            }
        }
        Date send = json.has("sendDateUtc") ? format.parse(json.getString("sendDateUtc")) : null;
        Date start = json.has("startDateUtc") ? format.parse(json.getString("startDateUtc")) : null;
        InboxMessageManager.addServerMessage(new InboxMessage(json.getString("id"), json.optString("subject", null),
                json.optString("title", null), json.optString("alert", null), json.optString("url", null),
                json.optString("custom", null), json.optString("sound", null), send, start, customKeys));
    }

    /** Delivers a data message to the service that takes MESSAGING_EVENT with the highest priority, as FCM does. */
    private void push(Application app, JSONObject json) throws Exception {
        ResolveInfo best = null;
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0)) {
            if (best == null || info.priority > best.priority) {
                best = info;
            }
        }
        Bundle message = new Bundle();
        message.putString("from", app.getString(app.getResources()
                .getIdentifier("gcm_defaultSenderId", "string", app.getPackageName())));
        message.putString("google.message_id", "start-push-" + (++pushes));
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            message.putString(key, json.getString(key));
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int shown = shadowOf(notifications).getAllNotifications().size();
        int events = react.getReactContext().getDeviceEvents().size();
        Service service = Robolectric.buildService(Class.forName(best.serviceInfo.name).asSubclass(Service.class))
                .create().get();
        ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage(message));
        Js.idle();
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        for (Notification n : all.subList(shown, all.size())) {
            System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " (tap opens "
                    + (n.contentIntent == null ? "nothing" : shadowOf(n.contentIntent).getSavedIntent().getComponent()
                    .getShortClassName()) + ")");
        }
        List<Map.Entry<String, Object>> received = react.getReactContext().getDeviceEvents();
        for (Map.Entry<String, Object> event : received.subList(events, received.size())) {
            System.out.println("  JS event " + event.getKey() + ": " + event.getValue());
        }
    }

    /** Splits the arguments: {"q", text} quoted, {"w", word} bare, {"j", json} a JSON object. */
    static List<String[]> tokens(String s) {
        List<String[]> tokens = new ArrayList<>();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '"') {
                StringBuilder text = new StringBuilder();
                for (i++; i < s.length() && s.charAt(i) != '"'; i++) {
                    text.append(s.charAt(i) == '\\' && i + 1 < s.length() ? s.charAt(++i) : s.charAt(i));
                }
                if (i >= s.length()) {
                    throw new IllegalArgumentException("unclosed quote");
                }
                i++;
                tokens.add(new String[]{"q", text.toString()});
            } else if (c == '{') {
                int depth = 0;
                int startAt = i;
                boolean inString = false;
                for (; i < s.length(); i++) {
                    char d = s.charAt(i);
                    if (inString) {
                        if (d == '\\') {
                            i++;
                        } else if (d == '"') {
                            inString = false;
                        }
                    } else if (d == '"') {
                        inString = true;
                    } else if (d == '{') {
                        depth++;
                    } else if (d == '}' && --depth == 0) {
                        break;
                    }
                }
                if (i >= s.length()) {
                    throw new IllegalArgumentException("unclosed JSON object");
                }
                tokens.add(new String[]{"j", s.substring(startAt, ++i)});
            } else {
                int startAt = i;
                while (i < s.length() && !Character.isWhitespace(s.charAt(i))) {
                    i++;
                }
                tokens.add(new String[]{"w", s.substring(startAt, i)});
            }
        }
        return tokens;
    }

    private static Object convert(String[] token, Class<?> type) throws Exception {
        if (type == ReadableMap.class && token[0].equals("j")) {
            return map(new JSONObject(token[1]));
        }
        if (type == String.class && !token[0].equals("j")) {
            return token[0].equals("w") && token[1].equals("null") ? null : token[1];
        }
        if (token[0].equals("w")) {
            if ((type == boolean.class || type == Boolean.class) && token[1].matches("true|false")) {
                return Boolean.parseBoolean(token[1]);
            }
            if (type == int.class || type == Integer.class) {
                return Integer.parseInt(token[1]);
            }
            if (type == double.class || type == Double.class) {
                return Double.parseDouble(token[1]);
            }
        }
        throw new IllegalArgumentException("'" + token[1] + "' is not a " + type.getSimpleName());
    }

    private static WritableNativeMap map(JSONObject json) throws Exception {
        WritableNativeMap map = new WritableNativeMap();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = json.get(key);
            if (value == JSONObject.NULL) {
                map.putNull(key);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof JSONObject) {
                map.putMap(key, map((JSONObject) value));
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else {
                throw new IllegalArgumentException("arrays are not taken in call files ('" + key + "')");
            }
        }
        return map;
    }
}
