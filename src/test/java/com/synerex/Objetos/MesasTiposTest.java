package com.synerex.Objetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Table types of a salon and the combination of tables for a party size. */
public class MesasTiposTest {

    private static Mesa mesa(int opt, int min, int max) {
        return new Mesa(1, opt, min, max);
    }

    /** Types 2 (1..2, three tables), 4 (3..4, two tables) and 6 (5..6, one table), built from the tables. */
    private static List<MesasTipos> tipos() {
        return new MesasTipos().getMesasTipos(Arrays.asList(mesa(4, 3, 4), mesa(2, 1, 2), mesa(0, 0, 0),
                mesa(4, 0, 9), mesa(2, 1, 2), mesa(6, 5, 6), mesa(2, 1, 2)));
    }

    @Test
    public void tablesGroupByOptimalSeatsSkippingThoseWithoutOne() {
        List<MesasTipos> tipos = tipos();
        assertEquals(3, tipos.size());
        int[][] expected = {{4, 3, 4, 2}, {2, 1, 2, 3}, {6, 5, 6, 1}};  // seats, min, max, total
        for (int i = 0; i < 3; i++) {
            MesasTipos t = tipos.get(i);
            assertEquals(expected[i][0], (int) t.Asientos);
            assertEquals("min/max from the first table of type " + t.Asientos, expected[i][1], t.Minimo);
            assertEquals(expected[i][2], t.Maximo);
            assertEquals(expected[i][3], t.total);
        }
    }

    @Test
    public void partySizeGetsTablesFromTheLargestDown() {
        List<MesasTipos> tipos = tipos();
        // Six of the largest type are one table; the largest type runs out, then the 4s.
        assertEquals("6", MesasTipos.existeTipoMesaOptimos(6, tipos));
        assertEquals("6+4+4", MesasTipos.existeTipoMesaOptimos(14, tipos));
        // What is left after the largest table goes to the type whose range holds it.
        assertEquals("6+2", MesasTipos.existeTipoMesaOptimos(7, tipos));
        assertEquals("the one table of 6 is not taken twice", "6+4+2", MesasTipos.existeTipoMesaOptimos(12, tipos));
        assertEquals("a party larger than all the tables gets all of them", "6+4+4+2+2+2", MesasTipos.existeTipoMesaOptimos(30, tipos));
        assertEquals("the list is sorted by seats", Integer.valueOf(2), tipos.get(0).Asientos);
        assertEquals("", MesasTipos.existeTipoMesaOptimos(4, new ArrayList<>()));
    }

    @Test
    public void nextAndPreviousTypeInTheList() {
        List<MesasTipos> tipos = tipos();
        MesasTipos.existeTipoMesaOptimos(6, tipos);  // sorts: 2, 4, 6
        assertSame(tipos.get(2), MesasTipos.existeProx(4, tipos));
        assertSame(tipos.get(0), MesasTipos.existeAnt(4, tipos));
        assertNull(MesasTipos.existeProx(6, tipos));
        assertNull(MesasTipos.existeAnt(2, tipos));
        assertNull(MesasTipos.existeProx(8, tipos));
        assertNull(MesasTipos.existeAnt(8, tipos));
    }
}
