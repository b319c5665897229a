package com.synerex.Objetos;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Customer of a reservation. Reservas links to it as a foreign field, which ORMLite maps through
 * this id.
 */
public class Clientes implements Serializable {

    @DatabaseField(generatedId = true)
    public Long id;
}
