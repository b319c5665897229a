/*
 * Asks for a dish's name and price in a dialog and hands them back through static fields. ask
 * removes any fragment tagged "dialog", stores the callback statically and shows a new instance.
 * On accept, the name text and the price parsed by Funciones.cv_d go into nombre and precio, the
 * dialog is dismissed, and the callback runs, so the callback should read those fields. The cancel
 * button only dismisses, leaving the fields untouched and skipping the callback.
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

import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.R;

public class PlatoEspecial extends DialogFragment {

    private String message = "";
    Button aceptar, cancelar;

    boolean firstRun = true;
    TextView tnombre;
    TextView tprecio;
    /**
     * Results of the last accepted dialog; they keep their previous values when the user closes
     * without accepting.
     */
    public static String nombre;
    public static double precio;

    /**
     * Shared by all instances; each newInstance call replaces it.
     */
    static Runnable onCompleted;

    public static PlatoEspecial newInstance(String message, Runnable p_onCompleted) {
        PlatoEspecial f = new PlatoEspecial();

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
        View v = inflater.inflate(R.layout.plato_especial, container, false);

        tnombre = (TextView) v.findViewById(R.id.nombre);
        tprecio = (TextView) v.findViewById(R.id.precio);

        aceptar = (Button) v.findViewById(R.id.aceptar);
        cancelar = (Button) v.findViewById(R.id.cancelar);

        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nombre = tnombre.getText().toString();
                // The price text is converted by Funciones.cv_d before the dialog is dismissed.
                precio = Funciones.cv_d(tprecio.getText().toString());
                dismiss();
                // Runs after dismiss, with nombre and precio already set.
                if (onCompleted != null) {
                    onCompleted.run();
                }
            }
        });
        return v;
    }

    public static void ask(Activity activity, Runnable onCompleted) {

        // Without an AppCompatActivity nothing is shown and onCompleted never runs.
        if (activity instanceof AppCompatActivity) {

            FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();
            // Same tag as InputTransfiereMesaAMesa, so one dialog replaces the other.
            Fragment prev = fm.findFragmentByTag("dialog");

            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            PlatoEspecial newFragment = PlatoEspecial.newInstance("Nombre y Precio:", onCompleted);
            newFragment.show(ft, "dialog");


        }
    }

}
