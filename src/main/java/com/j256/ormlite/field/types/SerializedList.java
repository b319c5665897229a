// Not part of ORMLite, though it sits in its package where com.synerex.Objetos names it: the list
// that Mesa and Reservas keep in a serialized (DataType.SERIALIZABLE) column.
package com.j256.ormlite.field.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An ArrayList that is stored whole, through Java serialization, in one column.
 */
public class SerializedList<T> extends ArrayList<T> implements Serializable {
    private static final long serialVersionUID = 1L;
}
