/*
 * Robolectric tests for adicionados_lyAdapter, run against a ListView in a bare activity. rows()
 * runs before each test and puts a fresh two-line order in `lista`, the same list the adapter
 * edits. The tests check how each row is drawn, the quantity dialog and the removal dialog.
 * `answer` presses a button on the latest dialog, and the tests then read the lines and the list
 * again.
 */
package ar.zenneria.gestionargastronomia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.db.Observacion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** adicionados_lyAdapter: the rows of an order with total and notes, quantity change and removal. */
@RunWith(RobolectricTestRunner.class)
public class adicionados_lyAdapterTest {

    private Activity activity;
    private ListView listView;
    private List<Plato> lista;
    private Plato milanesa, flan;
    /**
     * Counts calls of the callback given to the adapter; tapping a row adds one.
     */
    private int opciones;

    @Before
    public void rows() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument acts as the unit price in the row total: 5200 × 2 gives the 10400
        // checked later.
        milanesa = new Plato(202, "Milanesa napolitana", 5200, true, true, 3000);
        milanesa.setCantidad(2);
        Observacion papas = new Observacion();
        papas.setNombre("Papas fritas");
        papas.setPrecio(0.0);
        // The zero-price extra is what later shows as ", Papas fritas" in the notes view.
        milanesa.getAdicionales().add(papas);
        flan = new Plato(401, "Flan", 1500, false, false, 0);
        flan.setCantidad(1);
        // Copied into an ArrayList because Arrays.asList is fixed size, and removing a line would
        // throw UnsupportedOperationException.
        lista = new ArrayList<>(Arrays.asList(milanesa, flan));
        listView = new ListView(activity);
        // The adapter gets this same list, so a removal or quantity change shows up in `lista`,
        // `milanesa` and `flan`.
        listView.setAdapter(new adicionados_lyAdapter(activity, listView, activity, lista, () -> opciones++));
    }

    private View row(int position) {
        // Passing null as convertView asks the adapter for a newly built row, so each call shows
        // the current state of the line.
        return listView.getAdapter().getView(position, null, listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the button click posted, before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsShowTotalNotesAndTellWhichRowWasTapped() {
        View row = row(0);
        assertEquals("Milanesa napolitana", text(row, R.id.lista_adicion));
        // The total is unit price times quantity: 5200 × 2 = 10400; flan gives 1500 × 1 = 1500.
        assertEquals("10400", text(row, R.id.lista_precio));
        assertEquals("2", text(row, R.id.lista_cant));
        assertEquals(", Papas fritas", text(row, R.id.lista_obs));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lista_obs).getVisibility());
        View second = row(1);
        assertEquals("1500", text(second, R.id.lista_precio));
        assertEquals("no notes", View.GONE, second.findViewById(R.id.lista_obs).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.lista_btnX).getVisibility());
        // Only a row built after this change shows the state, which is why row(1) is called again
        // below.
        flan.setEstado(5);
        assertEquals("a line in state 5 cannot be removed", View.GONE,
                row(1).findViewById(R.id.lista_btnX).getVisibility());
        // A row click is expected to store the position in Globals.position and call the callback
        // once.
        row(1).performClick();
        assertEquals(1, Globals.position);
        assertEquals(1, opciones);
        View recycled = listView.getAdapter().getView(0, row(1), listView);
        assertEquals("a row recycled from state 5 loses its colour", 0, ((ColorDrawable) recycled.getBackground()).getColor());
    }

    @Test
    public void quantityIsAskedAndChangesTheTotal() {
        View row = row(0);
        row.findViewById(R.id.lista_cant).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's content view is the EditText, filled in with the current quantity.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("2", input.getText().toString());
        input.setText("3");
        answer(DialogInterface.BUTTON_POSITIVE);
        // The quantity is kept as a double, hence the delta of 0.
        assertEquals(3.0, milanesa.getCantidad(), 0);
        assertEquals("3", text(row, R.id.lista_cant));
        // The old row view is updated in place, and a new row shows 3 × 5200 = 15600.
        assertEquals("15600", text(row(0), R.id.lista_precio));
    }

    @Test
    public void lineIsRemovedOnlyAfterConfirmation() {
        row(0).findViewById(R.id.lista_btnX).performClick();
        // The X button only opens a confirmation dialog with this message.
        assertEquals("Esta seguro?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Cancelling leaves both lines in place.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, listView.getAdapter().getCount());
        row(0).findViewById(R.id.lista_btnX).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, listView.getAdapter().getCount());
        // Confirming removes milanesa from the shared list, so flan moves to index 0.
        assertSame(flan, lista.get(0));
    }
}
