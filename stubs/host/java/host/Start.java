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
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;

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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import standin.StandInServer;

@RunWith(DeviceRunner.class)
public class Start {
    private Js js;
    private ReactInstanceManager react;
    private int pushes;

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
            default:
                throw new IllegalArgumentException("unknown platform line '" + parts[0] + "'");
        }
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
