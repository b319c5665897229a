/*
 * Robolectric tests of the floor plan activity against the JDBC server in TestEnv.server. They
 * cover the salon buttons and their tables, table placement in dp with a table shifted clear of
 * one it would overlap, and table backgrounds and text colours following the server's estado and
 * enpostre columns. They also check that the remote log consent screen opens until answered, and
 * that a server minimum version above the app's opens the mandatory update screen and finishes the
 * plan.
 */
package ar.zenneria.gestionargastronomia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ar.zenneria.gestionargastronomia.ActualizacionObligatoria;
import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/** The floor plan: salons, tables placed without overlap, table states from the server; what Plano opens. */
@RunWith(RobolectricTestRunner.class)
public class PlanoTest {
    @Before
    public void start() throws Exception {
        TestEnv.freshSession();
        TestEnv.startServer();
    }

    /**
     * Returns the resource id the background drawable was created from, so tests compare drawable
     * resources such as R.drawable.mesadw instead of pixels.
     */
    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Unlike a search that returns null, this fails the test at once with the missing table's
     * name.
     */
    private static MesaGUI table(ViewGroup plan, String name) {
        for (int i = 0; i < plan.getChildCount(); i++) {
            MesaGUI m = (MesaGUI) plan.getChildAt(i);
            if (m.getText().toString().equals(name)) return m;
        }
        throw new AssertionError("no table " + name);
    }

    @Test
    public void drawsSalonsAndTablesAndRecoloursThemFromTheServer() throws Exception {
        // Table 2 moved onto table 1: the plan must shift it clear of table 1.
        TestEnv.server.getConnection().createStatement().execute("UPDATE mesas SET x = 260 WHERE id = 2");
        Plano plano = TestEnv.startPlano();
        ViewGroup salones = plano.findViewById(R.id.salonesPH);
        ViewGroup plan = plano.findViewById(R.id.plano_ly);
        assertEquals(2, salones.getChildCount());
        assertEquals("Principal", ((Button) salones.getChildAt(0)).getText().toString());
        assertEquals("Terraza", ((Button) salones.getChildAt(1)).getText().toString());

        salones.getChildAt(1).performClick();
        // Terraza holds three tables, one of them named T1.
        assertEquals(3, plan.getChildCount());
        table(plan, "T1");
        salones.getChildAt(0).performClick();
        // Tables 1..5; 6 is out of use and Delivery is not a plan table.
        assertEquals(5, plan.getChildCount());
        // Expected positions are in dp and converted with the display density and Math.round; at
        // density 2, for example, 10 dp is 20 px.
        float dp = plano.getResources().getDisplayMetrics().density;
        MesaGUI t1 = table(plan, "1"), t5 = table(plan, "5");
        assertEquals(Math.round(10 * dp), (int) t1.getX());
        assertEquals(Math.round(10 * dp), (int) t1.getY());
        assertEquals(Math.round(80 * dp), (int) t5.getX());
        assertEquals(Math.round(80 * dp), (int) t5.getY());
        // Every table is treated as a 52 by 40 dp box, and each new box is checked against all
        // earlier ones, so every pair is compared once.
        List<RectF> rects = new ArrayList<>();
        for (int i = 0; i < plan.getChildCount(); i++) {
            View v = plan.getChildAt(i);
            RectF r = new RectF(v.getX(), v.getY(), v.getX() + 52 * dp, v.getY() + 40 * dp);
            for (RectF o : rects) assertFalse("overlap " + r + " " + o, RectF.intersects(r, o));
            rects.add(r);
        }
        // Table 2, due at 20 dp, goes right past table 1 (52 dp wide) and 8 dp of padding.
        assertEquals(t1.getY(), table(plan, "2").getY(), 0.01);
        // Table 2 is due at 20 dp, which would overlap table 1 at 10 dp; it moves right by 52 dp
        // of width plus 8 dp of padding, 60 dp past table 1's x, and keeps table 1's y.
        assertEquals(t1.getX() + Math.round(60 * dp), table(plan, "2").getX(), 0.01);

        // Three combinations are set on the server: estado 1 with enpostre 1, estado 1 with
        // enpostre 0, and estado 2 with enpostre 1; table 1 is left unchanged as the control.
        Statement st = TestEnv.server.getConnection().createStatement();
        st.execute("UPDATE mesas SET estado = 1, enpostre = 1 WHERE id = 2");
        st.execute("UPDATE mesas SET estado = 1, enpostre = 0 WHERE id = 3");
        st.execute("UPDATE mesas SET estado = 2, enpostre = 1 WHERE id = 4");
        MesaGUI t2 = table(plan, "2"), t3 = table(plan, "3"), t4 = table(plan, "4");
        // Only table 4's change is waited for, and the other tables are asserted straight after,
        // so the test expects them to be recoloured by the same poll.
        assertTrue(TestEnv.waitFor(() -> background(t4) == R.drawable.mesadyellow));
        assertEquals(R.drawable.mesadw, background(t1));
        assertEquals(R.drawable.mesadblue, background(t2));
        assertEquals(R.drawable.mesadblue, background(t3));
        // Both estado 1 tables are blue; enpostre 1 gives table 2 white text while table 3 keeps
        // black, and estado 2 turns table 4 yellow with black text.
        assertEquals(0xFFFFFFFF, t2.getCurrentTextColor());
        assertEquals(0xFF000000, t3.getCurrentTextColor());
        assertEquals(0xFF000000, t4.getCurrentTextColor());
        assertEquals(0xFF00FF00, ((ColorDrawable) plano.findViewById(R.id.istatus).getBackground()).getColor());
    }

    @Test
    public void consentScreenShowsAtStartUntilAnswered() throws Exception {
        // With remoteLogShow "0" the start opens RemoteLogAcceptance; declining finishes it and
        // stores remoteLog "0" and remoteLogShow "1".
        TestEnv.settings("remoteLogShow", "0");
        Plano plano = TestEnv.startPlano();
        Intent consent = shadowOf(plano).getNextStartedActivity();
        assertEquals(RemoteLogAcceptance.class.getName(), consent.getComponent().getClassName());
        RemoteLogAcceptance screen = Robolectric.buildActivity(RemoteLogAcceptance.class, consent).setup().get();
        screen.findViewById(R.id.notaccept).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("0", Configuracion.getSetting("remoteLog", ""));
        assertEquals("1", Configuracion.getSetting("remoteLogShow", ""));

        TestEnv.freshSession();
        Plano again = Robolectric.buildActivity(Plano.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        // After the answer a new session's start may open nothing or another screen, but not the
        // consent screen.
        assertTrue(next == null || !next.getComponent().getClassName().equals(RemoteLogAcceptance.class.getName()));
    }

    @Test
    public void serverRefusingTheVersionOpensTheMandatoryUpdateScreen() throws Exception {
        // A minimum far above the app's versionCode makes the server refuse the version, so the
        // plan finishes and opens ActualizacionObligatoria.
        TestEnv.server.getConnection().createStatement().execute("UPDATE versiones SET minima = 1000000");
        Plano plano = Robolectric.buildActivity(Plano.class).setup().get();
        assertTrue(TestEnv.waitFor(plano::isFinishing));
        Intent next = shadowOf(plano).getNextStartedActivity();
        assertEquals(ActualizacionObligatoria.class.getName(), next.getComponent().getClassName());
    }
}
