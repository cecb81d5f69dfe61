/*
 * Part of the host (Robolectric as the device, this class as the JS side): launches the app's launcher activity
 * and calls native modules the way React Native's bridge does: a module found by name, one of its @ReactMethods
 * called on the bridge thread with a Promise, the main looper run until the promise settles. The start and the
 * tests call the app through it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

public final class Js {
    public final Application app;
    public final Activity activity;
    public final ReactInstanceManager react;
    private final ExecutorService bridge = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "mqt_native_modules");
        thread.setDaemon(true);
        return thread;
    });

    private Js(Application app, Activity activity) {
        this.app = app;
        this.activity = activity;
        this.react = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
    }

    /**
     * Starts the launcher activity of the application Robolectric created, as a tap on the app's icon does, on a
     * device that has the Play Store and Play services installed and a Google account added.
     */
    public static Js launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (String playPackage : new String[]{"com.android.vending", "com.google.android.gms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = playPackage;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        AccountManager.get(app).addAccountExplicitly(new Account("member@example.com", "com.google"), null, null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        idle();
        return new Js(app, activity);
    }

    /** Calls module.method(args..., promise) and waits for the promise (or the return of a method without one). */
    public Outcome call(String module, String method, Object... args) throws Exception {
        return invoke(module(module), method(module, method), args);
    }

    public NativeModule module(String name) {
        NativeModule module = react.getNativeModule(name);
        if (module == null) throw new IllegalArgumentException("no native module '" + name + "'");
        return module;
    }

    public Method method(String module, String name) {
        for (Method m : module(module).getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(ReactMethod.class)) return m;
        }
        throw new IllegalArgumentException("no @ReactMethod " + module + "." + name);
    }

    /** Calls the method on the bridge thread with the arguments (and a promise when it takes one). */
    public Outcome invoke(NativeModule module, Method method, Object[] args) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        boolean takesPromise = types.length > 0 && types[types.length - 1] == Promise.class;
        Outcome outcome = new Outcome();
        Object[] values = new Object[types.length];
        System.arraycopy(args, 0, values, 0, args.length);
        if (takesPromise) values[types.length - 1] = outcome;
        Future<?> invocation = bridge.submit(() -> {
            method.invoke(module, values);
            return null;
        });
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(Long.getLong("timeout", 30));
        while (!(invocation.isDone() && (!takesPromise || outcome.settled.getCount() == 0))
                && System.nanoTime() < deadline) {
            idle();
            outcome.settled.await(10, TimeUnit.MILLISECONDS);
        }
        idle();
        if (invocation.isDone()) {
            try {
                invocation.get();
            } catch (ExecutionException e) {
                Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
                outcome.settle(null, null, cause, "threw " + cause);
            }
        }
        if (!takesPromise && invocation.isDone() && outcome.settled.getCount() > 0) outcome.settle(null, null, null, "returned");
        return outcome;
    }

    /**
     * The host app's backend signed the member in (the stand-in backend issues the tokens) and the JS side hands the
     * tokens to the Aktivo module.
     */
    public Outcome signIn(String member) throws Exception {
        String[] tokens = StandInServer.start().accounts.issue(member);
        return call("Aktivo", "authenticateUser", member, tokens[0], tokens[1]);
    }

    /** Runs the main looper until the condition holds (what the app does without waiting itself); fails after 10 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** The JS side's promise: settles once and keeps how. */
    public static final class Outcome implements Promise {
        final CountDownLatch settled = new CountDownLatch(1);
        public volatile boolean resolved;
        public volatile Object value;
        public volatile Throwable error;
        public volatile String code;
        private volatile String text = "timed out: the promise did not settle";

        @Override
        public void resolve(Object value) {
            settle(true, value, null, "resolved " + (value instanceof String ? JSONObject.quote((String) value) : value));
        }

        @Override
        public void reject(Throwable throwable) {
            settle(false, null, throwable, "rejected " + throwable);
        }

        @Override
        public void reject(String code, Throwable throwable) {
            this.code = code;
            settle(false, null, throwable, "rejected " + code + ": " + throwable);
        }

        private synchronized void settle(Object resolvedFlag, Object value, Throwable error, String how) {
            if (settled.getCount() == 0) {
                System.out.println("  (settled again, ignored: " + how + ")");
                return;
            }
            this.resolved = Boolean.TRUE.equals(resolvedFlag);
            this.value = value;
            this.error = error;
            this.text = how;
            settled.countDown();
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
