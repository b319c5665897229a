/*
 * Pairs a start and an end Date, stored as given, with no checks.
 */
package com.synerex.Objetos;

import java.util.Date;

public class Intervalo {
    Date _desde;
    Date _hasta;

    public Intervalo(Date desde, Date hasta) {
        _desde = desde;
        _hasta = hasta;
    }
}
