/*
 * Holds one order in progress: three Plato lists, the table, the mozo, the number of covers, a
 * state, and flags for sending and errors. getTotal adds up quantity times price over the three
 * lists. The constructor stamps the creation time, and the mozo is copied from Globals when the
 * object is built.
 */
package ar.zenneria.gestionargastronomia.db;

import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;

import com.synerex.Objetos.Reservas;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Venta {
    public String dataToSend;
    public boolean enError;
    public String estadoError;
    public boolean sent;
    public boolean sending;
    public boolean corrigiendo;
    private Reservas reserva;
    private Date expiry;
    private int comando;
    private long timestamp;

    public Date getExpiry() {
        return expiry;
    }

    public void setExpiry(Date expiry) {
        // Sets the expiry only once: while a value is already set, later calls are ignored.
        // Passing null while it is unset leaves it unset.
        if (this.expiry==null)
            this.expiry = expiry;
    }

    String idMozoAnterior;

    public String getIdMozoAnterior() {
        return idMozoAnterior;
    }

    public void setIdMozoAnterior(String idMozoAnterior) {
        this.idMozoAnterior = idMozoAnterior;
    }

    public int getComando() {
        return comando;
    }

    public void setComando(int comando) {
        this.comando = comando;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * getTotal reads these three lists, so the order total is whatever they hold.
     */
    List<Plato> entradas = new ArrayList<>();
    List<Plato> principales = new ArrayList<>();
    List<Plato> bebidas = new ArrayList<>();

    /**
     * Defaults to table "1". The mozo is read from Globals.nroMozo when the Venta is created, so
     * later changes to that global do not change existing orders.
     */
    Mesa mesa = new Mesa("1");
    String mozo = Globals.nroMozo;


    int estado;
    /**
     * Starts at 1 cover unless it is set.
     */
    int cubiertos = 1;

    public  Venta(){
        // Creation time in milliseconds since the epoch. setTimestamp can overwrite it.
        timestamp= (new Date()).getTime();
    }

    public int getCubiertos() {
        return cubiertos;
    }

    public void setCubiertos(int cubiertos) {
        this.cubiertos = cubiertos;
    }

    /**
     * Sums quantity times price over entradas, principales and bebidas in double arithmetic, with
     * no rounding. For example, 2 × 150.0 plus 1 × 80.0 gives 380.0. Empty lists give 0.
     */
    public double getTotal(){
        double total=0;

        for (Plato plato: entradas){
            total+=(plato.getCantidad()*plato.getPrecio());
        }

        for (Plato plato: principales){
            total+=(plato.getCantidad()*plato.getPrecio());
        }

        for (Plato plato: bebidas){
            total+=(plato.getCantidad()*plato.getPrecio());
        }

        return  total;
    }

    public Mesa getMesa() {
        return mesa;
    }

    public void setMesa(Mesa mesa) {
        this.mesa = mesa;
    }

    public String getMozo() {
        return mozo;
    }

    public void setMozo(String mozo) {
        this.mozo = mozo;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public List<Plato> getEntradas() {
        return entradas;
    }

    public void setEntradas(List<Plato> entradas) {
        // Stores the caller's list itself, so later changes to that list show up in getTotal.
        this.entradas = entradas;
    }

    public List<Plato> getPrincipales() {
        return principales;
    }

    public void setPrincipales(List<Plato> principales) {
        this.principales = principales;
    }

    public List<Plato> getBebidas() {
        return bebidas;
    }

    public void setBebidas(List<Plato> bebidas) {
        this.bebidas = bebidas;
    }

    public Reservas getReserva() {
        return reserva;
    }

    public void setReserva(Reservas reserva) {
        this.reserva = reserva;
    }
}
