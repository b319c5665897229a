/*
 * Builds a six-line ListViewHelpers list on a Robolectric panel and drives the up and down arrows
 * through the row views the adapter returns. Each check compares the full item order after a
 * click, so the test shows which lines travel together. It also shows that a move ending above the
 * first line is refused.
 */
package ar.zenneria.gestionargastronomia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.objects.PanelWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ListViewHelpers: a list of dishes whose lines move up and down; extra lines (-35) move with their dish. */
@RunWith(RobolectricTestRunner.class)
public class ListViewHelpersTest {

    /**
     * Set once initialize has added its ListView as the frame's first child; names and button both
     * read from it.
     */
    private ListView list;

    /**
     * Joins the adapter's items with commas in list order, so one assertion covers the whole order
     * after a move.
     */
    private String names() {
        StringBuilder s = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) s.append(i > 0 ? "," : "").append(adapter.getItem(i));
        return s.toString();
    }

    /** The up (1) or down (2) button of a row. */
    private View button(int row, int which) {
        // Asks the adapter for a fresh row view at that position, so each call reflects the list
        // as it stands after the last click.
        LinearLayout line = (LinearLayout) list.getAdapter().getView(row, null, list);
        return line.getChildAt(which);
    }

    @Test
    public void upAndDownMoveALineWithItsExtrasAndNothingIntoTheFirstLine() {
        // A 480 by 800 frame wrapped in PanelWrapper gives initialize a parent to add its ListView
        // to.
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        frame.setLayoutParams(new ViewGroup.LayoutParams(480, 800));
        PanelWrapper panel = new PanelWrapper();
        panel.setObject(frame);
        ListViewHelpers helpers = new ListViewHelpers(RuntimeEnvironment.getApplication());
        helpers.initialize(panel);
        list = (ListView) frame.getChildAt(0);
        // The first argument is the key, number|name. A key starting with -35 marks an extra that
        // belongs to the dish line above it.
        helpers.add("203|Hamburguesa completa", "Hamburguesa completa", ", Jugoso");
        helpers.add("-35|ad. Queso extra", "ad. Queso extra", "");
        helpers.add("101|Empanada de carne", "Empanada de carne", "");
        helpers.add("-35|ad. Picante", "ad. Picante", "");
        helpers.add("401|Flan", "Flan", "");
        helpers.add("302|Gaseosa", "Gaseosa", "");
        helpers.refresh();
        // Row 1 is an extra, so both of its arrows are hidden. Row 0 has no down arrow, and row 5,
        // the last line, loses its down arrow but keeps its up arrow.
        assertEquals("an extra has no arrows", View.INVISIBLE, button(1, 1).getVisibility());
        assertEquals(View.INVISIBLE, button(1, 2).getVisibility());
        assertEquals("the first line stays", View.INVISIBLE, button(0, 2).getVisibility());
        assertEquals(View.INVISIBLE, button(5, 2).getVisibility());
        assertEquals(View.VISIBLE, button(5, 1).getVisibility());

        // Up on Flan at row 4 jumps over the two-line group Empanada plus Picante, so Flan lands
        // at row 2 and the group shifts down.
        button(4, 1).performClick();
        assertEquals("the extra moves with its dish",
                "Hamburguesa completa,ad. Queso extra,Flan,Empanada de carne,ad. Picante,Gaseosa", names());
        button(2, 1).performClick();
        assertEquals("nothing moves into the first line",
                "Hamburguesa completa,ad. Queso extra,Flan,Empanada de carne,ad. Picante,Gaseosa", names());
        // Down on Empanada at row 3 carries its extra Picante along and places both below Gaseosa.
        button(3, 2).performClick();
        assertEquals("Hamburguesa completa,ad. Queso extra,Flan,Gaseosa,Empanada de carne,ad. Picante", names());
        // get reads the helper's own items, which follow the same reordering as the adapter.
        assertEquals("Gaseosa", helpers.get(3).getNombre());
    }
}
