/*
 * Part of the host (Robolectric as the device): a RobolectricTestRunner that also installs the content providers
 * the manifest declares before Application.onCreate, as Android does when it starts the app's process (Robolectric
 * leaves them out by default). So FirebaseInitProvider sets up the default FirebaseApp and androidx.startup's
 * InitializationProvider runs its initializers, as on a device. Each test is a new start of the app's process: the
 * SDK's and the log client's process-wide singletons, which keep the first Context they are given, begin empty as
 * they would.
 */
package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DeviceRunner extends RobolectricTestRunner {
    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        ClassLoader app = bootstrappedMethod.getDeclaringClass().getClassLoader();
        for (String[] singleton : new String[][]{{"network.AktivoApiClient", "mInstance"}, {"network.AktivoApiClient", "sharedCache"},
                {"utils.ConfigurationHelper", "instance"}, {"data.local.AktivoCoreDatabase", "INSTANCE"}}) {
            Field field = Class.forName("com.dravatro.aktivocore." + singleton[0], true, app).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // aktivoelk's ElkApiClient is held by a SingletonHolder that drops its creator once used: give it a new one.
        Class<?> elk = Class.forName("com.dravatro.aktivoelk.network.ElkApiClient", true, app);
        Constructor<?> make = elk.getDeclaredConstructor(Class.forName("android.content.Context", true, app));
        make.setAccessible(true);
        Object creator = Proxy.newProxyInstance(app, new Class<?>[]{Class.forName("kotlin.jvm.functions.Function1", true, app)},
                (proxy, invoked, args) -> make.newInstance(args[0]));
        Object holder = elk.getField("Companion").get(null);
        Field holderCreator = holder.getClass().getSuperclass().getDeclaredField("creator");
        Field holderInstance = holder.getClass().getSuperclass().getDeclaredField("instance");
        holderCreator.setAccessible(true);
        holderInstance.setAccessible(true);
        holderCreator.set(holder, creator);
        holderInstance.set(holder, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
