/*
 * Holds one table as an ORMLite-mapped row: its number, its seat range (minimum, optimal and
 * maximum), its state, its room id and x/y position, and its timestamps. Only the @DatabaseField
 * members get columns, so ocupacion, reservas and usos are not mapped. Both constructors set the
 * counters to zero, stamp created and modified with the current time, and give ocupacion an empty
 * list, so callers can add ranges at once. equals and hashCode cover the same twelve fields, while
 * eq checks only id and numero. findMesa looks a table up by id in a list.
 */
package com.synerex.Objetos;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.types.SerializedList;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Mesa implements Serializable {

    /**
     * Assigned by the caller, not generated (id = true); findMesa, eq and toString all rely on it.
     */
    @DatabaseField(id = true)
    public Long id;

    @DatabaseField
    public Integer codSupermesas;

    public List<Reservas> getReservas() {
        return reservas;
    }

    public void setReservas(List<Reservas> reservas) {
        this.reservas = reservas;
    }

    /**
     * Persisted, but outside equals and hashCode, as are codSupermesas, created, modified and
     * usos.
     */
    @DatabaseField
    public Date horaNextReserva;

    public Integer getCodSupermesas() {
        return codSupermesas;
    }

    public void setCodSupermesas(Integer codSupermesas) {
        this.codSupermesas = codSupermesas;
    }

    @DatabaseField
    public Integer numero;

    public SerializedList<RangoOcupacion> ocupacion;

    @DatabaseField
    public Integer estado;

    @DatabaseField
    public boolean enPostre;

    @DatabaseField
    public Integer idSalon;

    @DatabaseField
    public Integer x;

    public List<RangoOcupacion> getOcupacion() {
        return ocupacion;
    }

    /**
     * Takes the SerializedList type while the getter hands out a plain List, so a List from
     * getOcupacion needs a cast to come back in here.
     */
    public void setOcupacion(SerializedList<RangoOcupacion> ocupacion) {
        this.ocupacion = ocupacion;
    }

    @DatabaseField
    public Integer y;

    @DatabaseField
    public Date statusUpdate;

    @DatabaseField
    public Date created;

    @DatabaseField
    public Date modified;

    @DatabaseField
    public Integer minPersonas;

    public Integer getMaxPersonas() {
        return maxPersonas;
    }

    public void setMaxPersonas(Integer maxPersonas) {
        this.maxPersonas = maxPersonas;
    }

    public Integer getMinPersonas() {
        return minPersonas;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    /**
     * A primitive, so it defaults to 0 and hashCode adds it directly without a null check.
     */
    @DatabaseField
    private int tipo;

    @DatabaseField
    public Integer maxPersonas;

    /**
     * No column; stays null until setReservas, since neither constructor sets it.
     */
    private List<Reservas> reservas;

    @DatabaseField
    public Integer optPersonas;

    public Integer getOptPersonas() {
        return optPersonas;
    }

    public void setOptPersonas(Integer optPersonas) {
        this.optPersonas = optPersonas;
    }

    public void setMinPersonas(Integer minPersonas) {
        this.minPersonas = minPersonas;
    }

    /**
     * Leaves id, idSalon, x, y, codSupermesas, statusUpdate and horaNextReserva null, with tipo 0
     * and enPostre false.
     */
    public Mesa(){
        this.usos = 0;
        this.numero = 0;
        this.optPersonas = 0;
        this.minPersonas = 0;
        this.maxPersonas = 0;
        this.estado = 0;
        this.created = new Date();
        this.modified = new Date();
        ocupacion = new SerializedList<>();
    }

    /**
     * Stores the seat figures as given, with no check that min <= opt <= max; null arguments pass
     * through.
     */
    public Mesa(Integer numero, Integer optPersonas, Integer minPersonas, Integer maxPersonas) {
        this.usos = 0;
        this.numero = numero;
        this.optPersonas = optPersonas;
        this.minPersonas = minPersonas;
        this.maxPersonas = maxPersonas;
        this.estado = 0;
        this.created = new Date();
        this.modified = new Date();
        ocupacion = new SerializedList<>();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public void setEstado(Integer estado) {
        this.estado = estado;
    }

    public void setEnPostre(boolean enPostre) {
        this.enPostre = enPostre;
    }

    public void setIdSalon(Integer idSalon) {
        this.idSalon = idSalon;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    public void setStatusUpdate(Date statusUpdate) {
        this.statusUpdate = statusUpdate;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public Long getId() {
        return id;
    }

    public Integer getNumero() {
        return numero;
    }

    public Integer getEstado() {
        return estado;
    }

    public boolean getEnPostre() {
        return enPostre;
    }

    public Integer getIdSalon() {
        return idSalon;
    }

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public Date getStatusUpdate() {
        return statusUpdate;
    }

    public Date getCreated() {
        return created;
    }

    public Date getModified() {
        return modified;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 41 and adds the next field's hash, with nulls adding 0 through
        // Objects.hashCode; int overflow simply wraps.
        int hash = 5;
        hash = 41 * hash + Objects.hashCode(this.id);
        hash = 41 * hash + Objects.hashCode(this.numero);
        hash = 41 * hash + Objects.hashCode(this.estado);
        hash = 41 * hash + Objects.hashCode(this.minPersonas);
        hash = 41 * hash + Objects.hashCode(this.maxPersonas);
        hash = 41 * hash + Objects.hashCode(this.optPersonas);
        hash = 41 * hash + (this.enPostre ? 1 : 0);
        hash = 41 * hash + this.tipo;
        hash = 41 * hash + Objects.hashCode(this.idSalon);
        hash = 41 * hash + Objects.hashCode(this.x);
        hash = 41 * hash + Objects.hashCode(this.y);
        hash = 41 * hash + Objects.hashCode(this.statusUpdate);
        return hash;
    }

    /**
     * A looser match than equals: two tables with the same id and numero match here even if
     * estado, seats or position differ.
     */
    public boolean eq(Object val) {
        if(this == val) return true;
        if(val == null) return false;
        if(getClass() != val.getClass()) return false;
        final Mesa other = (Mesa) val;
        if(!Objects.equals(this.id, other.id)) return false;
        return Objects.equals(this.numero, other.numero);
    }

    @Override
    public boolean equals(Object val) {
        if(this == val) return true;
        if(val == null) return false;
        if(getClass() != val.getClass()) return false;
        final Mesa other = (Mesa) val;
        // Primitive fields are compared first with !=, the boxed ones through Objects.equals, so
        // two nulls count as equal.
        if(this.enPostre != other.enPostre) return false;
        if(this.tipo != other.tipo) return false;
        if(!Objects.equals(this.id, other.id)) return false;
        if(!Objects.equals(this.numero, other.numero)) return false;
        if(!Objects.equals(this.estado, other.estado)) return false;
        if(!Objects.equals(this.minPersonas, other.minPersonas)) return false;
        if(!Objects.equals(this.maxPersonas, other.maxPersonas)) return false;
        if(!Objects.equals(this.optPersonas, other.optPersonas)) return false;
        if(!Objects.equals(this.idSalon, other.idSalon)) return false;
        if(!Objects.equals(this.x, other.x)) return false;
        if(!Objects.equals(this.y, other.y)) return false;
        return Objects.equals(this.statusUpdate, other.statusUpdate);
    }

    /**
     * Scans in order and returns the first table whose id equals idMesa, or null for an empty list
     * or no match. idMesa is boxed to Long, so the ids are compared by value, and every table
     * scanned before a match must have an id set.
     */
    public static Mesa findMesa(long idMesa, List<Mesa> mesas ) {
        for (Mesa mesa: mesas) {
            if (mesa.getId().equals(idMesa)) {
                return mesa;
            }
        }
        return null;
    }

    /**
     * No column; both constructors reset it to 0.
     */
    public int usos;

    public int getUsos() {
        return usos;
    }

    public void setUsos(int usos) {
        this.usos = usos;
    }

    @Override
    public String toString(){
        // Prints only the id, so the id must be set.
        return this.id.toString();
    }
}
