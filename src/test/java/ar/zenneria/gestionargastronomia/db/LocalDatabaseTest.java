package ar.zenneria.gestionargastronomia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;

import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.TestEnv;
import ar.zenneria.gestionargastronomia.gui.MesaGUI;
import ar.zenneria.gestionargastronomia.gui.Plano;
import ar.zenneria.gestionargastronomia.gui.SeleccionaRubroYPlato;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** The Room stores: products on the order screen, waiters and products loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {
    Plano plano;

    @Before
    public void start() throws Exception {
        // freshSession has to come first, because the session's static fields outlast earlier test
        // methods and would otherwise change how Plano starts.
        TestEnv.freshSession();
        TestEnv.startServer();
        plano = TestEnv.startPlano();
    }

    /**
     * Products stored through ProductosDao show for their category by colour (descending), order
     * and name regardless of case; "all categories" shows every one.
     */
    @Test
    public void storedProductsShowInTheDishGrid() throws Exception {
        // Four products are in category 2 and one is in category 3. Sorting by colour descending,
        // then order, then name without case gives the expected grid: Zapallo (Verde, 0), then
        // alfajor and Bife (Verde, 1, "a" before "B" when case is ignored), then Asado (Rojo).
        List<Producto> productos = Arrays.asList(producto(1, 2, "Bife", "Verde", 1), producto(2, 2, "alfajor", "Verde", 1),
                producto(3, 2, "Asado", "Rojo", 0), producto(4, 2, "Zapallo", "Verde", 0), producto(5, 3, "Soda", "Azul", 0));
        background(() -> {
            // nukeTable empties the table before the insert, so the "all categories" count below
            // is exactly these five rows.
            Globals.appDatabase.productosDao().nukeTable();
            Globals.appDatabase.productosDao().insertAll(productos);
            return null;
        });

        ViewGroup mesas = plano.findViewById(R.id.plano_ly);
        ((ViewGroup) plano.findViewById(R.id.salonesPH)).getChildAt(0).performClick();
        TestEnv.waitFor(() -> mesas.getChildCount() > 0);
        for (int i = 0; i < mesas.getChildCount(); i++)
            if (((MesaGUI) mesas.getChildAt(i)).mesa.getNombre().equals("1")) mesas.getChildAt(i).performClick();
        // The one-element array lets the polling lambda keep the Intent it found, because a lambda
        // can only capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(TestEnv.waitFor(() -> (next[0] = shadowOf(plano).getNextStartedActivity()) != null));
        assertEquals(SeleccionaRubroYPlato.class.getName(), next[0].getComponent().getClassName());
        // Robolectric only records the started Intent, so the test builds the order screen itself
        // from that Intent.
        SeleccionaRubroYPlato orden = Robolectric.buildActivity(SeleccionaRubroYPlato.class, next[0]).setup().get();

        GridView rubros = orden.findViewById(R.id.rubros_ly);
        for (int i = 0; i < rubros.getAdapter().getCount(); i++) {
            // The buttons come from the adapter's getView. "Principales" is the category whose
            // grid holds the four category-2 products asserted below.
            Button rubro = (Button) rubros.getAdapter().getView(i, null, rubros);
            if (rubro.getText().toString().equals("Principales")) rubro.performClick();
        }
        GridView platos = orden.findViewById(R.id.gplatos_ly);
        assertTrue(TestEnv.waitFor(() -> platos.getAdapter().getCount() > 0));
        assertEquals(Arrays.asList("Zapallo", "alfajor", "Bife", "Asado"), names(platos));

        // The search-all checkbox removes the category filter, so Soda from category 3 joins the
        // grid. That list is sorted before the comparison, so its display order is not tested.
        // sort(null) uses natural String order, which puts lowercase "alfajor" after the
        // capitalised names.
        orden.findViewById(R.id.search_all_checkbox).performClick();
        assertTrue(TestEnv.waitFor(() -> platos.getAdapter().getCount() == 5));
        List<String> all = names(platos);
        all.sort(null);
        assertEquals(Arrays.asList("Asado", "Bife", "Soda", "Zapallo", "alfajor"), all);
    }

    /** traerDatos and traerDatosPlatos replace a stale local row with the server's rows. */
    @Test
    public void serverDataReplacesTheLocalTables() throws Exception {
        // A waiter with id 99 and a product with id 999 stand for stale local rows. The id lists
        // asserted below show that the sync removed both.
        Mozos stale = new Mozos();
        stale.id = 99;
        stale.numero = 9;
        background(() -> {
            Globals.appDatabase.mozosDao().insert(stale);
            Globals.appDatabase.productosDao().insert(producto(999, 1, "Viejo", "Verde", 0));
            // Both sync calls run on the background thread as well, because they write to Room.
            Mozos.traerDatos();
            Plato.traerDatosPlatos();
            return null;
        });

        List<Mozos> mozos = background(() -> Globals.appDatabase.mozosDao().getAll());
        List<Integer> ids = new ArrayList<>();
        for (Mozos m : mozos) ids.add(m.getId());
        // The server's waiters come back in id order 11, 12, 13, so index 1 is id 12, Maria,
        // number 2.
        assertEquals(Arrays.asList(11, 12, 13), ids);
        assertEquals("Maria", mozos.get(1).getNombres());
        assertEquals(2, mozos.get(1).getNumero());
        assertEquals("2222", mozos.get(1).getpIN());

        List<Producto> productos = background(() -> Globals.appDatabase.productosDao().getAll());
        ids.clear();
        for (Producto p : productos) ids.add(p.getId());
        assertEquals(Arrays.asList(101, 102, 201, 202, 203, 301, 302, 303, 401, 402), ids);
        // Index 3 is id 202 in the asserted id list. Index 2, id 201, is the one checked for
        // isMuestraObs.
        Producto milanesa = productos.get(3);
        assertEquals(2, milanesa.getIdrubro());
        assertEquals("Milanesa napolitana", milanesa.getNombreAdicion());
        assertEquals(5200, milanesa.getPrecio(), 0);
        assertTrue(milanesa.isPermitemediaporcion());
        assertEquals(3000, milanesa.getPreciomporcion(), 0);
        assertEquals("Celeste", milanesa.getImagen());
        assertEquals(2, milanesa.getIdorden());
        assertTrue(productos.get(2).isMuestraObs());
    }

    /**
     * Every product gets price 100. Only the fields the grid sort and filter use vary: category,
     * name, the colour stored as imagen, and order.
     */
    static Producto producto(int id, long rubro, String nombre, String color, int orden) {
        Producto p = new Producto();
        p.setId(id);
        p.setIdrubro(rubro);
        p.setNombreAdicion(nombre);
        p.setPrecio(100);
        p.setImagen(color);
        p.setIdorden(orden);
        return p;
    }

    static List<String> names(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((Button) adapter.getView(i, null, grid)).getText().toString().split("\n")[0]);
        return names;
    }

    /** Room refuses the main thread. */
    static <T> T background(Callable<T> work) throws Exception {
        // get() blocks until the work ends and rethrows any failure wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
