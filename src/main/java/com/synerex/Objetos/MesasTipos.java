package com.synerex.Objetos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Groups tables by optimal seat count, counting how many tables share each count.
 */
public class MesasTipos {

    public Integer Asientos = 0;

    public int Minimo = 0;
    public int Maximo = 0;

    public int total = 0;
    public int disponible = 0;

    public int codSupermesas = 0;

    public MesasTipos(){
    }

    public Integer getAsientos() {
        return Asientos;
    }

    public void setAsientos(Integer val) {
        this.Asientos = val;
    }

    public int getMinimo() {
        return Minimo;
    }

    public void setMinimo(int minimo) {
        this.Minimo = minimo;
    }

    public int getMaximo() {
        return Maximo;
    }

    public void setMaximo(int maximo) {
        this.Maximo = maximo;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getDisponible() {
        return disponible;
    }

    public void setDisponible(int disponible) {
        this.disponible = disponible;
    }

    /**
     * Tables with null or zero optPersonas are skipped. The first table seen for a seat count
     * fixes that group's minimum and maximum, so it needs both set. Later tables only raise total;
     * disponible is not touched.
     */
    public List<MesasTipos> getMesasTipos(List<Mesa> mesas){
        List<MesasTipos> list = new ArrayList<>();

        for(Mesa mesa : mesas){
            if(mesa.getOptPersonas() == null || mesa.getOptPersonas() == 0)
                    continue;
            MesasTipos mt = MesasTipos.existeTipoMesa(mesa.getOptPersonas(), list);
            if(mt == null){
                mt = new MesasTipos();
                mt.setAsientos(mesa.getOptPersonas());
                mt.setMaximo(mesa.getMaxPersonas());
                mt.setMinimo(mesa.getMinPersonas());
                list.add(mt);
            }
            mt.setTotal(mt.getTotal() + 1);
        }
        return list;
    }

    /**
     * getAsientos() is unboxed, so the comparison is by value; a null Asientos fails it.
     */
    public static MesasTipos existeTipoMesa(int asientos, List<MesasTipos> list){
        for(MesasTipos mt : list){
            if(mt.getAsientos() == asientos)
                return mt;
        }
        return null;
    }

    /**
     * Returns the entry right after the first one with that seat count. It returns null when that
     * entry is last or absent.
     */
    public static MesasTipos existeProx(int asientos, List<MesasTipos> list){
        for(int i=0;i<list.size(); i++){
            if(list.get(i).getAsientos() == asientos){
                if(i + 1 < list.size()){
                    return list.get(i+1);
                }
            }
        }
        return null;
    }

    /**
     * Returns the entry right before the first one with that seat count, or null when it is first
     * or absent.
     */
    public static MesasTipos existeAnt(int asientos, List<MesasTipos> list){
        for(int i=0;i<list.size(); i++){
            if(list.get(i).getAsientos() == asientos){
                if(i > 0){
                    return list.get(i-1);
                }
            }
        }
        return null;
    }

    /**
     * Sorts the caller's list in place by ascending seats and starts from the largest type. It
     * then appends one more table of the current type until the remaining seats fit a type with a
     * table left. It moves to the next smaller type once the current one's total is used up, and
     * stops with every table once all are used up. Example: types 2 (1..2, total 3), 4 (3..4,
     * total 2) and 6 (5..6, total 1) with personas 14 give "6+4+4", with 12 "6+4+2" and with 30
     * "6+4+4+2+2+2".
     */
    public static String existeTipoMesaOptimos(int personas, List<MesasTipos> list){

        Collections.sort(list, new Comparator<MesasTipos>() {
            @Override
            public int compare(final MesasTipos object1, final MesasTipos object2) {
                return object1.Asientos.compareTo(object2.Asientos);
            }
        } );

        // An empty list yields "".
        if(list.size()-1 < 0) return "";
        String res;
        int i = 1;
        int val = list.get(list.size()-i).Asientos;
        int cant = list.get(list.size()-i).total;
        res = String.valueOf(val);
        int limit = personas - val;
        int cantReal = cant-1;
        while (limit > 0) {
            MesasTipos te = existeTipoMesaOptimo(limit, list);
            // Only a type with a table left fits: the larger ones are used up, the current one
            // has cantReal left.
            if(te != null && (te.Asientos < val || (te.Asientos == val && cantReal > 0))){
                res += "+"+te.Asientos;
                limit = 0;
            } else {
                // Agotadas las mesas de este tipo, se pasa al siguiente tipo mas chico; agotadas
                // todas, quedan las mesas ya sumadas.
                if(cantReal <= 0){
                    if(i == list.size()) break;
                    i++;
                    val = list.get(list.size()-i).Asientos;
                    cant = list.get(list.size()-i).total;
                    cantReal = cant;
                }
                limit = limit - val;
                res += "+"+ val;
                cantReal--;
            }

        }

        return res;
    }

    /**
     * An exact seat match wins; otherwise it returns the first type whose minimum..maximum range
     * holds the count, in list order. It returns null if neither applies.
     */
    public static MesasTipos existeTipoMesaOptimo(int personas, List<MesasTipos> list){
        for(MesasTipos mt : list){
            if(mt.getAsientos() == personas)
                return mt;
        }
        for(MesasTipos mt : list){
            if(personas >= mt.Minimo && personas <= mt.Maximo)
                return mt;
        }
        return null;
    }

}
