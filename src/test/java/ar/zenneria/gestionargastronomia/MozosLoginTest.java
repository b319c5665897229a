/*
 * Runs the waiter PIN login end to end under Robolectric against TestEnv's server. Plano starts
 * MozosLogin on its first load. follow takes each started screen from Plano's shadow and builds
 * it, and waiterCell waits for the grid to load before returning a cell. The first test logs a
 * waiter in, checks that the order screen keeps that waiter fixed, and logs out. The second test
 * adds a waiter through MozosDao, enters a wrong PIN, goes back with not-me, then logs the stored
 * waiter in.
 */
package ar.zenneria.gestionargastronomia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import ar.zenneria.gestionargastronomia.db.Mozos;
import ar.zenneria.gestionargastronomia.gui.MesaGUI;
import ar.zenneria.gestionargastronomia.gui.Plano;
import ar.zenneria.gestionargastronomia.gui.SeleccionaRubroYPlato;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Executors;

/** Job 3: waiter PIN login on MozosLogin, with PIN login turned on at the server. */
@RunWith(RobolectricTestRunner.class)
public class MozosLoginTest {
    Plano plano;

    @Before
    public void start() throws Exception {
        TestEnv.freshSession();
        TestEnv.startServer();
        // Sets mozos to '1' on every user row before startPlano, so that Plano's first load
        // already has PIN login on.
        TestEnv.server.getConnection().createStatement().execute("UPDATE usuarios SET mozos='1'");
        plano = TestEnv.startPlano();
    }

    /** The first load asks for the login; Maria logs in, is fixed on the order screen, logs out. */
    @Test
    public void waiterLogsInIsFixedOnOrderScreenAndLogsOut() throws Exception {
        // Cell 1 is Maria. Four presses of button2 complete her PIN and finish the screen without
        // baceptar, leaving waiter id 12 as Globals.mozoActual.
        MozosLogin login = follow(MozosLogin.class);
        waiterCell(login, 1).performClick();
        for (int i = 0; i < 4; i++) login.findViewById(R.id.button2).performClick();
        assertTrue(login.isFinishing());
        assertEquals(12, Globals.mozoActual.getId());
        assertFalse(Globals.mozoNeedLogin);

        ViewGroup salones = plano.findViewById(R.id.salonesPH);
        ViewGroup mesas = plano.findViewById(R.id.plano_ly);
        // Opens the first salon. Its tables load asynchronously, hence the wait for plano_ly to
        // gain children.
        salones.getChildAt(0).performClick();
        TestEnv.waitFor(() -> mesas.getChildCount() > 0);
        // Clicks the MesaGUI whose table is named 1, which starts the order screen that follow
        // then expects.
        for (int i = 0; i < mesas.getChildCount(); i++)
            if (((MesaGUI) mesas.getChildAt(i)).mesa.getNombre().equals("1")) mesas.getChildAt(i).performClick();
        SeleccionaRubroYPlato orden = follow(SeleccionaRubroYPlato.class);
        Button bmozo = orden.findViewById(R.id.bmozo);
        // The waiter button shows "2", the same value Globals.venta carries, and is disabled, so
        // the logged-in waiter cannot be changed on this screen.
        assertEquals("2", bmozo.getText().toString());
        assertFalse(bmozo.isEnabled());
        assertEquals("2", Globals.venta.getMozo());

        NavigationView nav = plano.findViewById(R.id.navigationView);
        // Logging out from the drawer menu clears mozoActual and makes Plano start MozosLogin
        // again.
        nav.getMenu().performIdentifierAction(R.id.menu_logout, 0);
        assertNull(Globals.mozoActual);
        follow(MozosLogin.class);
    }

    /**
     * A waiter stored through MozosDao joins the grid in number order; a wrong PIN is refused
     * with a message, "not me" goes back to the grid, and the stored waiter logs in.
     */
    @Test
    public void wrongPinNotMeAndStoredWaiter() throws Exception {
        Mozos ana = new Mozos();
        ana.id = 20;
        ana.nombres = "Ana";
        ana.numero = 0;
        ana.pIN = "75";
        // The insert runs on a worker thread, away from the test's main thread, and get() blocks
        // until Ana is stored, so the grid built next includes her.
        Executors.newSingleThreadExecutor().submit(() -> Globals.appDatabase.mozosDao().insert(ana)).get();
        MozosLogin login = follow(MozosLogin.class);
        GridView grid = login.findViewById(R.id.mozos_ly);
        // Ana's numero 0 sorts her ahead of the three other waiters under getAll's order, giving
        // four cells.
        assertTrue(TestEnv.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));
        String[] names = {"Ana", "Juan", "Maria", "Carlos"};
        for (int i = 0; i < 4; i++)
            assertEquals(names[i], ((TextView) waiterCell(login, i).findViewById(R.id.mozonombre)).getText().toString());

        View pad = login.findViewById(R.id.mozosLoginCheck);
        TextView pin = login.findViewById(R.id.pin);
        // Choosing Maria swaps in the PIN pad with her name; four presses of button1 appear as
        // four asterisks.
        waiterCell(login, 2).performClick();
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals("Maria", ((TextView) pad.findViewById(R.id.mozonombre)).getText().toString());
        for (int i = 0; i < 4; i++) login.findViewById(R.id.button1).performClick();
        assertEquals("****", pin.getText().toString());
        // A wrong PIN raises the alert, keeps the screen open and the login required, and clears
        // what was typed.
        login.findViewById(R.id.baceptar).performClick();
        assertEquals("PIN Equivocado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(login.isFinishing());
        assertTrue(Globals.mozoNeedLogin);
        assertEquals("", pin.getText().toString());

        // bnosoyx drops the chosen waiter and swaps the pad back for the grid.
        login.findViewById(R.id.bnosoyx).performClick();
        assertNull(Globals.mozoActual);
        assertEquals(View.GONE, pad.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());

        // Entering Ana's stored PIN 75 logs her in at once, without baceptar, so a waiter saved
        // only in the local table can log in.
        waiterCell(login, 0).performClick();
        login.findViewById(R.id.button7).performClick();
        login.findViewById(R.id.button5).performClick();
        assertTrue(login.isFinishing());
        assertEquals(20, Globals.mozoActual.getId());
        assertFalse(Globals.mozoNeedLogin);
    }

    /** The screen the app started last, built as Android would start it. */
    <T extends Activity> T follow(Class<T> screen) throws Exception {
        // The one-element array lets the lambda keep the intent it polled. Each poll takes one
        // started activity off Plano's shadow, so screens must be followed in the order they were
        // started.
        Intent[] next = new Intent[1];
        assertTrue(TestEnv.waitFor(() -> (next[0] = shadowOf(plano).getNextStartedActivity()) != null));
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // Builds the screen from that intent and runs it through Robolectric's setup lifecycle.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** The grid cell of the waiter at the position, once the waiters have loaded. */
    static View waiterCell(MozosLogin login, int position) throws Exception {
        GridView grid = login.findViewById(R.id.mozos_ly);
        // Waits until the adapter exists and holds more cells than position, because the waiters
        // load asynchronously.
        assertTrue(TestEnv.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position));
        return grid.getAdapter().getView(position, null, grid);
    }
}
