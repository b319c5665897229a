package com.synerex.Objetos;

import java.io.Serializable;

/**
 * One occupied time range of a table, kept in Mesa.ocupacion.
 */
public class RangoOcupacion implements Serializable {
}
