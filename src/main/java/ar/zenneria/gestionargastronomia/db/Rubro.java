/*
 * Holds a rubro id and name, and parses a list of rubros from text with one record per line and
 * pipe-separated fields.
 */
package ar.zenneria.gestionargastronomia.db;

import java.util.ArrayList;
import java.util.List;

public class Rubro {

    private long id;
    private String nombre;

    /**
     * Skips the first two lines. A line counts only if it has at least two fields, for example
     * "3|Bebidas" gives id 3, name "Bebidas". A non-numeric id throws NumberFormatException and
     * stops the whole parse.
     */
    public static List<Rubro> getRubros(String data){
        ArrayList<Rubro> l_Rubros= new ArrayList<>();
        String[] split=data.split("\n");

        for (int i=2; i< split.length; i++){
            // Padding "||" to "| |" keeps an empty field in its place, although the name then
            // reads as a single space.
            split[i]=split[i].replace("||", "| |");
            String[] campos=split[i].split("\\x7c");

            if (campos.length>=2) {
                Rubro rubro = new Rubro();
                String id = campos[0];
                String nombre = campos[1];

                rubro.setId(Long.parseLong(id));
                rubro.setNombre( nombre);

                l_Rubros.add(rubro);
            }
        }

        return l_Rubros;

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
