/*
 * One group of options shown together, with its id, name, options and per-product limits;
 * Observacion.getObservacionesGrupos builds these groups.
 */
package ar.zenneria.gestionargastronomia.db;

import java.util.ArrayList;
import java.util.List;

public class ObservacionGrupoGUI {
    public long idgrupo;
    public String nombre;

    /**
     * Sums quantities rather than counting items. The compound += truncates after each step, so
     * quantities 1.5 and 1.5 give 1, then 3.
     */
    public int contarOpcionesTildadas() {
        int count = 0;
        for (Observacion observacion: observaciones ) {
            count += observacion.getQty();
        }
        return count;
    }

    public List<Observacion> observaciones = new ArrayList<>();
    public GruposObservacionesProductos observacionesProductos;

    ObservacionGrupoGUI(){
    }
}
