/*
 * Models a reservation as an ORMLite row: the client as a foreign key, the party size, child and
 * baby-chair counts, the date, state and timing, and the tables it holds, kept as serialized Mesa
 * lists. Integer constants name the states (0 to 5), the reasons no table was given (50 to 53) and
 * command codes. Static helpers turn state and hour ids into short text codes, parse a table-type
 * string of the form built by MesasTipos.existeTipoMesaOptimos, and pick out the reservations on
 * one table. setEstado is the one setter with a side effect: it stamps horaArribo on entry into
 * the consuming state. equals and hashCode rest on UUID, estado and modified.
 */
package com.synerex.Objetos;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.types.SerializedList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Reservas implements Serializable {

    /**
     * State codes stored in estado; getTextEstadoFromIdEstado turns each into a short label, and
     * getIdEstadoFromValues chooses among 0 to 3.
     */
    public static int ESTADO_CONFIRMADO = 1;
    public static int ESTADO_FINALIZADO = 0;
    public static int ESTADO_ACC = 2;
    public static int ESTADO_ACR = 3;
    public static int ESTADO_CONSUMIENDO = 4;
    public static int ESTADO_BORRADA = 5;

    public static int COM_CONFIRMAR_RESERVA = 100;
    public static int COM_ANULAR_RESERVA = 101;
    public static int COM_OTROS = 0;

    /**
     * Codes for a request that got no reservation; any value from 50 to 59 shows as "CAN", and
     * getIdEstadoFromValues keeps them unchanged because they exceed ESTADO_ACR.
     */
    public static int ESTADO_SINHORARIORESTO = 50;
    public static int ESTADO_SINHORARIOCLIENTE = 51;
    public static int ESTADO_SINRESERVAMESAMUYGRANDE = 52;
    public static int Estado_SINRESERVAOTRA = 53;

    /**
     * Generated by the database on insert, so it is null on a new object.
     */
    @DatabaseField(generatedId = true)
    public Long id;

    /**
     * A foreign field, so the column holds the client's id.
     */
    @DatabaseField (foreign = true)
    private Clientes cliente;

    /**
     * Stored as one serialized value rather than a relation; null until setNomesas, since no
     * constructor sets it.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public SerializedList<Mesa> nomesas;

    /**
     * The tables the reservation holds, also stored as one serialized value; both constructors
     * start it empty, and getReservasEnMesa searches it by table id.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public SerializedList<Mesa> mesa;

    @DatabaseField
    private Integer codSupermesas;

    @DatabaseField
    private Integer cantSillasBebe;

    @DatabaseField
    private boolean walking;

    @DatabaseField
    private Integer cantNinos;

    public Date getHoraArribo() {
        return horaArribo;
    }

    public void setHoraArribo(Date horaArribo) {
        this.horaArribo = horaArribo;
    }

    @DatabaseField
    private Date horaArribo;

    public boolean isWalking() {
        return walking;
    }

    public void setWalking(boolean walking) {
        this.walking = walking;
    }

    @DatabaseField
    private Date reservaFecha;

    @DatabaseField
    public Integer estado;

    @DatabaseField
    private Integer minsEnMesaEstimado;

    @DatabaseField
    public Integer cantPersonas;

    @DatabaseField
    public String observaciones;

    @DatabaseField
    public Date vencimientoConfirmacion;

    @DatabaseField
    public Date reservaCierre;

    @DatabaseField
    public Date created;

    @DatabaseField
    public Date modified;

    /**
     * A random value set only by the no-argument constructor; together with estado and modified it
     * decides equality.
     */
    @DatabaseField
    private String UUID;

    @DatabaseField
    private String tipoMesaReservada;

    @Override
    public int hashCode() {
        int hash = 5;
        // The same fields as equals, so equal reservations hash alike.
        hash = 67 * hash + Objects.hashCode(this.UUID);
        hash = 67 * hash + Objects.hashCode(this.estado);
        // String.valueOf yields "null" for a null modified, so hashing does not depend on modified
        // being set.
        hash = 67 * hash + Objects.hashCode(String.valueOf(this.modified));
        return hash;
    }

    @Override
    public boolean equals(Object val) {
        if(this == val) return true;
        if(val == null) return false;
        if(getClass() != val.getClass()) return false;
        final Reservas other = (Reservas)val;
        if(!Objects.equals(this.UUID, other.UUID)) return false;
        if(!Objects.equals(this.estado, other.estado)) return false;
        // Compares the text of the two dates, which Date.toString prints only to the whole second,
        // so two changes within the same second count as equal; modified must be set on both
        // objects.
        return this.modified.toString().equals(other.modified.toString());
    }

    public Reservas(){
        this.created = new Date();
        this.modified = new Date();
        // Each object built this way gets a fresh random UUID, so two separately built
        // reservations differ unless setUUID gives them the same one.
        this.UUID = java.util.UUID.randomUUID().toString();
        this.mesa = new SerializedList<>();
    }

    /**
     * Unlike the no-argument constructor, sets no UUID; like it, leaves estado null, so the first
     * setEstado only stores the value.
     */
    public Reservas(Clientes cliente, Integer cantPersonas, Date reservaFecha) {
        this.cliente = cliente;
        this.cantPersonas = cantPersonas;
        this.reservaFecha = reservaFecha;
        this.created = new Date();
        this.modified = new Date();
        this.mesa = new SerializedList<>();
    }

    public Clientes getCliente() {
        return cliente;
    }

    public void setCliente(Clientes cliente) {
        this.cliente = cliente;
    }

    public Date getReservaFecha() {
        return reservaFecha;
    }

    public void setReservaFecha(Date reservaFecha) {
        this.reservaFecha = reservaFecha;
    }

    public Integer getMinsEnMesaEstimado() {
        return minsEnMesaEstimado;
    }

    public void setMinsEnMesaEstimado(Integer minsEnMesaEstimado) {
        this.minsEnMesaEstimado = minsEnMesaEstimado;
    }

    public List<Mesa> getMesa() {
        return mesa;
    }

    public void setMesa(SerializedList<Mesa> mesa) {
        this.mesa = mesa;
    }

    public Date getReservaCierre() {
        return reservaCierre;
    }

    public void setReservaCierre(Date reservaCierre) {
        this.reservaCierre = reservaCierre;
    }

    public List<Mesa> getNomesas() {
        return nomesas;
    }

    public void setNomesas(List<Mesa> nomesas) {
        // Casts instead of copying: the argument must already be a SerializedList or the cast
        // throws ClassCastException, while null passes through.
        this.nomesas = (SerializedList<Mesa>) nomesas;
    }

    public Integer getEstado() {
        return estado;
    }

    public void setEstado(Integer estado) {
        // Stamps horaArribo only on a change into ESTADO_CONSUMIENDO from another known state: 1
        // to 4 stamps it, 4 to 4 keeps the first time, and null to 4 on the first call stamps
        // nothing.
        if ((this.estado != null) && (estado == ESTADO_CONSUMIENDO) && (this.estado != ESTADO_CONSUMIENDO)) {  // Guardar hora de arribo de la reserva
            this.horaArribo = new Date();
        }
        this.estado = estado;
    }

    public Date getVencimientoConfirmacion() {
        return vencimientoConfirmacion;
    }

    public void setVencimientoConfirmacion(Date vencimientoConfirmacion) {
        this.vencimientoConfirmacion = vencimientoConfirmacion;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCantPersonas() {
        return cantPersonas;
    }

    public void setCantPersonas(Integer cantPersonas) {
        this.cantPersonas = cantPersonas;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public static String getTextEstadoFromIdEstado(int val){
        // Every reason code from 50 to 59 gives "CAN" before the switch is reached; for example 52
        // gives "CAN", 4 gives "IN", and an unlisted value such as 7 gives null.
        if(val >= 50 && val <60){
            return "CAN";
        }
        switch (val){
            case 0: return "FIN";
            case 1: return "C";
            case 2: return "ACC";
            case 3: return "ACR";
            case 4: return "IN";
            case 5: return "---";
        }
        return null;
    }

    public static List<Reservas> getReservasEnMesa(long idmesa, List<Reservas> reservas){
        try{
            // A null list gives null, while a list with no match gives an empty list.
            if (reservas == null) return null;
            List<Reservas> reservasEnMesa = new ArrayList<>();
            for(Reservas r : reservas){
                // A reservation is added once per matching table entry, so one that lists the same
                // table twice appears twice.
                if(r.getMesa() != null)
                    for(Mesa m : r.getMesa()){
                        // idmesa is boxed to Long for a comparison by value; each listed table
                        // needs an id.
                        if(m.getId().equals(idmesa)){
                            reservasEnMesa.add(r);
                        }
                    }
            }
            return reservasEnMesa;
        }catch (Exception ex){
            // Any exception during the scan is printed, and the method then falls through to
            // return null.
            ex.printStackTrace();
        }

        return null;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getTipoMesaReservada() {
        return tipoMesaReservada;
    }

    public void setTipoMesaReservada(String tipoMesaReservada) {
        this.tipoMesaReservada = tipoMesaReservada;
    }

    /**
     * Maps hour ids 0, 1 and 2 to "A", "B" and "C"; any other id gives null.
     */
    public static String getCodHoraFromIdHora(int val){
        switch (val){
            case 0: return "A";
            case 1: return "B";
            case 2: return "C";
        }
        return null;
    }

    public static List<Integer> findTipoMesaReservadas(String tipoMesaReservada){

        // Null or empty text yields null, not an empty list.
        if((tipoMesaReservada == null) || (tipoMesaReservada.equals("")) ) return null;
        List<Integer> result = new ArrayList<>();
        String [] datos = tipoMesaReservada.split("\\,|\\.|\\+"); // Obtengo los datos separados por , + y .

        for(String s: datos){
            // Each piece must be a plain integer: "6+4+2" gives [6, 4, 2], while "6++4" or "6 + 4"
            // makes parseInt throw NumberFormatException.
            int i = Integer.parseInt(s);
            result.add(i);
        }
        return result;
    }

    public Integer getCantNinos() {
        return cantNinos;
    }

    public void setCantNinos(Integer cantNinos) {
        this.cantNinos = cantNinos;
    }

    public Integer getCantSillasBebe() {
        return cantSillasBebe;
    }

    public void setCantSillasBebe(Integer cantSillasBebe) {
        this.cantSillasBebe = cantSillasBebe;
    }

    /**
     * Chooses a state from the flags in a fixed order. A current state above ESTADO_ACR is kept;
     * after that, cancelling gives ESTADO_FINALIZADO and having no tables gives ESTADO_ACR.
     * Otherwise an anticipated booking gives ESTADO_ACC and any other ESTADO_CONFIRMADO. Example:
     * current 1, not cancelling, no tables gives 3.
     */
    public int getIdEstadoFromValues(boolean esWalking, boolean esAnticipada, boolean NoTieneMesas, boolean Cancelar, int estadoActual){
        // Valida estados para cancelar
        if(estadoActual > ESTADO_ACR)
            return estadoActual;
        // Cancelling comes before the table check, so a cancelled request with no tables still
        // ends as 0.
        if(Cancelar)
            return ESTADO_FINALIZADO;
        if (NoTieneMesas)
            return ESTADO_ACR;
        return esAnticipada ? ESTADO_ACC : ESTADO_CONFIRMADO;
    }

}
