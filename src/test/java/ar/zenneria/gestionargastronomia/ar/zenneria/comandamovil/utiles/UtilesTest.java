/*
 * Checks that Utiles.parseReturn turns a server answer into rows, split at each CRLF, and fields,
 * split at each "|", and that it throws a fixed message for an empty or null answer.
 */
package ar.zenneria.gestionargastronomia.ar.zenneria.comandamovil.utiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Utiles.parseReturn, the rows and fields of a server answer. */
public class UtilesTest {

    @Test
    public void answerSplitsIntoRowsAndFields() throws Exception {
        // Two CRLF-ended rows give exactly two arrays, so the final CRLF adds no empty row, while
        // the empty field between "Milanesa" and "2" stays an empty string.
        String[][] rows = Utiles.parseReturn("M4|1|3|0|12\r\nP|202|Milanesa||2\r\n");
        assertEquals(2, rows.length);
        assertArrayEquals(new String[]{"M4", "1", "3", "0", "12"}, rows[0]);
        assertArrayEquals(new String[]{"P", "202", "Milanesa", "", "2"}, rows[1]);
    }

    @Test
    public void emptyAnswerIsAnError() {
        for (String datos : new String[]{"", null}) {
            try {
                Utiles.parseReturn(datos);
                fail("no error for " + datos);
            } catch (Exception e) {
                assertEquals("El dato vino vacio", e.getMessage());
            }
        }
    }
}
