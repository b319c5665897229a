/*
 * Prepares a table for use: it shows a wait message, queries the table through ConsultarCubiertos,
 * then picks the success or failure callback. On success, it rejects the table if rm_MozoPorMesa
 * is "1" and another waiter holds it. It asks for covers when rm_chkCubiertosObligatorio is "1"
 * and none are set. On failure, it shows a connection message when covers are mandatory and
 * otherwise continues with the success callback.
 */
package ar.zenneria.gestionargastronomia.process;

import android.app.Activity;

import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;

public class Mesa {
    Activity activity;

    public Mesa(Activity activity) {
        this.activity = activity;
    }

    public void prepararMesa(Runnable exito, Runnable fracaso) {
        Funciones.showWait("Cargando cubiertos...", activity);
        ConsultarCubiertos consultarCubiertos = new ConsultarCubiertos();
        // Both callbacks run off the UI thread, except the failure one without a connection, so
        // messages go through runOnMain.
        consultarCubiertos.consultarEstadoMesa(()->{
            Funciones.hideWait();

            // CHECK MOZO EN MESA.
            try {
                // Rejects only when the setting is on, a previous waiter id exists and it differs
                // from the current waiter's id; a previous "7" with current id 3 runs fracaso. An
                // exception in this check is printed and the flow continues as if it passed.
                if (Configuracion.getSetting("rm_MozoPorMesa").equals("1") &&
                        !Globals.venta.getIdMozoAnterior().isEmpty() &&
                        (!Globals.venta.getIdMozoAnterior().equals(String.valueOf(Globals.mozoActual.getId())))) {
                    fracaso.run();
                    Funciones.hideWait();
                    Funciones.runOnMain(() -> Funciones.msgbox("\u00A1Error! \n Mesa adjudicada a otro mozo.", activity));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (Configuracion.getSetting("rm_chkCubiertosObligatorio").equals("1")) {
                if (Globals.venta.getCubiertos() == 0) {
                    // The dialog is opened on the UI thread; pedirCubiertos later calls exito once
                    // a non-zero count is entered.
                    Funciones.runOnMain(() -> consultarCubiertos.pedirCubiertos(activity, exito, fracaso));
                }
                else {
                    exito.run();
                }
            }
            else {
                exito.run();
            }
        }, ()-> {
            Funciones.hideWait();
            System.out.println("Error");
            // With covers optional, a failed query does not block the table and exito runs without
            // server data; with covers mandatory, only the message is shown.
            if (Configuracion.getSetting("rm_chkCubiertosObligatorio").equals("1"))
                Funciones.runOnMain(() -> Funciones.msgbox("No fue posible conectarse con la mesa, controle que esté conectado en la Red correcta e intente denuevo", activity));
            else
                exito.run();
        });
    }
}
