/*
 * Holds the app's shared static state and drives its startup, server sync and order sending.
 * startApp must run first: it loads configuration, opens the local databases, builds an empty
 * current sale and starts a one-second timer. On each tick, unless a server load is in progress,
 * the timer drops expired sales, sends the queue in ventas and ticks the registered timer tasks.
 * comandar turns the current sale into a text payload, moves it onto that queue and starts a fresh
 * sale; sendData posts each unsent entry, and ventasEnError offers to fix or discard rejected
 * ones. loadExternalData refreshes permissions, catalog and settings on a worker thread, then
 * updates the UI on the main thread.
 */
package ar.zenneria.gestionargastronomia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.room.Room;

import ar.zenneria.gestionargastronomia.ar.zenneria.comandamovil.utiles.Utiles;
import ar.zenneria.gestionargastronomia.db.AppDatabase;
import ar.zenneria.gestionargastronomia.db.Db;
import ar.zenneria.gestionargastronomia.db.GruposObservaciones;
import ar.zenneria.gestionargastronomia.db.GruposObservacionesOpciones;
import ar.zenneria.gestionargastronomia.db.GruposObservacionesProductos;
import ar.zenneria.gestionargastronomia.db.Mesa;
import ar.zenneria.gestionargastronomia.db.Mozos;
import ar.zenneria.gestionargastronomia.db.NetRecordset;
import ar.zenneria.gestionargastronomia.db.Observacion;
import ar.zenneria.gestionargastronomia.db.Rubro;
import ar.zenneria.gestionargastronomia.db.Salones;
import ar.zenneria.gestionargastronomia.db.Venta;
import ar.zenneria.gestionargastronomia.gui.ObservacionesPlatos;
import ar.zenneria.gestionargastronomia.gui.Plano;
import ar.zenneria.gestionargastronomia.gui.SeleccionaRubroYPlato;
import ar.zenneria.gestionargastronomia.gui.SelectEPB;
import ar.zenneria.gestionargastronomia.gui.Settings;
import ar.zenneria.gestionargastronomia.gui.TransferirMesa;
import ar.zenneria.gestionargastronomia.process.RunnableTimed;

import com.synerex.Objetos.Reservas;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import multiserver.REST;
import multiserver.rmi_client;

import org.json.JSONArray;
import org.json.JSONObject;

public class Globals {
    public static final int TIMER_PLANO = 1;
    public static final int TIMER_EPB = 2;
    public static final int TIMER_VENTA = 3;
    /**
     * Category list, parsed from rubros.txt by cargaRubros or from the server reply in
     * loadExternalData.
     */
    public static List<Rubro> datosRubros;
    public static ServerDiscovery serverDiscovery = new ServerDiscovery();
    /**
     * Guards startApp, so the lifecycle listener, databases and timer are set up only once per
     * process.
     */
    public static boolean bgProcessesStarted;
    public static int position;
    public static Context context;
    public static SQLiteDatabase cn;
    public static Db db;
    public static boolean dbchecked;
    public static boolean updateChecked;
    /**
     * Set when an activity pauses and cleared when one resumes; the 5-second check in
     * onActivityPaused reads it to decide whether the waiter must log in again.
     */
    public static boolean appExited;

    public static void startApp(Activity activity) {
        if (bgProcessesStarted) return;

        Configuracion.loadconfig(activity);

        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                appExited = false;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                appExited = true;
                //Si en los próximos 5 segundos no se retoma el foco desde una activity el mozo tendrá que loguearse de nuevo
                // The timer's thread ends once its one task has run.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Moving between activities pauses one and resumes the next well within
                        // the delay, so appExited is false again by now and the login stays valid.
                        if (appExited) mozoNeedLogin = true;
                        timer.cancel();
                    }
                }, 5000);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // The queue must exist before the timer starts, because removeExpired iterates it without
        // a null check. The timer thread iterates it while the main thread adds and removes
        // sales, so each loop walks its own snapshot.
        ventas = new CopyOnWriteArrayList<>();
        bgProcessesStarted = true;
        context = activity.getApplicationContext();

        // checkdb runs before the connection cn is taken from db; cn stays open until finish
        // closes it.
        db = new Db(context, "comandaMovil", null, 1);
        db.checkdb();
        cn = db.getReadableDatabase();

        // A separate Room database; fallbackToDestructiveMigration makes Room drop and recreate
        // its tables when the schema version changes without a migration, instead of failing.
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "comandamovil2.db")
                .fallbackToDestructiveMigration()
                .build();

        // Reads the categories cached on disk, so the catalog is available before any server sync.
        cargaRubros();

        // The placeholder table "-" marks a sale not yet tied to a real table; EPoBactual then
        // points at this sale's starters list.
        venta = new Venta();
        venta.setMesa(new Mesa("-"));
        EPoBactual = venta.getEntradas();
        mesas = Mesa.getMesas();
        // Permissions start from the values last saved locally; getPermisos overwrites them after
        // a server load.
        permiteVtaEspecial = Configuracion.getSetting("permite_vta_especial", "0").equals("1");
        permiteTransferir = Configuracion.getSetting("permite_transferir", "0").equals("1");
        mozoConPin = Configuracion.getSetting("mozos", "0").equals("1");

        // Timer runs its tasks on its own thread; the first tick comes one second after start and
        // then one every second.
        new Thread() {
            public void run() {
                System.out.println("Background Thread Running");
                procesarColaSalida = new Timer();
                procesarColaSalida.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // While loadExternalData is working, every tick is skipped entirely, so
                        // nothing is sent or expired until that flag is cleared.
                        if (!loadingDataFromServer) {
                            Globals.removeExpired();
                            Globals.sendData();
                            for (RunnableTimed task : timerTasks) {
                                if (task != null) task.timerTick();
                            }
                        }
                    }
                }, 1000L, 1000L);

            }
        }.start();
    }

    public static void finish() {
        // Closes only the SQLite connection; the Room database is left open.
        cn.close();
    }

    public static void cargaRubros() {
        // Parses the same text that loadExternalData writes to rubros.txt.
        datosRubros = Rubro.getRubros(Utiles.readFromFile(context, "rubros.txt"));
    }

    public static void getRemoteSettings() throws Exception {
        // Each row of the reply is pipe-separated, with the second field as key and the third as
        // value, saved with an rm_ prefix; for example, row "7|IVA|21" saves rm_IVA = 21. Rows
        // with fewer than three fields are ignored.
        String result = NetRecordset.getRecordset("Select * from registry", 20);
        for (String row : result.split("\n")) {
            String[] fields = row.split("\\|");
            if (fields.length > 2) {
                Configuracion.saveSetting("rm_" + fields[1], fields[2]);
            }
        }
    }

    public static void loadExternalData(Activity activity, Runnable onFinish) {

        // Checks only the connected flag of rmi_client; no request is made here.
        if (!net_ok()) {
            Funciones.msgbox("Sin conexion, intente nuevamente", activity);
            return;
        }

        // Keeping the screen on stops the device sleeping during a long load; both outcome paths
        // clear the flag again.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Funciones.showWait("Cargando datos del servidor...", activity);
        // Pauses the send timer's work; the flag is cleared on the main thread after both success
        // and failure.
        loadingDataFromServer = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The steps run in this order, and the first exception skips the rest, so data
                    // loaded before the failure is kept while later steps keep their old data.
                    getPermisos();
                    Plato.traerDatosPlatos();
                    getRemoteSettings();
                    Mozos.traerDatos();
                    new GruposObservaciones().cargarDatosRemotosEnDb(context);
                    new GruposObservacionesOpciones().cargarDatosRemotosEnDb(context);
                    new GruposObservacionesProductos().cargarDatosRemotosEnDb(context);
                    new Mesa().cargarDatosRemotosEnDb(context);
                    new Salones().cargarDatosRemotosEnDb(context);
                    // The categories are also cached to rubros.txt, so cargaRubros can restore
                    // them on the next start without the server.
                    String rubros = rmi_client.frmRubros();
                    Utiles.writeToFile(rubros, "rubros.txt", context);
                    datosRubros = Rubro.getRubros(rubros);

                    // UI work goes back to the main thread; the login prompt appears only when the
                    // waiter must log in again and PIN login is enabled.
                    Funciones.runOnMain(() -> {
                        Funciones.hideWait();
                        if (Plano.updateSalones != null) Plano.updateSalones.run();
                        mesas = Mesa.getMesas();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if (mozoNeedLogin && mozoConPin)
                            MozosLogin.show(activity);
                        loadingDataFromServer = false;
                        if (onFinish != null) onFinish.run();
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // On failure the table list is still reloaded locally, and onFinish still runs
                    // before the error toast is shown.
                    Funciones.runOnMain(() -> {
                        Funciones.hideWait();
                        mesas = Mesa.getMesas();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        loadingDataFromServer = false;
                        if (onFinish != null) onFinish.run();
                        Funciones.showToast("Error trayendo datos: " + ex.getLocalizedMessage(), activity);
                    });
                }
            }
        }).start();
    }

    public static void showConfiguracion(Activity activity) {
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
        context.startActivity(new Intent(context.getApplicationContext(), Settings.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void getPermisos() throws Exception {

        // Asks the users endpoint for the record named mozos; the first element's transferir,
        // permite_vta_especial and mozos fields, each "1" for on, are saved and mirrored into the
        // static flags.
        String result = new REST().httpGet(
                rmi_client.remoteHost + "v1/users?apodo=mozos"
        );

        JSONArray obj = new JSONArray(result);
        if (obj.length() > 0) {
            JSONObject row = obj.getJSONObject(0);
            Configuracion.saveSetting("permite_transferir", row.getString("transferir"));
            permiteTransferir = row.getString("transferir").equals("1");
            Configuracion.saveSetting("permite_vta_especial", row.getString("permite_vta_especial"));
            permiteVtaEspecial = row.getString("permite_vta_especial").equals("1");
            Configuracion.saveSetting("mozos", row.getString("mozos"));
            mozoConPin = row.getString("mozos").equals("1");
        } else {
            Configuracion.saveSetting("permite_transferir", "0");
            permiteTransferir = false;
            Configuracion.saveSetting("permite_vta_especial", "0");
            permiteVtaEspecial = false;
            Configuracion.saveSetting("mozos", "0");
            mozoConPin = false;
        }

    }

    /**
     * The one-second send timer started by startApp.
     */
    private static Timer procesarColaSalida;
    public static String commandName = "";
    public static String commandParameters;
    public static String lastError = "";
    public static String datosenviar = "";
    public static boolean permiteVtaEspecial;
    public static boolean permiteTransferir;
    public static int interval;
    public static int idx_plato_seleccionado;
    /**
     * Slots for tasks ticked once a second by the send timer; empty slots are null and skipped.
     */
    public static RunnableTimed[] timerTasks = new RunnableTimed[4];
    /**
     * Queue of sales waiting to be sent or shown as rejected; startApp creates it as a
     * copy-on-write list.
     */
    public static List<Venta> ventas;
    public static String captionEPoB = "Pedido";
    public static int color;
    /**
     * The sale being edited; comandar queues it and replaces it with a new one.
     */
    public static Venta venta;
    /**
     * Points at the current sale's list that the dish screens edit; it is reset whenever venta is
     * replaced.
     */
    public static List<Plato> EPoBactual;
    public static List<Mesa> mesas;
    public static boolean socketInUse;
    public static boolean activityFirstTime = true;
    public static boolean cubiertosObligatorio = false;
    public static String _datos;
    public static confirmarcierre _confirmarcierre;
    public static Funciones _funciones;
    public static boolean isDialogShowing;
    public static AppDatabase appDatabase;
    public static Mozos mozoActual;
    public static String nroMozo = "1";
    public static boolean mozoConPin;
    /**
     * Starts true so the first load asks for a login when PIN login is on; it is set again after 5
     * seconds away from the app.
     */
    public static boolean mozoNeedLogin = true;
    /**
     * While true, the send timer's ticks do nothing.
     */
    public static boolean loadingDataFromServer;

    /**
     * Expiry is stamped at every send attempt, so a sale is dropped one hour (3600000 ms) after
     * its last attempt, whether sent or not. Sales never attempted have a null expiry and are
     * kept. The loop walks a snapshot, so removing from the list during it is safe.
     */
    public static void removeExpired() {
        //Limpieza de ventas cuyo ultimo intento de envio fue hace mas de 1 hora
        long limite = System.currentTimeMillis() - 3600000;
        Venta v;
        Iterator<Venta> iterator = ventas.iterator();
        while (iterator.hasNext()) {
            v = iterator.next();
            if (v.getExpiry() != null && v.getExpiry().getTime() < limite)
                ventas.remove(v);
        }
    }

    public static boolean mensajeVersionVieja = false;

    public static void sendData() {

        // ventas is null until startApp runs.
        if (ventas == null || ventas.size() == 0) return;

        // Lists each sale still waiting to be sent and not under correction; two unsent tables A
        // and B give "Enviando: A\nEnviando: B\n".
        StringBuilder newStatusBuffer = new StringBuilder();
        for (Venta v : ventas) {
            if (!v.sent && !v.corrigiendo) {
                newStatusBuffer.append("Enviando: ");
                newStatusBuffer.append(v.getMesa().getNombre());
                newStatusBuffer.append("\n");
            }
        }

        showSendChange(newStatusBuffer.toString());

        String resultado;
        boolean todas_las_ventas_enviadas = true;

        for (Venta v : ventas) {
            if (!v.sent) {
                // Stamping the expiry here starts the one-hour countdown used by removeExpired.
                v.setExpiry(new Date());

                // Posts the payload built by comandar, tagged with the sale's timestamp.
                resultado = rmi_client.COMANDA(v.dataToSend, String.valueOf(v.getTimestamp()));
                System.out.println("Envio comanda, datos recibidos:" + resultado);

                // A null reply ends the whole pass; the remaining sales wait for the next tick,
                // and ventasEnError is not reached.
                if (resultado == null) return;
                // An empty or "Error" reply leaves sent false, so the sale is retried on the next
                // tick. Any other reply marks it sent. Only COMANDA_OK counts as accepted; any
                // other reply is kept as the error text and flags the sale for ventasEnError.
                if (!resultado.equals("") && !resultado.equals("Error")) {

                    v.sent = true;
                    v.estadoError = resultado;
                    if (resultado.trim().equals("COMANDA_OK")) {
                        v.enError = false;
                        showSendChange(newStatusBuffer + "Mesa: " + v.getMesa().getNombre() + " recibido.");
                    } else {
                        v.enError = true;
                        v.estadoError = resultado;
                        showSendChange(newStatusBuffer + "Mesa: " + v.getMesa().getNombre() + " " + v.estadoError);
                    }
                }
                todas_las_ventas_enviadas = false;
            }
        }

        // The status line is cleared only when no sale in the list was unsent at the start of this
        // pass.
        if (todas_las_ventas_enviadas && !newStatus.isEmpty()) {
            showSendChange("");
        }

        ventasEnError();
    }

    public static void ventasEnError() {

        // Nothing is offered while isDialogShowing is set.
        if (isDialogShowing) return;

        // Acts only while the floor-plan screen is running, and posts a dialog for the first
        // rejected sale it finds, then returns.
        if (Plano.activity != null && Plano.mIsRunning) {
            for (Venta v : ventas) {
                if (v.enError) {
                    Funciones.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            Funciones.yesNoBox("MESA: " + v.getMesa().getNombre() + "\n\n" +
                                            v.estadoError + "\n\n¿Desea corregirlo?\n\n" +
                                            "En caso de no corregirlo se descartará la adición",
                                    new Runnable() {//Si acepta que corrija
                                        @Override
                                        public void run() {
                                            // Accepting makes the rejected sale the current one
                                            // again and takes it off the queue; corrigiendo keeps
                                            // it out of the sending status list, and the
                                            // sTresBloques setting decides which dish screen
                                            // opens.
                                            v.corrigiendo = true;
                                            venta = v;
                                            venta.setTimestamp(new Date().getTime());
                                            EPoBactual = v.getEntradas();
                                            ventas.remove(v);
                                            venta.setMesa(v.getMesa());
                                            if (Configuracion.getSetting("sTresBloques", "0").equals("1")) {
                                                SelectEPB.show(Plano.activity);
                                            } else {
                                                SeleccionaRubroYPlato.show(Plano.activity);
                                            }
                                        }
                                    }, //Si cancela la corrección
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Declining discards the sale from the queue.
                                            ventas.remove(v);
                                        }
                                    }, Plano.activity);

                        }
                    });
                    sendQueueRunning = false;
                    return;
                }
            }
        }
    }

    public static boolean sendQueueRunning;
    public static Runnable onSendStatusChange;

    public static String newStatus;

    /**
     * newStatus is stored only when a listener exists; the listener runs on the main thread and
     * reads it from there.
     */
    public static void showSendChange(String _newStatus) {
        if (onSendStatusChange != null) {
            newStatus = _newStatus;
            Funciones.runOnMain(new Runnable() {
                @Override
                public void run() {
                    onSendStatusChange.run();
                }
            });
        }
    }

    public static void comandar(Runnable success, Activity activity, int options) {

        // The header line is table|waiter|covers; a reservation cancel or confirm sends only that
        // line with a marker, e.g. "12|3|4|COM_ANULAR_RESERVA\n".
        if (options == Reservas.COM_ANULAR_RESERVA) {
            datosenviar = venta.getMesa().getNombre() + "|" + venta.getMozo() + "|" + venta.getCubiertos() + "|COM_ANULAR_RESERVA\n";
        } else if (options == Reservas.COM_CONFIRMAR_RESERVA) {
            datosenviar = venta.getMesa().getNombre() + "|" + venta.getMozo() + "|" + venta.getCubiertos() + "|COM_CONFIRMAR_RESERVA\n";
        } else {
            datosenviar = venta.getMesa().getNombre() + "|" + venta.getMozo() + "|" + venta.getCubiertos() + "\n";

            // Every dish whose state is not 5 adds one line with a prefix: E for starters, P for
            // mains, V for drinks. One starter and one drink give "12|3|4\nE|k1\nV|k2\n".
            for (Plato p : Observacion.extraerAdicionales(venta.getEntradas()))
                if (p.getEstado() != 5)
                    datosenviar += "E|" + p.getUKey() + "\n";

            for (Plato p : Observacion.extraerAdicionales(venta.getPrincipales()))
                if (p.getEstado() != 5)
                    datosenviar += "P|" + p.getUKey() + "\n";

            for (Plato p : Observacion.extraerAdicionales(venta.getBebidas()))
                if (p.getEstado() != 5)
                    datosenviar += "V|" + p.getUKey() + "\n";
        }
        venta.dataToSend = datosenviar;
        // Resetting the flags makes sendData treat the sale as new, including one coming back from
        // correction.
        venta.sending = false;
        venta.sent = false;
        venta.corrigiendo = false;
        venta.setTimestamp(new Date().getTime());
        ventas.add(venta);

        Mesa mesaActual = venta.getMesa();
        // The replacement sale keeps the same table unless options is COM_OTROS, which returns it
        // to the placeholder table.
        venta = new Venta();
        venta.setTimestamp(new Date().getTime());
        if (options == Reservas.COM_OTROS)
            venta.setMesa(new Mesa("-"));
        else
            venta.setMesa(mesaActual);
        EPoBactual = venta.getEntradas();
        // success runs on the caller's thread before the toast is posted.
        if (success != null) success.run();

        Funciones.runOnMain(new Runnable() {
            @Override
            public void run() {
                Funciones.showToast("Enviando ...", activity);
            }
        });
    }

    public static String clickedView = "";

    public static void checkUpdate(Activity activity, Runnable onFinish) {

        //Si la version instalada no es la registrada, sincronizamos los datos
        if (updateChecked) return;
        // Set before any check, so the version test runs at most once per process.
        updateChecked = true;

        if (activityFirstTime) {
            activityFirstTime = false;
            // On a version mismatch the new version is saved before the load starts, so the load
            // is not repeated on the next start even if it fails or there is no connection.
            if (!Configuracion.getSetting("VERSIONREGISTRADA", "0").equals(String.valueOf(Funciones.getVersionNumber()))) {
                System.out.println("Sincronizar Datos Automaticamente, version:" + String.valueOf(Funciones.getVersionNumber()));
                Configuracion.saveSetting("VERSIONREGISTRADA", String.valueOf(Funciones.getVersionNumber()));
                loadExternalData(activity, onFinish);
            }
        }
    }

    /**
     * Reports only the client's connected flag.
     */
    public static boolean net_ok() {
        return rmi_client.connected;
    }

    public static String _platoseleccionado = "";
    public static String _rubroseleccionado = "";

    public static void showOpciones(int index, List<Plato> lista, Activity activity) {
        // The chosen dish reaches the options screen through a static field, not through the
        // intent.
        ObservacionesPlatos.producto = lista.get(index);
        activity.startActivity(new Intent(activity, ObservacionesPlatos.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void Transferir(Activity activity, Mesa mesa, Runnable onCompleted) {
        TransferirMesa.show(() -> {
            // A destination with state 1, which the prompt describes as open with dishes, needs
            // confirmation to merge; otherwise the request is sent at once.
            if (TransferirMesa.value.getEstado() == 1) {
                Funciones.yesNoBox("Esta mesa esta abierta y tiene platos adicionados, las mesas se juntaran esta seguro?", () -> {
                    TransferirE1(activity, onCompleted);
                }, null, activity);
            } else
                TransferirE1(activity, onCompleted);
        }, activity, mesa);
    }

    /**
     * The network call runs off the main thread. Any reply containing COMANDA_OK counts as
     * success; other replies are shown as-is, and no reply as "Sin conexion, reintente".
     */
    public static void TransferirE1(Activity activity, Runnable onCompleted) {
        Funciones.showWait("Enviando...", activity);
        new Thread(() -> {
            // Sends the current sale's header with the transfer marker and destination table name,
            // stamped with the current time.
            String mesaDestino = TransferirMesa.value.getNombre();
            String resp = rmi_client.COMANDA(
                    venta.getMesa().getNombre() + "|" + venta.getMozo() + "|" + venta.getCubiertos() + "|COM_TRANSFERIR_MESA_DESTINO|" + mesaDestino,
                    String.valueOf(new Date().getTime()));
            Funciones.runOnMain(() -> {
                Funciones.hideWait();
                if (resp != null && resp.contains("COMANDA_OK")) {
                    if (onCompleted != null)
                        onCompleted.run();
                    Funciones.showToast("Mesa Transferida correctamente", activity);
                } else {
                    Funciones.msgbox(resp == null ? "Sin conexion, reintente" : resp, activity);
                }
            });
        }).start();
    }
}
