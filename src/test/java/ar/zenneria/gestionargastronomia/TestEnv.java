package ar.zenneria.gestionargastronomia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.RestaurantServer;

/**
 * Test helper: the stand-in server on a free loopback port with IPSERVER pointing at it, settings
 * of the current application, and the main looper run until something shows.
 */
public final class TestEnv {
    public static RestaurantServer server;

    private TestEnv() {
    }

    /** Starts the stand-in server once per JVM and saves IPSERVER in this application's settings. */
    public static RestaurantServer startServer() throws Exception {
        if (server == null) server = RestaurantServer.start(0);
        settings("IPSERVER", "127.0.0.1:" + server.getPort());
        return server;
    }

    /** Saves key/value pairs in the settings file of the current application. */
    public static void settings(String... keyValues) {
        Configuracion.datadir = RuntimeEnvironment.getApplication().getFilesDir().toString();
        for (int i = 0; i < keyValues.length; i += 2) Configuracion.saveSetting(keyValues[i], keyValues[i + 1]);
    }

    /** Runs the main looper until the condition holds, for 20 seconds at most; returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
