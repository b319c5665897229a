/*
 * Robolectric tests of the order screen as reached from the plan by tapping table 1. The server
 * holds an open account on that table with one earlier line. Setup opens the screen and selects
 * the second category, whose three dishes the tests tap. The tests drive quantity buttons, the
 * line keypad, half portion and removal, and call the drag and swipe callback directly to check
 * that earlier lines stay put. They also check group limits and saved text on the options screen.
 * The order lines are read from the global list Globals.EPoBactual, and views are read after
 * idling the main looper.
 */
package ar.zenneria.gestionargastronomia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.TestEnv;
import ar.zenneria.gestionargastronomia.db.Observacion;
import ar.zenneria.gestionargastronomia.gui.adapters.AdicionadosAdapter;
import ar.zenneria.gestionargastronomia.gui.adapters.helpers.ItemTouchHelperAdapter;
import ar.zenneria.gestionargastronomia.gui.adapters.helpers.SimpleItemTouchHelperCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The order screen as opened from the plan on table 1, which has an account with one earlier line
 * (Empanada de carne x2) on the server: categories, dishes, quantity buttons, line quantity, half
 * portion and removal, the drag and swipe callback that keeps earlier lines in place, and the options
 * screen a dish with options opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SeleccionaRubroYPlatoTest {
    /**
     * Opened in openTable and used by every test and helper.
     */
    private SeleccionaRubroYPlato screen;
    /**
     * The order lines' RecyclerView. findViewHolderForAdapterPosition gives null for a row that is
     * not laid out, and the h1000dp qualifier gives the screen a 1000 dp height for these rows.
     */
    private RecyclerView lines;

    @Before
    public void openTable() throws Exception {
        TestEnv.freshSession();
        TestEnv.startServer();
        Statement st = TestEnv.server.getConnection().createStatement();
        // estado 1 with idticket 500 opens the account that the line inserted next belongs to
        // through the same idticket.
        st.execute("UPDATE mesas SET estado = 1, idticket = 500, cubiertos = 2 WHERE id = 1");
        st.execute("INSERT INTO lineas (idticket, tipo, idarticulo, nombre, precio, cantidad, idcategoria, observaciones)"
                + " VALUES (500, 'E', 101, 'Empanada de carne', 350, 2, 1, '')");
        Plano plano = TestEnv.startPlano();
        ViewGroup salones = plano.findViewById(R.id.salonesPH);
        ViewGroup plan = plano.findViewById(R.id.plano_ly);
        salones.getChildAt(0).performClick();
        plan.getChildAt(0).performClick();
        // The plan starts the order screen after the tap rather than inside performClick, so the
        // test waits for the start to appear.
        assertTrue(TestEnv.waitFor(() -> shadowOf(plano).peekNextStartedActivity() != null));
        Intent intent = shadowOf(plano).getNextStartedActivity();
        assertEquals(SeleccionaRubroYPlato.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(SeleccionaRubroYPlato.class, intent).setup().get();
        lines = screen.findViewById(R.id.adicionados_lv);
        // Principales: Bife de chorizo, Milanesa napolitana, Hamburguesa completa.
        GridView rubros = screen.findViewById(R.id.rubros_ly);
        // The category grid fills after setup returns; 4 children means it is complete, and child
        // 1 is the category holding the three dishes.
        assertTrue(TestEnv.waitFor(() -> rubros.getChildCount() == 4));
        rubros.getChildAt(1).performClick();
        GridView platos = screen.findViewById(R.id.gplatos_ly);
        assertTrue(TestEnv.waitFor(() -> platos.getChildCount() == 3));
    }

    /** Runs the main looper through the next frames, so that the list lays out its rows. */
    private static void idle() {
        // Advances the paused main looper by 100 ms, running the posted tasks and layout passes
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Matches by prefix, so a button whose text carries more after the dish name still matches; it
     * idles after the click so the new line is laid out before assertions.
     */
    private void tapDish(String name) {
        GridView platos = screen.findViewById(R.id.gplatos_ly);
        for (int i = 0; i < platos.getChildCount(); i++) {
            Button b = (Button) platos.getChildAt(i);
            if (b.getText().toString().startsWith(name)) {
                b.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no dish " + name);
    }

    /**
     * Idles first so the row's holder exists; a position that is not laid out gives a null holder
     * and the call throws.
     */
    private View row(int position, int id) {
        idle();
        return lines.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * The lines live in the shared Globals.EPoBactual list, not in the screen, which is why drag
     * and removal results can be checked there.
     */
    private List<Plato> order() {
        return Globals.EPoBactual;
    }

    @Test
    public void addsDishesChangesQuantityAndHalfPortionAndRemovesLines() throws Exception {
        assertEquals(1, order().size());
        // Estado 5 marks the line that came from the server's account.
        assertEquals(5, order().get(0).getEstado());
        assertEquals("Empanada de carne", ((TextView) row(0, R.id.lista_adicion)).getText().toString());
        // A quantity button counts on its second tap in a row; "1" counts at once.
        tap(R.id.b3);
        tapDish("Milanesa napolitana");
        tap(R.id.b3);
        tapDish("Milanesa napolitana");
        tap(R.id.b4);
        tap(R.id.b4);
        tap(R.id.b1);
        tapDish("Bife de chorizo");
        assertEquals(4, order().size());
        assertEquals(1, order().get(1).getCantidad(), 0);
        assertEquals(3, order().get(2).getCantidad(), 0);
        assertEquals(1, order().get(3).getCantidad(), 0);

        // Line quantity 2 through the keypad.
        row(1, R.id.lista_cant).performClick();
        View pad = keypad();
        pad.findViewById(R.id.button2).performClick();
        pad.findViewById(R.id.baceptar).performClick();
        idle();
        assertEquals(2, order().get(1).getCantidad(), 0);
        // The row price is quantity times unit price: 2 times 5200 gives "10400".
        assertEquals("10400", ((TextView) row(1, R.id.lista_precio)).getText().toString());

        // Half portion: quantity 1, marked, at the half-portion price.
        row(2, R.id.lista_cant).performClick();
        // The half-portion key replaces the line rather than halving it: quantity 1, the name
        // prefixed with "½ " and the half-portion price of 3000.
        keypad().findViewById(R.id.mediaporcion).performClick();
        idle();
        assertEquals(1, order().get(2).getCantidad(), 0);
        assertEquals("½ Milanesa napolitana", order().get(2).getNombre());
        assertEquals(3000, order().get(2).getPrecio(), 0);

        // Remove the Bife after confirming.
        row(3, R.id.lista_btnX).performClick();
        // Removal only happens after the positive button of the confirmation dialog, which leaves
        // three lines.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, order().size());

        // The earlier line offers no removal, drag handle or quantity change.
        assertEquals(View.INVISIBLE, row(0, R.id.lista_btnX).getVisibility());
        assertEquals(View.INVISIBLE, row(0, R.id.handle).getVisibility());
        // The earlier line at position 0 offers no removal button or drag handle and a disabled
        // quantity cell, so it can be neither moved nor edited.
        assertFalse(row(0, R.id.lista_cant).isEnabled());
    }

    private View keypad() throws Exception {
        // The keypad is a DialogFragment tagged "dialog" that is added after the click, and its
        // view is created later still, hence the two waits; if either wait runs out, the lookups
        // below yield null.
        TestEnv.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        TestEnv.waitFor(() -> f.getView() != null);
        return f.getView();
    }

    @Test
    public void dragReordersLinesButNeverMovesOrSwipesAnEarlierLine() throws Exception {
        tapDish("Milanesa napolitana");
        tapDish("Hamburguesa completa");
        Plato earlier = order().get(0), milanesa = order().get(1), hamburguesa = order().get(2);
        SimpleItemTouchHelperCallback drag = new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) lines.getAdapter());
        // Called only to idle and lay out row 2, so that the three holders below exist.
        row(2, R.id.handle);
        RecyclerView.ViewHolder h0 = lines.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder h1 = lines.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder h2 = lines.findViewHolderForAdapterPosition(2);

        // Moving position 2 onto 1 is accepted and swaps the two dishes in Globals.EPoBactual.
        assertTrue(drag.onMove(lines, h2, h1));
        assertEquals(List.of(earlier, hamburguesa, milanesa), order());
        idle();
        // A tap on the moved line opens the options of that line.
        shadowOf(screen).clearNextStartedActivities();
        row(1, R.id.lista_adicion).performClick();
        assertTrue(TestEnv.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        // ObservacionesPlatos.producto holds the tapped line's Plato; getting hamburguesa at
        // position 1 shows the click follows the moved item and not the holder's old position.
        assertEquals(hamburguesa, ObservacionesPlatos.producto);
        // Moving a dish line onto the earlier line at position 0 returns false and changes
        // nothing.
        assertFalse(drag.onMove(lines, lines.findViewHolderForAdapterPosition(1), h0));
        assertEquals(List.of(earlier, hamburguesa, milanesa), order());

        // A swipe on the earlier line removes nothing, while a swipe on position 2 removes
        // milanesa.
        drag.onSwiped(lines.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertEquals(List.of(earlier, hamburguesa, milanesa), order());
        idle();
        drag.onSwiped(lines.findViewHolderForAdapterPosition(2), ItemTouchHelper.END);
        assertEquals(List.of(earlier, hamburguesa), order());

        // A holder of a dish line bound again to the earlier line opens no options.
        row(1, R.id.lista_adicion);
        AdicionadosAdapter.ViewHolder holder = (AdicionadosAdapter.ViewHolder) lines.findViewHolderForAdapterPosition(1);
        ((AdicionadosAdapter) lines.getAdapter()).onBindViewHolder(holder, 0);
        shadowOf(screen).clearNextStartedActivities();
        holder.itemView.findViewById(R.id.lista_adicion).performClick();
        idle();
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    /**
     * The group id is a container holding a ListView of options; getChildAt works only for
     * laid-out children, so index is a visible row.
     */
    private static CheckBox option(ObservacionesPlatos options, int group, int index) {
        ListView list = options.findViewById(group).findViewById(R.id.opciones);
        return list.getChildAt(index).findViewById(R.id.checkBox);
    }

    @Test
    public void optionsOfADishEnforceEachGroupsMaximumAndMinimumAndKeepTheText() throws Exception {
        // Bife de chorizo: Coccion (Jugoso, A punto, Cocido) pick exactly one, Guarnicion
        // (Papas fritas, Pure, Ensalada) up to two.
        tapDish("Bife de chorizo");
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ObservacionesPlatos.class.getName(), intent.getComponent().getClassName());
        ObservacionesPlatos options = Robolectric.buildActivity(ObservacionesPlatos.class, intent).setup().get();
        idle();
        assertEquals("Coccion", ((TextView) options.findViewById(R.id.gobs1).findViewById(R.id.titulo)).getText().toString());
        // Bife has two option groups, so the third group container is GONE.
        assertEquals(View.GONE, options.findViewById(R.id.gobs3).getVisibility());

        options.findViewById(R.id.aceptar).performClick();
        assertFalse(options.isFinishing());
        assertEquals("Debe seleccionar al menos 1 opciones de Coccion\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        option(options, R.id.gobs1, 0).performClick();
        option(options, R.id.gobs1, 1).performClick();
        assertFalse(option(options, R.id.gobs1, 1).isChecked());
        assertEquals("Puede tildar hasta 1 Opciones ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        option(options, R.id.gobs2, 0).performClick();
        option(options, R.id.gobs2, 1).performClick();
        option(options, R.id.gobs2, 2).performClick();
        assertFalse(option(options, R.id.gobs2, 2).isChecked());
        ((EditText) options.findViewById(R.id.opcion_texto)).setText("sin sal");
        options.findViewById(R.id.aceptar).performClick();
        assertTrue(options.isFinishing());

        // Index 1 because the earlier server line stays at index 0.
        Plato bife = order().get(1);
        assertEquals("sin sal", bife.getObservaciones());
        List<String> chosen = new ArrayList<>();
        for (Observacion o : bife.getAdicionales()) chosen.add(o.getNombre());
        assertEquals(List.of("Jugoso", "Papas fritas", "Pure"), chosen);

        // A tap on the line opens them again as they were left.
        row(1, R.id.lista_adicion).performClick();
        assertTrue(TestEnv.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        options = Robolectric.buildActivity(ObservacionesPlatos.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("sin sal", ((EditText) options.findViewById(R.id.opcion_texto)).getText().toString());
        assertTrue(option(options, R.id.gobs1, 0).isChecked() && option(options, R.id.gobs2, 1).isChecked());
        assertFalse(option(options, R.id.gobs2, 2).isChecked());

        // Options closed with the separator stay apart when the dish is opened and accepted again.
        options.findViewById(R.id.separador).performClick();
        idle();
        option(options, R.id.gobs1, 1).performClick();
        options.findViewById(R.id.aceptar).performClick();
        row(1, R.id.lista_adicion).performClick();
        assertTrue(TestEnv.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        options = Robolectric.buildActivity(ObservacionesPlatos.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        idle();
        assertFalse(option(options, R.id.gobs1, 0).isChecked());
        options.findViewById(R.id.aceptar).performClick();
        chosen.clear();
        for (Observacion o : bife.getAdicionales()) chosen.add(o.getNombre());
        assertEquals(List.of("Jugoso", "Papas fritas", "Pure", "------------", "A punto"), chosen);
    }
}
