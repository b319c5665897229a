/*
 * Unit tests for Mesa. equals and hashCode take the whole table state into account, eq looks only
 * at id and number, and findMesa finds a table in a list by its id.
 */
package com.synerex.Objetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Table equality: full (equals), by id and number (eq), and the search by id. */
public class MesaTest {

    private static Mesa mesa(long id, int numero) {
        // The first argument is the table number; the room id is fixed at 1.
        Mesa m = new Mesa(numero, 4, 3, 4);
        m.setId(id);
        m.setIdSalon(1);
        return m;
    }

    @Test
    public void equalsComparesTheTableStateEqOnlyIdAndNumber() {
        Mesa a = mesa(7, 3), b = mesa(7, 3);
        assertTrue(a.equals(b));
        assertEquals(a.hashCode(), b.hashCode());
        // A different estado breaks equals but not eq.
        b.setEstado(2);
        assertFalse(a.equals(b));
        assertTrue(a.eq(b));
        b.setEnPostre(true);
        b.setX(40);
        // eq also ignores enPostre and the x position.
        assertTrue(a.eq(b));
        assertFalse(a.eq(mesa(7, 4)));
        assertFalse(a.eq(mesa(8, 3)));
        // An object that is not a Mesa is never eq.
        assertFalse(a.eq("7"));
    }

    @Test
    public void findMesaById() {
        List<Mesa> mesas = Arrays.asList(mesa(1, 1), mesa(2, 2), mesa(5, 2));
        // The same instance comes back, found by id 5 even though another table also has number 2.
        assertSame(mesas.get(2), Mesa.findMesa(5, mesas));
        assertNull(Mesa.findMesa(3, mesas));
    }
}
