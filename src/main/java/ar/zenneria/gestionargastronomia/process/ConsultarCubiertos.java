/*
 * Fetches a table's state from the server into the current sale and asks for the number of covers
 * when needed. consultarEstadoMesa builds the request from the table name, waiter and covers,
 * drops dishes loaded by an earlier query, then calls the server on a new thread. The reply sets
 * covers, state and previous waiter id, and its other rows become state-5 dishes at the front of
 * the entries. Success and failure callbacks therefore run on that worker thread, except the
 * no-network failure. pedirCubiertos shows a number dialog and stores a non-zero answer as the
 * covers.
 */
package ar.zenneria.gestionargastronomia.process;

import android.app.Activity;

import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.ar.zenneria.comandamovil.utiles.Utiles;
import ar.zenneria.gestionargastronomia.gui.dialogs.InputNumber;

import java.util.ArrayList;
import java.util.List;

import multiserver.rmi_client;

public class ConsultarCubiertos {
    public void consultarEstadoMesa(Runnable exito, Runnable falla) {
        // Without network nothing is asked; falla runs at once, on the caller's thread.
        if (!Globals.net_ok()) {
            falla.run();
            return;
        }

        String nombreMesa = Globals.venta.getMesa().getNombre();

        // The request is name|waiter|covers followed by "\n\r", kept in Globals.datosenviar, which
        // the worker thread reads back.
        Globals.datosenviar = String.format("%s|%s|%s\n\r", nombreMesa, Globals.venta.getMozo(), String.valueOf(Globals.venta.getCubiertos()));
        // Rows loaded by a previous query (state 5) are removed before the reply adds them again,
        // so repeated queries do not duplicate them.
        removeAdicionesAnteriores();

        new Thread(() -> {
                try {
                    String res = rmi_client.ObtenerCubiertos(Globals.datosenviar);

                    // Row 0 is the table header: index 2 is covers, 3 is state, and 4 is the
                    // previous waiter id; a row shorter than five fields clears that id.
                    String[][] dres = Utiles.parseReturn(res);
                    Globals.venta.setCubiertos(Integer.parseInt(dres[0][2]));
                    Globals.venta.setEstado(Integer.parseInt(dres[0][3]));
                    if (dres[0].length < 5) {
                        Globals.venta.setIdMozoAnterior("");
                    } else {
                        Globals.venta.setIdMozoAnterior(dres[0][4]);
                    }
                    consultarEstadoMesa_cargarAdicionAnterior(dres);
                    exito.run();
                } catch (Exception e) {
                    e.printStackTrace();
                    falla.run();
                }
        }).start();
    }

    void consultarEstadoMesa_cargarAdicionAnterior(String[][] dres) {
        // Walks from the last row down to row 1, inserting each at index 0, so the dishes keep
        // reply order ahead of existing entries; with rows 1 and 2, row 2 is inserted first and
        // row 1 goes before it.
        for (int i = dres.length-1; i>0; i--) {
            String[] row = dres[i];
            // Only rows with at least seven fields are dishes: 2 quantity, 3 name, 4 price, 6
            // observations.
            if (row.length > 6) {
                Plato plato = new Plato();
                plato.setCantidad(Funciones.cv_d(row[2]));
                plato.setNombre(row[3]);
                plato.setPrecio(Funciones.cv_d(row[4]));
                plato.setObservaciones(row[6]);

                // 5: previous addition loaded from the table
                plato.setEstado(5);
                Globals.venta.getEntradas().add(0, plato);
            }
        }
    }
    
    void removeAdicionesAnteriores() {
        List<Plato> oldPlates = new ArrayList<>();
        for (Plato plato : Globals.venta.getEntradas()) {
            if (plato.getEstado()==5) {
                oldPlates.add(plato);
            }
        }

        // Removal happens after the loop, not during it, so the iteration over the entries is not
        // disturbed.
        Globals.venta.getEntradas().removeAll(oldPlates);
    }

    public void pedirCubiertos(Activity activity, Runnable exito, Runnable falla) {
        // Cleared first so that an answer from an earlier dialog is not read back.
        InputNumber.value = "";
        InputNumber.ask(activity, "Cubiertos:", ()-> {
            int value = Funciones.cv_i(ar.zenneria.gestionargastronomia.gui.dialogs.InputNumber.value);
            // A zero answer returns without calling exito and without setting covers.
            if ( value == 0) return;
            Globals.venta.setCubiertos(value);
            exito.run();
        }, falla);
    }
}
