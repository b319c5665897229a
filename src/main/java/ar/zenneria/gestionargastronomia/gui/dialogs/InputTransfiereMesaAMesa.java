/*
 * Shows a dialog about a table's reservation with three buttons: one only closes it, one sends the
 * cancel-reservation command and one sends the confirm-reservation command. ask stores the caption
 * and the Mesa in static fields, removes any fragment tagged "dialog" and shows a fresh instance.
 * onCreateView reads those statics later, so ask must set them before the dialog is built. The
 * cancel-reservation button first puts a Reservas carrying the table's reservation id onto
 * Globals.venta; the confirm button sends its command without touching the sale. Both command
 * buttons dismiss the dialog and then run the stored callback.
 */
package ar.zenneria.gestionargastronomia.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.db.Mesa;

import com.synerex.Objetos.Reservas;

public class InputTransfiereMesaAMesa extends DialogFragment {

    private String message = "";
    Button confirma, cancela, anula;
    TextView detalleReserva;
    public static String caption;
    public static String value;

    /**
     * Static, so every instance shares one callback and each newInstance call overwrites it.
     */
    static Runnable onCompleted;

    public static InputTransfiereMesaAMesa newInstance(String message, Runnable p_onCompleted) {
        InputTransfiereMesaAMesa f = new InputTransfiereMesaAMesa();

        onCompleted = p_onCompleted;
        f.message = message;

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.input_se_acerca_reserva, container, false);

        detalleReserva = (TextView) v.findViewById(R.id.detalleReserva);
        confirma = (Button) v.findViewById(R.id.confirma);
        anula = (Button) v.findViewById(R.id.anula);
        cancela = (Button) v.findViewById(R.id.cancela);

        // caption is static and set by ask before show, so the text shown is whatever the most
        // recent ask supplied.
        detalleReserva.setText(caption);

        cancela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        anula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from the static mesa set in ask; this Reservas only carries the id
                // for the cancel command.
                com.synerex.Objetos.Reservas reserva = new Reservas();
                reserva.setId(mesa.idReserva);
                Globals.venta.setReserva(reserva);
                // The reservation is placed on Globals.venta before comandar is called with the
                // cancel command.
                Globals.comandar(null, getActivity(), com.synerex.Objetos.Reservas.COM_ANULAR_RESERVA);
                dismiss();
                if (onCompleted != null) {
                    onCompleted.run();
                }
            }
        });
        confirma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.comandar(null, getActivity(), com.synerex.Objetos.Reservas.COM_CONFIRMAR_RESERVA);
                // dismiss comes before onCompleted, so the callback runs with the dialog already
                // closing.
                dismiss();
                if (onCompleted != null) {
                    onCompleted.run();
                }
            }
        });
        return v;
    }

    /**
     * Table passed to the last ask call; it stays until the next ask, and the cancel-reservation
     * handler reads its idReserva.
     */
    static Mesa mesa;

    public static void ask(Activity activity, String caption, Runnable onCompleted, Mesa mesa1) {

        // Activities that are not an AppCompatActivity get no dialog, and onCompleted never runs.
        if (activity instanceof AppCompatActivity) {

            FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();
            // A fragment already tagged "dialog" is removed in the same transaction; PlatoEspecial
            // uses the same tag, so showing one replaces the other.
            Fragment prev = fm.findFragmentByTag("dialog");
            InputTransfiereMesaAMesa.caption = caption;

            if (prev != null) {
                ft.remove(prev);
            }
            // The transaction goes on the back stack, so the back button pops it.
            ft.addToBackStack(null);

            mesa = mesa1;
            InputTransfiereMesaAMesa newFragment = InputTransfiereMesaAMesa.newInstance(caption, onCompleted);

            newFragment.show(ft, "dialog");
        }
    }

}
