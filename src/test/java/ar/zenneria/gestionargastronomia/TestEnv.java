package ar.zenneria.gestionargastronomia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import ar.zenneria.gestionargastronomia.gui.Plano;
import ar.zenneria.gestionargastronomia.process.RunnableTimed;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import multiserver.rmi_client;
import stubserver.RestaurantServer;

/**
 * Test helper: the stand-in server on a free loopback port with IPSERVER pointing at it, settings
 * of the current application, and the main looper run until something shows.
 */
public final class TestEnv {
    public static RestaurantServer server;

    private TestEnv() {
    }

    /**
     * Starts a fresh stand-in server (stopping the last one) and saves IPSERVER in this
     * application's settings, with the consent screen already answered.
     */
    public static RestaurantServer startServer() throws Exception {
        if (server != null) server.stop();
        server = RestaurantServer.start(0);
        settings("IPSERVER", "127.0.0.1:" + server.getPort(), "remoteLogShow", "1");
        return server;
    }

    /**
     * Starts the launcher activity Plano and runs the main looper until the first connection has
     * loaded the server's data (the salon buttons show).
     */
    public static Plano startPlano() throws Exception {
        Plano plano = Robolectric.buildActivity(Plano.class).setup().get();
        ViewGroup salones = plano.findViewById(R.id.salonesPH);
        waitFor(() -> salones.getChildCount() > 1 && !Globals.loadingDataFromServer);
        return plano;
    }

    /**
     * The session lives in static fields that outlast a test method: this stops the send timer
     * and clears them, so that the next screen starts the app as a new process would.
     */
    public static void freshSession() throws Exception {
        Field timer = Globals.class.getDeclaredField("procesarColaSalida");
        timer.setAccessible(true);
        if (timer.get(null) != null) ((Timer) timer.get(null)).cancel();
        timer.set(null, null);
        Globals.bgProcessesStarted = false;
        Globals.dbchecked = false;
        Globals.updateChecked = false;
        Globals.activityFirstTime = true;
        Globals.mozoNeedLogin = true;
        Globals.mozoActual = null;
        Globals.loadingDataFromServer = false;
        Globals.isDialogShowing = false;
        Globals.mensajeVersionVieja = false;
        Globals._rubroseleccionado = "";
        Globals.onSendStatusChange = null;
        Globals.newStatus = null;
        Globals.timerTasks = new RunnableTimed[4];
        Plano.activity = null;
        Plano.mIsRunning = false;
        Plano.updateSalones = null;
        rmi_client.connected = false;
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
