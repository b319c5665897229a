/*
 * Holds one product as a plain bean. Room maps each private field to a Producto column through its
 * getter and setter pair, and Gson fills the same fields by name from a server object. The product
 * carries three precio fields, preciomporcion and the permitemediaporcion flag side by side.
 * idrubro, imagen, idorden and nombreAdicion drive the sorting in ProductosDao.findByRubro.
 */
package ar.zenneria.gestionargastronomia.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A product, as stored in the Room table `Producto` and as sent by the server (Gson fills it).
 */
@Entity
public class Producto {
    /**
     * Primary key: under Room's default conflict rule, inserting a second product with the same id
     * fails.
     */
    @PrimaryKey
    private int id;
    /**
     * Stored as INTEGER like the int fields; findByRubro compares it with a long argument.
     */
    private long idrubro;
    private int rubro2;
    private String nombre;
    private String nombreAdicion;
    private double precio;
    private double precio2;
    private double precio3;
    /**
     * Both boolean fields are stored as INTEGER 0 or 1.
     */
    private boolean permitemediaporcion;
    private double preciomporcion;
    /**
     * findByRubro sorts on this text in descending order, and SQLite orders NULL lowest, so
     * products with a null imagen come last.
     */
    private String imagen;
    /**
     * The second sort key of findByRubro, applied among products with equal imagen.
     */
    private int idorden;
    private boolean muestraObs;

    public int getId() {
        return id;
    }

    /**
     * The fields are private, so Room reads every column back through setters like this one and
     * writes them through the getters. Each column needs a matching pair whose names follow the
     * field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getIdrubro() {
        return idrubro;
    }

    public void setIdrubro(long idrubro) {
        this.idrubro = idrubro;
    }

    public int getRubro2() {
        return rubro2;
    }

    public void setRubro2(int rubro2) {
        this.rubro2 = rubro2;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNombreAdicion() {
        return nombreAdicion;
    }

    public void setNombreAdicion(String nombreAdicion) {
        this.nombreAdicion = nombreAdicion;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public double getPrecio2() {
        return precio2;
    }

    public void setPrecio2(double precio2) {
        this.precio2 = precio2;
    }

    public double getPrecio3() {
        return precio3;
    }

    public void setPrecio3(double precio3) {
        this.precio3 = precio3;
    }

    public boolean isPermitemediaporcion() {
        return permitemediaporcion;
    }

    public void setPermitemediaporcion(boolean permitemediaporcion) {
        this.permitemediaporcion = permitemediaporcion;
    }

    public double getPreciomporcion() {
        return preciomporcion;
    }

    public void setPreciomporcion(double preciomporcion) {
        this.preciomporcion = preciomporcion;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public int getIdorden() {
        return idorden;
    }

    public void setIdorden(int idorden) {
        this.idorden = idorden;
    }

    public boolean isMuestraObs() {
        return muestraObs;
    }

    public void setMuestraObs(boolean muestraObs) {
        this.muestraObs = muestraObs;
    }
}
