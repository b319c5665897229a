/*
 * Checks Funciones._bsplit on two lines. A pipe-separated line keeps its inner empty field but
 * loses its trailing empty ones, and a line with no pipe comes back as a single field.
 */
package ar.zenneria.gestionargastronomia;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Funciones._bsplit, the split of a server line into its fields. */
public class FuncionesTest {

    @Test
    public void bsplitSplitsOnThePipeKeepingInnerEmptyFields() throws Exception {
        assertArrayEquals(new String[]{"M4", "1", "", "Flan de la casa", "350.0"},
                (String[]) Funciones._bsplit(null, "M4|1||Flan de la casa|350.0||"));
        assertArrayEquals(new String[]{"sin separador"}, (String[]) Funciones._bsplit(null, "sin separador"));
    }
}
