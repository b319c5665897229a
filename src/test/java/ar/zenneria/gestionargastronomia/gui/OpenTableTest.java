package ar.zenneria.gestionargastronomia.gui;

import static ar.zenneria.gestionargastronomia.gui.PlanoServerTest.mensaje;
import static ar.zenneria.gestionargastronomia.gui.PlanoServerTest.mesa;
import static ar.zenneria.gestionargastronomia.gui.PlanoServerTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.TestEnv;
import ar.zenneria.gestionargastronomia.db.Mozos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.sql.ResultSet;
import java.util.concurrent.Executors;

import multiserver.rmi_client;

/** A tap on a table of the plan: reservation dialog, covers, state and earlier lines, waiter and covers rules. */
@RunWith(RobolectricTestRunner.class)
public class OpenTableTest {
    Plano plano;

    @Before
    public void start() throws Exception {
        TestEnv.freshSession();
        TestEnv.startServer();
    }

    /** Waits for the next screen Plano starts and gives its class. */
    Class<?> opened() throws Exception {
        // Peeking leaves the Intent in place while waiting. getNextStartedActivity then consumes
        // it, so the next call to opened waits for a newly started screen.
        assertTrue(TestEnv.waitFor(() -> shadowOf(plano).peekNextStartedActivity() != null));
        return Class.forName(shadowOf(plano).getNextStartedActivity().getComponent().getClassName());
    }

    static void comanda(String data) throws Exception {
        String ts = String.valueOf(System.nanoTime());
        // The nanoTime string gives each order a distinct second argument. The call runs on its
        // own thread and must answer COMANDA_OK.
        assertEquals("COMANDA_OK", Executors.newSingleThreadExecutor().submit(() -> rmi_client.COMANDA(data, ts)).get());
    }

    /** The reservation's estado on the server. */
    static String reserva(String nombre) {
        // Any failure, including no row for that name, gives an empty string, so a waitFor on the
        // result just keeps polling.
        try (ResultSet rs = TestEnv.server.getConnection().createStatement()
                .executeQuery("SELECT estado FROM reservas WHERE nombreCliente = '" + nombre + "'")) {
            rs.next();
            return rs.getString(1);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void openingATableBringsItsCoversStateAndEarlierLines() throws Exception {
        plano = PlanoServerTest.plano();
        // Table 2 gets an order with 3 covers and one line before it is tapped. Opening it reads
        // back 3 covers, state 1, and that line with state 5.
        comanda("2|1|3\nP|201|Bife de chorizo|6500.0|2.0|2|Jugoso|0|0\n");
        mesa(plano, "2").performClick();
        assertEquals(SeleccionaRubroYPlato.class, opened());
        assertEquals(3, Globals.venta.getCubiertos());
        assertEquals(1, Globals.venta.getEstado());
        assertEquals(1, Globals.venta.getEntradas().size());
        Plato p = Globals.venta.getEntradas().get(0);
        assertEquals("2.0 Bife de chorizo 6500.0 Jugoso 5",
                p.getCantidad() + " " + p.getNombre() + " " + p.getPrecio() + " " + p.getObservaciones() + " " + p.getEstado());

        // The setting is saved after Plano started and still changes the next tap: with
        // sTresBloques on, the table opens SelectEPB. Table 1 has no earlier lines.
        TestEnv.settings("sTresBloques", "1");
        mesa(plano, "1").performClick();
        assertEquals(SelectEPB.class, opened());
        assertEquals(0, Globals.venta.getEntradas().size());
    }

    @Test
    public void oneWaiterPerTableAndMandatoryCovers() throws Exception {
        // The UPDATE has no WHERE, so it sets every registry value to 1. That turns on both rules
        // this test checks: one waiter per table, and mandatory covers.
        sql("UPDATE registry SET valor = '1'");
        plano = PlanoServerTest.plano();
        comanda("2|1|3\nP|101|Empanada de carne|350.0|1.0|1||0|0\n");
        // Waiter 12 is not the waiter of table 2, so the tap only shows the message and starts no
        // screen.
        Globals.mozoActual = new Mozos();
        Globals.mozoActual.id = 12;
        mesa(plano, "2").performClick();
        assertTrue(TestEnv.waitFor(() -> mensaje().contains("Mesa adjudicada a otro mozo")));
        assertNull(shadowOf(plano).getNextStartedActivity());

        // The table's own waiter opens it; it already has its covers.
        Globals.mozoActual.id = 11;
        mesa(plano, "2").performClick();
        assertEquals(SeleccionaRubroYPlato.class, opened());

        // A free table with 0 covers asks for them first.
        mesa(plano, "1").performClick();
        // String.valueOf keeps the check from failing on a null title while the dialog is not yet
        // up.
        assertTrue(TestEnv.waitFor(() -> "Cubiertos:".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(plano).getNextStartedActivity());
        ((EditText) shadowOf(prompt).getView()).setText("4");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SeleccionaRubroYPlato.class, opened());
        assertEquals(4, Globals.venta.getCubiertos());

        // With the connection gone, preparing a table says so instead of waiting for ever.
        Configuracion.IPSERVER = "";
        rmi_client.connected = false;
        new ar.zenneria.gestionargastronomia.process.Mesa(plano).prepararMesa(() -> { }, () -> { });
        assertTrue(TestEnv.waitFor(() -> mensaje().contains("No fue posible conectarse con la mesa")));
    }

    /** Taps the table with a due reservation and answers the dialog with the given button. */
    void responderReserva(String cliente, int boton) throws Exception {
        // The reservation is on table 3. The wait lasts until the plan has put the client's name
        // on that table.
        MesaGUI m = mesa(plano, "3");
        assertTrue(TestEnv.waitFor(() -> cliente.equals(m.mesa.getNombreCliente())));
        m.performClick();
        // A condition that is already true makes waitFor idle the looper exactly once, so the
        // dialog fragment is attached before its view is looked up.
        TestEnv.waitFor(() -> true);
        View v = plano.getSupportFragmentManager().findFragmentByTag("dialog").requireView();
        assertTrue(((TextView) v.findViewById(R.id.detalleReserva)).getText().toString()
                .startsWith("Se aproxima una reserva a nombre de " + cliente + " en la mesa 3"));
        v.findViewById(boton).performClick();
        assertEquals(SeleccionaRubroYPlato.class, opened());
    }

    @Test
    public void dueReservationIsConfirmedOrCancelled() throws Exception {
        plano = PlanoServerTest.plano();
        responderReserva("Garcia", R.id.confirma);
        // Confirming sets the reservation's estado to 4, and cancelling sets it to 5.
        assertTrue(TestEnv.waitFor(() -> reserva("Garcia").equals("4")));

        // A second reservation on table 3, 45 minutes ahead with estado 1, becomes the due one for
        // the next tap.
        sql("INSERT INTO reservas (idmesa, nombreCliente, hora, cantPersonas, estado)"
                + " VALUES (3, 'Lopez', DATEADD(MINUTE, 45, CURRENT_TIMESTAMP), 2, 1)");
        responderReserva("Lopez", R.id.anula);
        assertTrue(TestEnv.waitFor(() -> reserva("Lopez").equals("5")));
    }
}
