package com.obreria.receiver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.ky.IKyDeviceManagementService;
import android.os.ky.KyDeviceManager;

import com.obreria.stubs.KteTools;
import com.obreria.stubs.KyDeviceService;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Plays the box around the app in Robolectric: the device stand-ins, the player's launcher entry,
 * and the services Android would create when the app starts them.
 */
public final class Host {
    public static final String PLAYER = "com.obreria.player";
    public static final ComponentName WELCOME = new ComponentName(PLAYER, "com.obreria.player.activity.WelcomeActivity");
    public static final File STUB_LOG = new File(System.getenv().getOrDefault("STUB_LOG", "/tmp/obreria-stubs.log"));

    private Host() {
    }

    /** Registers the device stand-ins (KY service, kte tools) and the player, and forgets the app's cached device manager. */
    public static Application boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KyDeviceService.CALLS.clear();
        ShadowServiceManager.addBinderService("ky_device_management", IKyDeviceManagementService.class, KyDeviceService.create());
        setStatic(KyDeviceManager.class, "kyManager", null);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(WELCOME);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(WELCOME, launcher);
        KteTools.REQUESTS.clear();
        Intent kte = new Intent("com.kte.interfacesettings.aidl").setPackage("com.kte.interfacesettings");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(kte,
                new ComponentName("com.kte.interfacesettings", "com.kte.interfacesettings.ToolsService"), new KteTools());
        Files.deleteIfExists(STUB_LOG.toPath());
        return app;
    }

    /** Puts the default time zone back after each test, for tests that move it. */
    public static TestRule keepsTimeZone() {
        return new ExternalResource() {
            private TimeZone zone;

            @Override
            protected void before() {
                zone = TimeZone.getDefault();
            }

            @Override
            protected void after() {
                TimeZone.setDefault(zone);
            }
        };
    }

    /** Sets the default time zone so that the local clock reads 12:00:00 now. */
    public static void useNoon() {
        long day = 24 * 3_600_000L;
        long sinceMidnightUtc = Math.floorMod(System.currentTimeMillis(), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (day / 2 - sinceMidnightUtc), "noon"));
    }

    /** Lets queued broadcasts run, then creates and starts each service the app asked for. */
    public static List<Service> runStartedServices(Application app) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        List<Service> services = new ArrayList<>();
        ShadowApplication shadow = shadowOf(app);
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
            if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
                continue;
            }
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return services;
    }

    /** Sets a whole-hour default time zone in which the local hour is 12 now. */
    public static void useNoonHour() {
        int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset)));
    }

    /** Lets queued broadcasts run, then gives the actions of all the app has broadcast. */
    public static List<String> sentActions(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    public static String stubLog() throws IOException {
        return STUB_LOG.exists() ? new String(Files.readAllBytes(STUB_LOG.toPath())) : "";
    }

    public static Object field(Object target, String name) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
