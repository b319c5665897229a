/*
 * Reads a dish's options from the local tables filled at start-up and checks how Plato and
 * Observacion.extraerAdicionales treat the chosen ones. Unpriced options become the dish's note
 * text. Priced options are pulled out as separate "ad." lines placed right after their dish. The
 * fixtures work on copies of the options that getObservaciones returns.
 */
package ar.zenneria.gestionargastronomia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A dish's options from the local tables, and how chosen options are sent: notes, or "ad." lines. */
@RunWith(RobolectricTestRunner.class)
public class ObservacionTest {

    @Before
    public void start() throws Exception {
        TestEnv.freshSession();
        TestEnv.startServer();
        // startPlano waits until the first server load has finished, so the option tables read
        // below are filled.
        TestEnv.startPlano();
    }

    /**
     * The copy constructor plus setQty leaves the list from getObservaciones unchanged. An unknown
     * name fails the test at once.
     */
    private static Observacion opcion(List<Observacion> opciones, String nombre, double qty) {
        for (Observacion o : opciones) {
            if (o.getNombre().equals(nombre)) {
                Observacion elegida = new Observacion(o);
                elegida.setQty(qty);
                return elegida;
            }
        }
        throw new AssertionError(nombre);
    }

    private static Plato hamburguesa(Observacion... adicionales) {
        // Product 203 at 4200, category 2, quantity 1. These are the fields that appear in the
        // dish's getUKey below.
        Plato plato = new Plato(203, "Hamburguesa completa", 4200, true, false, 0);
        plato.setIdCategoria(2);
        plato.setCantidad(1);
        for (Observacion o : adicionales) plato.getAdicionales().add(o);
        return plato;
    }

    @Test
    public void optionsOfADishInGroupOrder() {
        // Cooking points come before extras. Product 101 has no options, so its list is empty
        // rather than null.
        List<Observacion> opciones = Observacion.getObservaciones(Globals.context, 203);
        List<String> nombres = new ArrayList<>();
        for (Observacion o : opciones) nombres.add(o.getNombre());
        assertEquals("[Jugoso, A punto, Cocido, Queso extra, Huevo frito]", nombres.toString());
        Observacion queso = opciones.get(3);
        assertEquals(7, queso.getId());
        assertEquals(500.0, queso.getPrecio(), 0);
        assertTrue(queso.isValorizado());
        assertFalse(opciones.get(0).isValorizado());
        assertEquals(203.0, queso.getIdProducto(), 0);
        assertTrue(Observacion.getObservaciones(Globals.context, 101).isEmpty());
    }

    @Test
    public void pricedExtrasAreSentAsAdLinesAfterTheirDish() {
        List<Observacion> opciones = Observacion.getObservaciones(Globals.context, 203);
        Plato plato = hamburguesa(opcion(opciones, "Jugoso", 1), new Observacion.Separador(),
                opcion(opciones, "Queso extra", 2), opcion(opciones, "Huevo frito", 1));
        // The separator and the priced extras are left out of the note text, which starts with ",
        // ".
        assertEquals("only unpriced options in the notes", ", Jugoso", plato.getTextObservaciones());

        List<Plato> lineas = Observacion.extraerAdicionales(List.of(plato, new Plato(401, "Flan", 1500, false, false, 0)));
        // Five lines: the hamburger, the separator, the two priced extras, then the Flan, which
        // has no options and passes through unchanged.
        assertEquals(5, lineas.size());
        assertSame(plato, lineas.get(0));
        assertEquals("203|Hamburguesa completa|4200.0|1.0|2|, Jugoso|0|0", plato.getUKey());
        // Extra lines use id -35 and carry the dish id 203 in the seventh field and the option id
        // in the eighth (7 for Queso extra, 8 for Huevo frito). Quantity comes from setQty, so
        // Queso extra is 500.0 with quantity 2.0. The separator line carries 203 and option id 0.
        assertEquals("-35|------------|0.0|1.0|2||203|0", lineas.get(1).getUKey());
        assertEquals("-35|ad. Queso extra|500.0|2.0|2||203|7", lineas.get(2).getUKey());
        assertEquals("-35|ad. Huevo frito|400.0|1.0|2||203|8", lineas.get(3).getUKey());
        assertEquals("Flan", lineas.get(4).getNombre());
    }

    @Test
    public void unpricedOptionsStayInTheDishNotes() {
        List<Observacion> opciones = Observacion.getObservaciones(Globals.context, 201);
        Plato plato = hamburguesa(opcion(opciones, "A punto", 1), new Observacion.Separador(),
                opcion(opciones, "Papas fritas", 2));
        // All of product 201's options here are unpriced, so everything stays in the notes,
        // including the separator. Quantity 2 shows as "2x", and nothing is extracted, which
        // leaves one line.
        assertEquals(", A punto, ------------, 2x Papas fritas", plato.getTextObservaciones());
        assertEquals(1, Observacion.extraerAdicionales(List.of(plato)).size());
    }
}
