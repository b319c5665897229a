/*
 * Robolectric tests of the jobs on a table's order, run against the JDBC server in TestEnv.server.
 * They cover sending, with its confirmation and the hour-long queue, a refused send offered for
 * correction, three-block mode, transfer between tables, article detail and pre-bill, e-ticket
 * printing to a chosen printer, a special dish with a quantity, and cancelling the whole order.
 * abrirMesa starts the plan, keeps it in the plano field and taps a table. next follows each
 * started activity, while tap and find locate views by text prefix and answer waits for a dialog
 * and taps a button. cuenta, sql and query write and read server rows.
 */
package ar.zenneria.gestionargastronomia.gui;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.TestEnv;
import ar.zenneria.gestionargastronomia.db.Venta;
import ar.zenneria.gestionargastronomia.process.RunnableTimed;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs on a table's order, against the stand-in server: send, three blocks, drawer items. */
@RunWith(RobolectricTestRunner.class)
public class TableOrderTest {
    /**
     * Set by abrirMesa and read by tests that check the plan after the order screen finishes.
     */
    private Plano plano;

    @Before
    public void start() throws Exception {
        TestEnv.freshSession();
        TestEnv.startServer();
    }

    @Test
    public void comandarSendsAndShowsReceived() throws Exception {
        SeleccionaRubroYPlato orden = abrirMesa("1", SeleccionaRubroYPlato.class);
        pick(orden, "Entradas", "Empanada");
        // cingreso sends the order; with sConfirmarComandar unset the screen asks first.
        orden.cingreso.performClick();
        // sConfirmarComandar unset: asks first.
        answer("Esta seguro?", BUTTON_POSITIVE);
        assertTrue(orden.isFinishing());
        TextView estado = plano.findViewById(R.id.estadoenvio);
        assertTrue(TestEnv.waitFor(() -> estado.getText().toString().contains("Mesa: 1 recibido.")));
        // The line reaches the server as an Entrada with article 101, quantity 1.0 and waiter id
        // 11.
        assertEquals("E|101|Empanada de carne|1.0|11", query("SELECT tipo, idarticulo, nombre, cantidad, idmozo FROM lineas"));

        // Kept until an hour after its send attempt, then dropped.
        Venta venta = Globals.ventas.get(0);
        // 59 minutes back is inside the hour, so after two timer ticks the sale is still queued;
        // 61 minutes is past it and the timer drops it.
        expiry(venta, 59);
        ticks(2);
        assertEquals(1, Globals.ventas.size());
        expiry(venta, 61);
        assertTrue(TestEnv.waitFor(() -> Globals.ventas.isEmpty()));
    }

    @Test
    public void refusedOrderOffersCorrection() throws Exception {
        // With sConfirmarComandar "0" the send queues without asking.
        TestEnv.settings("sConfirmarComandar", "0");
        SeleccionaRubroYPlato orden = abrirMesa("1", SeleccionaRubroYPlato.class);
        // Changed after the order screen opened, so only the send meets table estado 5 and is
        // refused.
        sql("UPDATE mesas SET estado = 5 WHERE nombre = '1'");
        pick(orden, "Entradas", "Empanada");
        orden.cingreso.performClick();
        // Queued without asking.
        assertTrue(orden.isFinishing());
        // Correcting reopens the order screen with the sale.
        answer("La mesa 1 no existe", BUTTON_POSITIVE);
        // Correcting reopens the order screen with the sale in Globals.venta and empties the
        // queue, so the sale is not sent twice.
        orden = next(plano, SeleccionaRubroYPlato.class);
        assertTrue(Globals.ventas.isEmpty());
        assertEquals("Empanada de carne", Globals.venta.getEntradas().get(0).getNombre());
        // Declining discards it.
        orden.cingreso.performClick();
        answer("La mesa 1 no existe", BUTTON_NEGATIVE);
        assertTrue(Globals.ventas.isEmpty());
        // Declining discards the sale: nothing is started and no line reaches the server.
        assertNull(shadowOf(plano).getNextStartedActivity());
        assertEquals("", query("SELECT * FROM lineas"));
    }

    @Test
    public void threeBlocksSendEPVLines() throws Exception {
        // sTresBloques "1" makes the table open SelectEPB, where each block opens its own picker.
        TestEnv.settings("sTresBloques", "1", "sConfirmarComandar", "1");
        SelectEPB epb = abrirMesa("2", SelectEPB.class);
        block(epb, R.id.iEntradas, "Entradas", "Empanada", "Provoleta");
        block(epb, R.id.iPrincipales, "Principales", "Milanesa");
        block(epb, R.id.iBebidas, "Bebidas", "Agua");
        // "Eliminar" on a line of Entradas, which is not the block opened last, deletes it there.
        RecyclerView entradas = epb.findViewById(R.id.iEntradas).findViewById(R.id.adicionados_lv);
        // Back from the picker, as the waiter sees it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(epb);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 of Entradas is Provoleta; its Eliminar confirmed removes it, leaving one line
        // per block.
        entradas.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lista_adicion).performClick();
        next(epb, ObservacionesPlatos.class).findViewById(R.id.eliminar).performClick();
        answer("Esta seguro?", BUTTON_POSITIVE);
        epb.cingreso.performClick();
        answer("Esta seguro?", BUTTON_POSITIVE);
        assertTrue(epb.isFinishing());
        assertTrue(TestEnv.waitFor(() -> Globals.ventas.get(0).sent));
        // Ordered by id the lines are Entrada 101, Principal 202 and Bebida 301, with block types
        // E, P and V.
        assertEquals("E|101,P|202,V|301", query("SELECT tipo, idarticulo FROM lineas ORDER BY id"));
    }

    @Test
    public void transferMergesIntoOpenTable() throws Exception {
        // Table 1 holds the Empanada line and table 2 the Provoleta line, each under its own
        // ticket.
        cuenta("1", "101, 'Empanada de carne', 350, 2");
        cuenta("2", "102, 'Provoleta', 1800, 1");
        SeleccionaRubroYPlato orden = abrirMesa("1", SeleccionaRubroYPlato.class);
        // The server refuses the origin as destination: its answer is shown.
        drawer(orden, R.id.transferir);
        // The first attempt uses table 1 as destination; the server's own message is shown and the
        // order stays open.
        tap(next(orden, TransferirMesa.class).findViewById(R.id.plano_ly), "1");
        answer("las mesas se juntaran", BUTTON_POSITIVE);
        answer("La mesa de destino es la misma", BUTTON_POSITIVE);
        assertFalse(orden.isFinishing());
        // No answer from the server: it says so, and the order stays open.
        String ip = Configuracion.IPSERVER;
        // IPSERVER is a static setting; it is emptied to cut the connection and restored before
        // the last transfer, since later steps need it.
        Configuracion.IPSERVER = "";
        drawer(orden, R.id.transferir);
        tap(next(orden, TransferirMesa.class).findViewById(R.id.plano_ly), "2");
        answer("las mesas se juntaran", BUTTON_POSITIVE);
        answer("Sin conexion, reintente", BUTTON_POSITIVE);
        assertFalse(orden.isFinishing());
        Configuracion.IPSERVER = ip;
        drawer(orden, R.id.transferir);
        tap(next(orden, TransferirMesa.class).findViewById(R.id.plano_ly), "2");
        answer("las mesas se juntaran", BUTTON_POSITIVE);
        assertTrue(TestEnv.waitFor(() -> "Mesa Transferida correctamente".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(orden.isFinishing());
        assertEquals("2|Empanada de carne,2|Provoleta",
                query("SELECT m.nombre, l.nombre FROM lineas l JOIN mesas m ON m.idticket = l.idticket ORDER BY l.id"));
        // After the merge both lines are on table 2's ticket and table 1 is closed: estado 0 and
        // no idticket.
        assertEquals("0|null", query("SELECT estado, idticket FROM mesas WHERE nombre = '1'"));
    }

    @Test
    public void detailAndPreBill() throws Exception {
        cuenta("1", "101, 'Empanada de carne', 350, 2", "102, 'Provoleta', 1800, 1");
        SeleccionaRubroYPlato orden = abrirMesa("1", SeleccionaRubroYPlato.class);
        drawer(orden, R.id.menu_ver_art);
        PedirCuenta detalle = next(orden, PedirCuenta.class);
        assertEquals("Artículos Adicionados", detalle.caption.getText().toString());
        assertEquals(2, detalle.adicionados_lv.getAdapter().getItemCount());
        // The total is 2 times 350 plus 1800, 2500, formatted by "%10.2f" as right-aligned in ten
        // characters; the detail view hides the pre-bill button.
        assertEquals(String.format("%10.2f", 2500.0), detalle.txtTotal.getText().toString());
        assertEquals(View.INVISIBLE, detalle.btnPrefactura.getVisibility());
        // No answer from the server: it says so.
        String ip = Configuracion.IPSERVER;
        Configuracion.IPSERVER = "";
        drawer(orden, R.id.menu_ver_art);
        answer("Error: Sin conexion, reintente", BUTTON_POSITIVE);
        Configuracion.IPSERVER = ip;
        // Waits until Globals.net_ok reports the connection again before using the drawer.
        assertTrue(TestEnv.waitFor(Globals::net_ok));

        drawer(orden, R.id.menu_solicitar_cierre);
        PedirCuenta cuenta = next(orden, PedirCuenta.class);
        assertEquals("Pedir la cuenta", cuenta.caption.getText().toString());
        assertEquals(String.format("%10.2f", 2500.0), cuenta.txtTotal.getText().toString());
        cuenta.btnPrefactura.performClick();
        assertTrue(TestEnv.waitFor(cuenta::isFinishing));
        // The pre-bill finishes the screen and sets the server table to estado 2.
        assertEquals("2", query("SELECT estado FROM mesas WHERE nombre = '1'"));
    }

    @Test
    public void eTicketToChosenPrinter() throws Exception {
        cuenta("1", "101, 'Empanada de carne', 350, 2");
        // PRINTER "Caja" is the stored printer, which the spinner selects.
        TestEnv.settings("PRINTER", "Caja");
        SeleccionaRubroYPlato orden = abrirMesa("1", SeleccionaRubroYPlato.class);
        drawer(orden, R.id.menu_solicitar_cierre);
        PedirCuenta cuenta = next(orden, PedirCuenta.class);
        assertTrue(TestEnv.waitFor(cuenta.btnETicket::isEnabled));
        assertEquals(3, cuenta.spPrintersTicket.getCount());
        assertEquals("Caja", cuenta.spPrintersTicket.getSelectedItem());
        // Index 1 is Cocina; choosing it makes the e-ticket button ask first.
        cuenta.spPrintersTicket.setSelection(1);
        // A printer change asks first: declining sends nothing.
        cuenta.btnETicket.performClick();
        answer("Cocina", BUTTON_NEGATIVE);
        // Declining leaves PRINTER at Caja and sends nothing.
        assertEquals("Caja", Configuracion.getSetting("PRINTER", ""));
        cuenta.btnETicket.performClick();
        answer("Cocina", BUTTON_POSITIVE);
        assertTrue(TestEnv.waitFor(cuenta::isFinishing));
        assertEquals(Plano.class.getName(), shadowOf(cuenta).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Cocina", Configuracion.getSetting("PRINTER", ""));
        // Accepting stores Cocina, returns to the plan and leaves one etickets row for table 1.
        assertEquals("1", query("SELECT mesa FROM etickets"));
    }

    @Test
    public void specialDishWithChosenQuantity() throws Exception {
        SeleccionaRubroYPlato orden = abrirMesa("1", SeleccionaRubroYPlato.class);
        orden.b3.performClick();
        // Two taps on b3 set the quantity 3 that the special dish takes.
        orden.b3.performClick();
        drawer(orden, R.id.platoEspecial);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = orden.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        ((TextView) dialog.findViewById(R.id.nombre)).setText("Parrillada");
        ((TextView) dialog.findViewById(R.id.precio)).setText("12000");
        dialog.findViewById(R.id.aceptar).performClick();
        Plato plato = Globals.venta.getEntradas().get(0);
        // The dish keeps the dialog's name and price, with price and quantity as floats: "12000.0"
        // and "3.0".
        assertEquals("Parrillada|12000.0|3.0", plato.getNombre() + "|" + plato.getPrecio() + "|" + plato.getCantidad());
        assertTrue(TestEnv.waitFor(() -> find(orden.adicionados_ly, "Parrillada") != null));
    }

    @Test
    public void cancelWholeOrder() throws Exception {
        SeleccionaRubroYPlato orden = abrirMesa("1", SeleccionaRubroYPlato.class);
        pick(orden, "Entradas", "Empanada");
        drawer(orden, R.id.menu_cancelar);
        // Declining keeps the line and the screen; accepting empties the entries, finishes and
        // leaves the queue empty.
        answer("eliminar toda la adicion", BUTTON_NEGATIVE);
        assertEquals(1, Globals.venta.getEntradas().size());
        assertFalse(orden.isFinishing());
        drawer(orden, R.id.menu_cancelar);
        answer("eliminar toda la adicion", BUTTON_POSITIVE);
        assertTrue(Globals.venta.getEntradas().isEmpty());
        assertTrue(orden.isFinishing());
        assertTrue(Globals.ventas.isEmpty());
    }

    /** Taps a drawer item of the order screen, which must show. */
    private static void drawer(Activity orden, int item) {
        Menu menu = ((NavigationView) orden.findViewById(R.id.navigationView)).getMenu();
        // The item is checked for visibility first, since performIdentifierAction would fire a
        // hidden item too.
        assertTrue(menu.findItem(item).isVisible());
        menu.performIdentifierAction(item, 0);
    }

    /** Opens an account on the server's table with lines "idarticulo, 'nombre', precio, cantidad". */
    private static void cuenta(String mesa, String... lineas) throws Exception {
        // Example: cuenta("1", "101, 'Empanada de carne', 350, 2") opens table 1 with a new ticket
        // from the tickets sequence, then runs INSERT ... SELECT idticket, 'E', 101, 'Empanada de
        // carne', 350, 2, 1, '' FROM mesas WHERE nombre = '1', taking idticket from the table row.
        String where = " FROM mesas WHERE nombre = '" + mesa + "'";
        sql("UPDATE mesas SET estado = 1, cubiertos = 2, idticket = NEXT VALUE FOR tickets WHERE nombre = '" + mesa + "'");
        for (String l : lineas)
            sql("INSERT INTO lineas (idticket, tipo, idarticulo, nombre, precio, cantidad, idcategoria, observaciones)"
                    + " SELECT idticket, 'E', " + l + ", 1, ''" + where);
    }

    /** Taps a block of SelectEPB, picks dishes of the category in the picker and goes back. */
    private static void block(SelectEPB epb, int id, String name, String... platos) throws Exception {
        // The picker's caption must equal the block's category name; bmesa returns to SelectEPB
        // and finishes the picker.
        epb.findViewById(id).performClick();
        SeleccionaRubroYPlato picker = next(epb, SeleccionaRubroYPlato.class);
        assertEquals(name, picker.caption.getText().toString());
        for (String plato : platos) pick(picker, name, plato);
        picker.bmesa.performClick();
        assertTrue(picker.isFinishing());
    }

    // ---- helpers

    /** Starts the plan and taps a table; the order screen it opens. */
    private <T extends Activity> T abrirMesa(String mesa, Class<T> screen) throws Exception {
        // Stores the plan in the field so tests can check it after the order screen closes.
        plano = TestEnv.startPlano();
        tap(plano.findViewById(R.id.salonesPH), "Principal");
        tap(plano.findViewById(R.id.plano_ly), mesa);
        return next(plano, screen);
    }

    /** Follows the screen that the activity started. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // The peek waits without consuming; getNextStartedActivity then consumes the start, so the
        // next call sees the following one. The class name is checked before the activity is
        // built.
        assertTrue(TestEnv.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void pick(SeleccionaRubroYPlato orden, String rubro, String plato) throws Exception {
        // Taps the category first, so that its dishes fill the grid where the dish is looked up by
        // prefix.
        tap(orden.rubros_ly, rubro);
        tap(orden.gplatos_ly, plato);
    }

    /** Taps the view under root whose text starts with text, once it shows. */
    private static void tap(ViewGroup root, String text) throws Exception {
        // A one-slot array lets the lambda store the view it found, since captured locals must be
        // effectively final; the text is the failure message.
        View[] found = new View[1];
        assertTrue(text, TestEnv.waitFor(() -> (found[0] = find(root, text)) != null));
        found[0].performClick();
    }

    /**
     * Depth-first search that checks a view before its children in child order and returns the
     * first TextView, Button included, whose text starts with text; null when none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Waits for the alert dialog whose message holds text and taps one of its buttons. */
    private static void answer(String text, int button) throws Exception {
        // The dialog must be showing and its message must contain text, so an older dismissed
        // dialog with the same text does not match.
        assertTrue(text, TestEnv.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && shadowOf(d).getMessage().toString().contains(text);
        }));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles after the click so the work the button posts runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for n ticks of the app's one-second timer. */
    private static void ticks(int n) throws Exception {
        AtomicInteger count = new AtomicInteger();
        // Replaces slot 0 of Globals.timerTasks with a counter, so each run of that slot counts
        // one tick.
        Globals.timerTasks[0] = new RunnableTimed(count::incrementAndGet, 0);
        assertTrue(TestEnv.waitFor(() -> count.get() >= n));
    }

    /** Sets the sale's send attempt back by the given minutes (setExpiry keeps the first one). */
    private static void expiry(Venta venta, int minutes) throws Exception {
        Field f = Venta.class.getDeclaredField("expiry");
        f.setAccessible(true);
        // expiry is private, hence reflection; minutes times 60000L is computed in long, so 59
        // gives 3,540,000 ms back from now.
        f.set(venta, new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    private static void sql(String... statements) throws Exception {
        // try-with-resources closes the Statement; the first failing statement throws and skips
        // the rest.
        try (Statement st = TestEnv.server.getConnection().createStatement()) {
            for (String s : statements) st.execute(s);
        }
    }

    /** The server's rows: fields joined by "|", rows by ",". */
    private static String query(String sql) {
        // Example: two rows give "1|a,2|b", no rows give "", and a NULL field becomes "null"
        // through String.valueOf. Checked exceptions come back wrapped in a RuntimeException.
        StringJoiner rows = new StringJoiner(",");
        try (ResultSet rs = TestEnv.server.getConnection().createStatement().executeQuery(sql)) {
            while (rs.next()) {
                StringJoiner row = new StringJoiner("|");
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.add(String.valueOf(rs.getObject(i)));
                rows.add(row.toString());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return rows.toString();
    }
}
