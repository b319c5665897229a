/*
 * Warns that a reservation is coming up for a table and lets the user confirm or cancel it.
 * procesarHayReserva shows the dialog only for a table with estado 0 whose next reservation falls
 * after 20 minutes ago and before 120 minutes ahead; every other case runs the completion callback
 * at once. ask stores the caption and the Mesa in static fields that onCreateView reads, removes
 * any fragment tagged "dialog", and shows a new instance. The confirm and cancel-reservation
 * buttons each send a command through Globals.comandar and then run the callback, while the plain
 * cancel button only dismisses.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InputSeAcercaReserva extends DialogFragment {

    /** Input Reserva **/
    private String message="";
    /**
     * Because this field is static, every instance shares it, and newInstance replaces it.
     */
    static Runnable onCompleted;
    public static String caption;
    /**
     * ask sets this before the dialog is shown, and the cancel-reservation button reads its
     * idReserva.
     */
    static Mesa mesa;

    public static String value;
    TextView detalleReserva;

    Button confirma, anula, cancela;

    public static InputSeAcercaReserva newInstance(String message, Runnable completed){
        InputSeAcercaReserva f = new InputSeAcercaReserva();
        InputSeAcercaReserva.onCompleted = completed;
        f.message=message;

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.input_se_acerca_reserva, container, false);

        detalleReserva = (TextView) view.findViewById(R.id.detalleReserva);
        confirma = (Button) view.findViewById(R.id.confirma);
        anula = (Button) view.findViewById(R.id.anula);
        cancela = (Button) view.findViewById(R.id.cancela);

        detalleReserva.setText(caption);
        cancela.setOnClickListener(v -> dismiss());
        anula.setOnClickListener(v -> {
            /** anula mas alla del estado **/
            Reservas reserva = new Reservas();
            // The Reservas carries only the table's reservation ID and is placed on Globals.venta
            // before the cancel command is sent.
            reserva.setId(mesa.idReserva);
            Globals.venta.setReserva(reserva);
            Globals.comandar(null, getActivity(),Reservas.COM_ANULAR_RESERVA);

            dismiss();
            if (onCompleted != null)
                onCompleted.run();
        });
        confirma.setOnClickListener(v -> {
            // The confirm command is sent without setting any Reservas here.
            Globals.comandar(null, getActivity(),Reservas.COM_CONFIRMAR_RESERVA);
            dismiss();
            if (onCompleted != null)
                onCompleted.run();
        });
        return view;
    }

    public static void ask(Activity contexto, String caption, Runnable onCompleted, Mesa mesa) {
        if (contexto instanceof AppCompatActivity) {
            FragmentManager fragmentManager = ((AppCompatActivity) contexto).getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("dialog");
            // The caption and mesa are stored statically before the show because onCreateView
            // reads them from these fields.
            InputSeAcercaReserva.caption = caption;
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            InputSeAcercaReserva.mesa = mesa;
            // Create and show the dialog.
            DialogFragment f = newInstance(caption, onCompleted);
            f.show(ft, "dialog");
        }
    }

    public static void procesarHayReserva(Mesa data , Activity contexto, Runnable onComplete) {
        // HH:mm formats the reservation time in 24-hour form for the caption.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date currentTime = new Date();
        /** se aproxima una reserva **/
        StringBuilder sb = new StringBuilder("Se aproxima una reserva a nombre de ");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        // Both ends of the window are excluded. With the time now at 20:00, reservations at 19:45
        // or 21:30 show the dialog, while 19:40 or 22:00 do not.
        calendar.add(Calendar.MINUTE, 120);
        Date upperLimit = calendar.getTime();
        calendar.setTime(currentTime);
        calendar.add(Calendar.MINUTE, -20);
        Date lowerLimit = calendar.getTime();

        // Tables not in estado 0, and tables with no next reservation, skip the dialog and run
        // onComplete immediately.
        if (data.getEstado() != 0) {
            if (onComplete != null)
                onComplete.run();
        } else if (data.getHoraNextReserva() == null) {
            if (onComplete != null)
                onComplete.run();
        } else if (data.getHoraNextReserva().after(lowerLimit) && data.getHoraNextReserva().before(upperLimit)) {

            // In this branch onComplete runs only after the confirm or cancel-reservation button;
            // the plain cancel button dismisses without running it.
            InputSeAcercaReserva.ask(contexto, sb.append(data.getNombreCliente()).append(" en la mesa ").append(data.getNombre())
                    .append(" para la hora ").append(sdf.format(data.getHoraNextReserva())).toString(), onComplete, data);
        } else {
            if (onComplete != null)
                onComplete.run();
        }
    }
}
