/*
 * Opens the screens behind the plan's navigation drawer and checks them against saved settings and
 * files. @Before saves a known set of settings before Plano starts, so Settings must show exactly
 * those. The first test then changes every control and checks that OK writes the new values back
 * through Configuracion. Each screen is reached by running a drawer menu action and building the
 * started activity from its Intent.
 */
package ar.zenneria.gestionargastronomia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The screens of the plan's drawer: Settings (and its licence test), privacy policy, event log. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private Plano plano;

    @Before
    public void start() throws Exception {
        TestEnv.freshSession();
        TestEnv.startServer();
        // Each value is chosen so the first test can flip it: every switch on except
        // sConfirmarComandar, size 120, printer Cocina.
        TestEnv.settings("sTresBloques", "1", "sSize", "120", "sPVertical", "1", "sConfirmarComandar", "0",
                "BRIDGE", "1", "USER", "mozos", "PASSWORD", "secreto", "PRINTER", "Cocina", "remoteLog", "1");
        plano = TestEnv.startPlano();
    }

    /** Taps a drawer item of the plan and starts the screen it asks for. */
    private <T extends Activity> T drawer(int item, Class<T> screen) {
        NavigationView nav = plano.findViewById(R.id.navigationView);
        // performIdentifierAction runs the item's handler as a tap would.
        nav.getMenu().performIdentifierAction(item, 0);
        Intent next = shadowOf(plano).getNextStartedActivity();
        // The Intent may be recorded on the application rather than on Plano, so both are checked.
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private Settings openSettings() throws Exception {
        Settings settings = drawer(R.id.menu_configuracion, Settings.class);
        Spinner printers = settings.findViewById(R.id.spPrinters);
        // The printer list fills after the screen opens. The test waits for its three entries,
        // with Caja at position 0 and Barra at position 2.
        assertTrue(TestEnv.waitFor(() -> printers.getCount() == 3));
        return settings;
    }

    @Test
    public void settingsShowsWhatIsSavedAndSavesWhatItShows() throws Exception {
        Settings s = openSettings();
        EditText ip = s.findViewById(R.id.eIP), user = s.findViewById(R.id.user), password = s.findViewById(R.id.password);
        Switch tres = s.findViewById(R.id.sTresBloques), vertical = s.findViewById(R.id.sPVertical),
                confirmar = s.findViewById(R.id.sConfirmarComandar), bridge = s.findViewById(R.id.useBridge),
                remoteLog = s.findViewById(R.id.remoteLog);
        SeekBar size = s.findViewById(R.id.sSize);
        Spinner printers = s.findViewById(R.id.spPrinters);
        assertEquals("127.0.0.1:" + TestEnv.server.getPort(), ip.getText().toString());
        assertTrue(tres.isChecked() && vertical.isChecked() && bridge.isChecked() && remoteLog.isChecked());
        assertFalse(confirmar.isChecked());
        // Size 120 shows as progress 80, and progress 0 saves 40, so the saved size is progress
        // plus 40.
        assertEquals(80, size.getProgress());
        assertEquals("120%", ((TextView) s.findViewById(R.id.tvSizeValue)).getText().toString());
        assertEquals("mozos", user.getText().toString());
        assertEquals("secreto", password.getText().toString());
        assertEquals("Caja", printers.getItemAtPosition(0));
        assertEquals("Cocina", printers.getSelectedItem());

        ip.setText("10.0.0.5:8080");
        tres.setChecked(false);
        vertical.setChecked(false);
        confirmar.setChecked(true);
        bridge.setChecked(false);
        remoteLog.setChecked(false);
        size.setProgress(0);
        user.setText("caja");
        password.setText("otra");
        // Position 2 is Barra, which is what PRINTER must hold after saving.
        printers.setSelection(2);
        s.findViewById(R.id.baceptar).performClick();
        // isFinishing shows that OK closed the screen after saving.
        assertTrue(s.isFinishing());
        assertEquals("10.0.0.5:8080", Configuracion.IPSERVER);
        String[] expected = {"IPSERVER", "10.0.0.5:8080", "sTresBloques", "0", "sSize", "40", "sPVertical", "0",
                "sConfirmarComandar", "1", "BRIDGE", "0", "USER", "caja", "PASSWORD", "otra", "PRINTER", "Barra",
                "remoteLog", "0"};
        for (int i = 0; i < expected.length; i += 2)
            assertEquals(expected[i], expected[i + 1], Configuracion.getSetting(expected[i], "?"));
    }

    @Test
    public void probarAsksTheLicenceServerWhichRefuses() throws Exception {
        Settings s = openSettings();
        // The app's only trace of the refusal is the stack trace it prints.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            // System.err is swapped before the click and restored in finally, so later tests print
            // normally. waitFor polls until the refusal appears.
            s.findViewById(R.id.button10).performClick();
            assertTrue(TestEnv.waitFor(() -> printed.toString().contains("Licencia rechazada")));
        } finally {
            System.setErr(err);
        }
        // The refusal must come from the licence server, not from the branch that has no server
        // configured.
        assertFalse(printed.toString().contains("sin servidor configurado"));
    }

    @Test
    public void drawerShowsThePrivacyPolicyTextAndTheEventLog() throws Exception {
        PrivacyPolicy policy = drawer(R.id.menu_pp, PrivacyPolicy.class);
        // The expected text is read from the raw resource in the source tree, by a path relative
        // to the directory the tests run in.
        String text = new String(Files.readAllBytes(Paths.get("src/main/res/raw/privacy_policy.txt")), StandardCharsets.UTF_8);
        assertEquals(text, ((TextView) policy.findViewById(R.id.privacy_policy)).getText().toString());

        LogViewer log = drawer(R.id.menu_eventos, LogViewer.class);
        log.findViewById(R.id.actualizar).performClick();
        // salir must finish the log screen, and isFinishing checks that.
        log.findViewById(R.id.salir).performClick();
        assertTrue(log.isFinishing());
    }
}
