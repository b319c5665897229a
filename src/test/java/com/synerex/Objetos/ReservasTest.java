/*
 * Unit tests for the static helpers and the state handling of Reservas. They cover the text code
 * of each state id, the state worked out from four flags and the current state, and equality by
 * UUID and modification stamp. They also cover when the arrival time is stamped, the search for
 * reservations by table id and the parsing of a reserved table-type string.
 */
package com.synerex.Objetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.j256.ormlite.field.types.SerializedList;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Reservation states, arrival time, reservations on a table and the reserved table types. */
public class ReservasTest {

    @Test
    public void stateCodesAsText() {
        // Matched by position with the state ids on the next line.
        String[] codes = {"FIN", "C", "ACC", "ACR", "IN", "---"};
        int[] states = {Reservas.ESTADO_FINALIZADO, Reservas.ESTADO_CONFIRMADO, Reservas.ESTADO_ACC,
                Reservas.ESTADO_ACR, Reservas.ESTADO_CONSUMIENDO, Reservas.ESTADO_BORRADA};
        for (int i = 0; i < states.length; i++) assertEquals(codes[i], Reservas.getTextEstadoFromIdEstado(states[i]));
        assertEquals("CAN", Reservas.getTextEstadoFromIdEstado(Reservas.ESTADO_SINHORARIORESTO));
        // 59 gives CAN like ESTADO_SINHORARIORESTO, while 60 and 6 have no text and give null.
        assertEquals("CAN", Reservas.getTextEstadoFromIdEstado(59));
        assertNull(Reservas.getTextEstadoFromIdEstado(60));
        assertNull(Reservas.getTextEstadoFromIdEstado(6));
    }

    @Test
    public void stateFromValues() {
        Reservas r = new Reservas();
        // With only the second flag set, the result is ACC; with the second and third set, it is
        // ACR.
        assertEquals(Reservas.ESTADO_CONFIRMADO, r.getIdEstadoFromValues(false, false, false, false, 1));
        assertEquals(Reservas.ESTADO_ACC, r.getIdEstadoFromValues(false, true, false, false, 1));
        assertEquals(Reservas.ESTADO_ACR, r.getIdEstadoFromValues(false, true, true, false, 2));
        // With the third and fourth flags set, the result is FINALIZADO.
        assertEquals("cancelling wins", Reservas.ESTADO_FINALIZADO, r.getIdEstadoFromValues(false, false, true, true, 3));
        // The fourth flag with CONSUMIENDO as the current state keeps CONSUMIENDO.
        assertEquals("a seated party is not cancelled", Reservas.ESTADO_CONSUMIENDO,
                r.getIdEstadoFromValues(false, false, false, true, Reservas.ESTADO_CONSUMIENDO));
    }

    @Test
    public void equalReservationsHashAlike() {
        Reservas a = new Reservas(), b = new Reservas();
        // Equality rests on the UUID and `modified`. cantPersonas differs and is ignored, and the
        // equal pair hashes alike, so the set keeps one.
        b.setUUID(a.getUUID());
        b.modified = a.modified;
        a.cantPersonas = 2;
        b.cantPersonas = 6;
        assertEquals(a, b);
        assertEquals(1, new HashSet<>(Arrays.asList(a, b)).size());
    }

    @Test
    public void arrivalTimeOnlyOnAChangeIntoConsumiendo() {
        Reservas r = new Reservas();
        r.setEstado(Reservas.ESTADO_CONSUMIENDO);
        // Setting CONSUMIENDO as the first state does not stamp an arrival time.
        assertNull("first state", r.getHoraArribo());
        r.setEstado(Reservas.ESTADO_CONFIRMADO);
        assertNull(r.getHoraArribo());
        // Only a change from another state into CONSUMIENDO stamps the time.
        r.setEstado(Reservas.ESTADO_CONSUMIENDO);
        assertNotNull(r.getHoraArribo());
        java.util.Date arribo = r.getHoraArribo();
        r.setEstado(Reservas.ESTADO_CONSUMIENDO);
        // Setting CONSUMIENDO again keeps the same Date instance.
        assertSame(arribo, r.getHoraArribo());
        assertEquals(Integer.valueOf(Reservas.ESTADO_CONSUMIENDO), r.getEstado());
    }

    /**
     * Builds a reservation whose table list holds one table for each id given.
     */
    private static Reservas reserva(long... idMesas) {
        Reservas r = new Reservas();
        for (long id : idMesas) {
            Mesa m = new Mesa(1, 4, 3, 4);
            m.setId(id);
            r.mesa.add(m);
        }
        return r;
    }

    @Test
    public void reservationsOnATable() {
        Reservas enDos = reserva(1, 2), enTres = reserva(3), otraEnDos = reserva(2);
        Reservas sinMesas = reserva();
        // A reservation with a null table list is skipped by the search.
        sinMesas.setMesa(null);
        List<Reservas> reservas = Arrays.asList(enDos, enTres, sinMesas, otraEnDos);
        // Matches come back in list order, and only reservations holding table 2 are included.
        assertEquals(Arrays.asList(enDos, otraEnDos), Reservas.getReservasEnMesa(2, reservas));
        // No match gives an empty list, not null.
        assertEquals(Collections.emptyList(), Reservas.getReservasEnMesa(9, reservas));
        assertNull(Reservas.getReservasEnMesa(2, null));
        Reservas sinId = reserva();
        sinId.mesa.add(new Mesa());
        // A table from the no-argument constructor makes the whole search give null, not a list.
        assertNull("a table without id", Reservas.getReservasEnMesa(2, Collections.singletonList(sinId)));
    }

    @Test
    public void reservedTableTypes() {
        // The pieces may be split by '+', ',' or '.', and each one is read as an int in order.
        assertEquals(Arrays.asList(6, 4, 4), Reservas.findTipoMesaReservadas("6+4+4"));
        assertEquals(Arrays.asList(6, 2, 14), Reservas.findTipoMesaReservadas("6,2.14"));
        // Empty or null text gives null.
        assertNull(Reservas.findTipoMesaReservadas(""));
        assertNull(Reservas.findTipoMesaReservadas(null));
    }

    @Test(expected = NumberFormatException.class)
    public void reservedTableTypesWithAnEmptyPieceFail() {
        // The empty piece between the two '+' fails to parse as an int.
        Reservas.findTipoMesaReservadas("6++4");
    }
}
