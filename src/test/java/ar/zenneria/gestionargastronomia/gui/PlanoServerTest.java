/*
 * Robolectric tests that run the floor plan activity against the JDBC server in TestEnv.server and
 * check three things. When the server stops, the status light turns red and both a table tap and
 * the drawer refresh show their own no-connection messages. The drawer refresh copies changed
 * server rows into local settings, the Room database, SQLite tables, the rubros file and the
 * plan's views, and a failed fetch keeps what was loaded. A start with the version already
 * recorded does not load by itself. The static helpers read views, dialogs and the local database,
 * and the tests combine them.
 */
package ar.zenneria.gestionargastronomia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.MozosLogin;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.TestEnv;
import ar.zenneria.gestionargastronomia.ar.zenneria.comandamovil.utiles.Utiles;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Executors;

/** The floor plan without the server, and "Actualizar datos" loads the server's data into the local stores. */
@RunWith(RobolectricTestRunner.class)
public class PlanoServerTest {
    /**
     * The tests change server rows and stop the server, so a new session and a started server are
     * set up again before every test.
     */
    @Before
    public void start() throws Exception {
        TestEnv.freshSession();
        TestEnv.startServer();
    }

    /**
     * Each statement runs in order on a new Statement from the server connection; the first one
     * that throws stops the call, so later statements in the same call do not run.
     */
    static void sql(String... statements) throws Exception {
        for (String s : statements) TestEnv.server.getConnection().createStatement().execute(s);
    }

    /** Plano started, with the first salon tapped as a waiter does after the first load. */
    static Plano plano() throws Exception {
        // Tapping child 0 of salonesPH fills plano_ly with that salon's tables, which mesa then
        // searches.
        Plano plano = TestEnv.startPlano();
        ((ViewGroup) plano.findViewById(R.id.salonesPH)).getChildAt(0).performClick();
        return plano;
    }

    /**
     * Casts every plano_ly child to MesaGUI and compares the exact text; returns null when no
     * table matches, so callers can assert on absence as well as use the view.
     */
    static MesaGUI mesa(Plano plano, String nombre) {
        ViewGroup plan = plano.findViewById(R.id.plano_ly);
        for (int i = 0; i < plan.getChildCount(); i++) {
            MesaGUI m = (MesaGUI) plan.getChildAt(i);
            if (m.getText().toString().equals(nombre)) return m;
        }
        return null;
    }

    /**
     * Returns the ARGB colour of the istatus background, or 0 when it is not a ColorDrawable
     * (including null), so a wait for red (0xFFFF0000) keeps polling instead of throwing.
     */
    static int luz(Plano plano) {
        Object luz = plano.findViewById(R.id.istatus).getBackground();
        return luz instanceof ColorDrawable ? ((ColorDrawable) luz).getColor() : 0;
    }

    /** The message of the latest dialog, "" when none. */
    static String mensaje() {
        // The latest dialog may be one shown earlier in the same test, so callers read it right
        // after the action they check.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /**
     * Reads the local database in Globals.cn, not the server; columns are joined by "|" and each
     * row ends in "\n", so two rows of two columns give "a|b\nc|d\n" and no rows give "". A NULL
     * column comes back as null from getString and is appended as "null".
     */
    static String query(String sql) {
        try (Cursor c = Globals.cn.rawQuery(sql, null)) {
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext())
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "|" : "\n");
            return sb.toString();
        }
    }

    @Test
    public void withoutServerLightIsRedAndScreensSaySinConexion() throws Exception {
        // The plan loads while the server is up; only then is the server stopped, so the red light
        // comes from the lost connection and not from a failed first load.
        Plano plano = plano();
        TestEnv.server.stop();
        assertTrue(TestEnv.waitFor(() -> luz(plano) == 0xFFFF0000));
        mesa(plano, "1").performClick();
        // The table tap shows "reintente" and starts no activity; the refresh below shows the
        // different "intente nuevamente", so each assertion tells which dialog was the latest.
        assertEquals("Sin conexion, reintente", mensaje());
        assertNull(shadowOf(plano).getNextStartedActivity());
        actualizarDatos(plano);
        assertEquals("Sin conexion, intente nuevamente", mensaje());
        // The failed refresh must leave the loading flag false, or later refreshes and waits on it
        // would see a load still running.
        assertFalse(Globals.loadingDataFromServer);
    }

    /**
     * Fires the drawer item through the menu without opening the drawer; the condition given to
     * waitFor is already true, so the call returns after a single pass.
     */
    static void actualizarDatos(Plano plano) throws Exception {
        NavigationView nav = plano.findViewById(R.id.navigationView);
        nav.getMenu().performIdentifierAction(R.id.menu_actualizar_datos, 0);
        TestEnv.waitFor(() -> true);
    }

    @Test
    public void actualizarDatosFillsEveryLocalStore() throws Exception {
        // The server rows below feed the assertions after the refresh: transferir '0' gives
        // permite_transferir "0" and a false Globals.permiteTransferir, precio 400 gives "400.0"
        // in Room, the new waiter 14 becomes mozo index 3, the deleted ObservacionesProductos row
        // 4 leaves ids 1 to 3 locally, and table 8, salon 3 and rubro 5 show in the plan, the
        // salon bar and rubros.txt.
        Plano plano = plano();
        sql("UPDATE usuarios SET transferir = '0', mozos = '1'",
                "UPDATE productos SET precio = 400 WHERE id = 101",
                "UPDATE registry SET valor = '1' WHERE nombre = 'MozoPorMesa'",
                "INSERT INTO mozos (id, nombres, apellidos, numero, pIN) VALUES (14, 'Ana', 'Ruiz', 4, '4444')",
                "UPDATE ObservacionesGrupo SET nombre = 'Punto' WHERE id = 1",
                "UPDATE ObservacionesOpciones SET descripcion = 'Vuelta y vuelta' WHERE id = 1",
                "DELETE FROM ObservacionesProductos WHERE id = 4",
                "INSERT INTO mesas (id, nombre, x, y, idsalon) VALUES (8, '8', 1040, 1950, 1)",
                "INSERT INTO salones VALUES (3, 'Patio', 1, 1)",
                "INSERT INTO rubros VALUES (5, 'Cafeteria', 5, 0)",
                // Rows whose last column is empty load too.
                "ALTER TABLE mesas ALTER COLUMN enpostre VARCHAR(5)", "UPDATE mesas SET enpostre = '' WHERE id = 8",
                "ALTER TABLE ObservacionesGrupo ALTER COLUMN MINIMO VARCHAR(5)", "UPDATE ObservacionesGrupo SET MINIMO = '' WHERE id = 3",
                "ALTER TABLE ObservacionesOpciones ALTER COLUMN IdProductoStock VARCHAR(5)",
                "UPDATE ObservacionesOpciones SET IdProductoStock = '' WHERE id = 1",
                "ALTER TABLE ObservacionesProductos ALTER COLUMN MOSTRAR VARCHAR(5)", "UPDATE ObservacionesProductos SET MOSTRAR = '' WHERE id = 1");
        actualizarDatos(plano);
        // The loading flag is true while the refresh runs; waiting for it to drop is the only
        // signal that every local store has been written.
        assertTrue(TestEnv.waitFor(() -> !Globals.loadingDataFromServer));

        assertEquals("0", Configuracion.getSetting("permite_transferir"));
        assertEquals("1", Configuracion.getSetting("permite_vta_especial"));
        assertEquals("1", Configuracion.getSetting("mozos"));
        assertFalse(Globals.permiteTransferir);
        assertEquals("1", Configuracion.getSetting("rm_MozoPorMesa"));
        assertEquals("0", Configuracion.getSetting("rm_chkCubiertosObligatorio"));
        // The Room DAOs are called on a separate single-thread executor and get() blocks for the
        // result, since Room refuses queries on the main thread unless told otherwise; the float
        // price prints as "400.0" next to the fourth waiter's name.
        String room = Executors.newSingleThreadExecutor().submit(() ->
                Globals.appDatabase.productosDao().loadAllByIds(new int[]{101}).get(0).getPrecio()
                        + " " + Globals.appDatabase.mozosDao().getAll().get(3).getNombres()).get();
        assertEquals("400.0 Ana", room);
        // Extras (isBool 0, orden 3, MINIMO 0) and Queso extra (precio2 550, IdProductoStock 9001)
        // read from the columns their SELECTs put them in.
        assertEquals("Punto\nGuarnicion\nExtras|0|3|0\n",
                query("SELECT nombre FROM ObservacionesGrupo WHERE id < 3 ORDER BY id")
                        + query("SELECT nombre, isBool, orden, CAST(MINIMO AS INT) FROM ObservacionesGrupo WHERE id = 3"));
        assertEquals("Vuelta y vuelta|1\n550|9001\n", query("SELECT descripcion, estado FROM ObservacionesOpciones WHERE id = 1")
                + query("SELECT CAST(precio2 AS INT), CAST(IdProductoStock AS INT) FROM ObservacionesOpciones WHERE id = 7"));
        // Row 4 was deleted on the server, and the local table holds only 1, 2 and 3, so the
        // refresh replaces local rows rather than only adding new ones.
        assertEquals("1\n2\n3\n", query("SELECT id FROM ObservacionesProductos ORDER BY id"));
        assertTrue(mesa(plano, "8") != null);
        // The two salons from before plus Patio give three salon buttons.
        assertEquals(3, ((ViewGroup) plano.findViewById(R.id.salonesPH)).getChildCount());
        assertEquals(5, Globals.datosRubros.size());
        assertTrue(Utiles.readFromFile(plano, "rubros.txt").contains("5|Cafeteria"));
        // After the refresh the next activity left on the shadow is MozosLogin.
        Intent login = shadowOf(plano).getNextStartedActivity();
        assertEquals(MozosLogin.class.getName(), login.getComponent().getClassName());

        // A fetch that fails keeps what was loaded before.
        sql("DROP TABLE salones");
        // With salones dropped on the server the fetch fails, and the local salones table still
        // counts the 3 rows from the first refresh.
        actualizarDatos(plano);
        assertTrue(TestEnv.waitFor(() -> !Globals.loadingDataFromServer));
        assertEquals("3\n", query("SELECT COUNT(*) FROM salones"));
    }

    @Test
    public void firstConnectionAfterVersionChangeLoadsByItselfOnce() throws Exception {
        // The first start records the app's versionCode under VERSIONREGISTRADA.
        Plano plano = plano();
        int version = plano.getPackageManager().getPackageInfo(plano.getPackageName(), 0).versionCode;
        assertEquals(String.valueOf(version), Configuracion.getSetting("VERSIONREGISTRADA"));

        // The same version on the next start: no load by itself.
        TestEnv.freshSession();
        // Patio is added on the server after the first load, so only a load on the next start
        // could make a third salon button appear.
        sql("INSERT INTO salones VALUES (3, 'Patio', 1, 1)");
        // Built directly rather than through plano(), so no salon is tapped and nothing but the
        // activity's own start runs.
        Plano again = Robolectric.buildActivity(Plano.class).setup().get();
        // A green light (0xFF00FF00) shows the server was reached, yet the flag is false and only
        // 2 salon buttons show, so no load ran on its own.
        assertTrue(TestEnv.waitFor(() -> luz(again) == 0xFF00FF00));
        assertFalse(Globals.loadingDataFromServer);
        assertEquals(2, ((ViewGroup) again.findViewById(R.id.salonesPH)).getChildCount());
    }
}
