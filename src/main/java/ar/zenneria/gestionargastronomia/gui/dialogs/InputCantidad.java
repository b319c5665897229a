/*
 * A numeric keypad dialog asks for a quantity and passes the answer back through static fields.
 * Callers set the static value to seed the display, call ask, and read value again inside their
 * completion Runnable. ask records whether the half-portion button is enabled, removes any
 * fragment already shown under the "dialog" tag, and shows a new instance; newInstance keeps the
 * callback in a static field, so only the latest one survives. Digit and decimal keys rebuild the
 * number from the typed text, the accept button passes the displayed text, the half-portion button
 * passes "0.5", and cancel dismisses without running the callback.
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

public class InputCantidad extends DialogFragment {

    /** Input Cantidad **/
    private String message="";
    /**
     * Because this field is static, every instance shares it, and each newInstance call replaces
     * it.
     */
    static Runnable onCompleted;
    /**
     * This serves as both input and output. It is read when the view is built to seed the display,
     * and it is overwritten by keys and buttons before the callback runs.
     */
    public static String value;
    TextView ingreso;
    StringBuilder inputtext;
    public static boolean permiteMediaPorcion;
    /**
     * This stays true until the first key press, which throws away the seeded quantity so typing
     * starts fresh.
     */
    boolean firstRun = true;
    Button button0, button1, button2, button3, button4;
    Button button5, button6, button7, button8, button9;
    Button bdec, bcancelar, baceptar, bclear, mediaporcion;
    double number;

    public static InputCantidad newInstance(String message, Runnable completed){
        InputCantidad f = new InputCantidad();
        InputCantidad.onCompleted = completed;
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
        View view = inflater.inflate(R.layout.input_cantidad, container, false);

        ingreso = (TextView) view.findViewById(R.id.ingreso);
        bclear = (Button) view.findViewById(R.id.bclear);
        button0 = (Button) view.findViewById(R.id.button0);
        button1 = (Button) view.findViewById(R.id.button1);
        button2 = (Button) view.findViewById(R.id.button2);
        button3 = (Button) view.findViewById(R.id.button3);
        button4 = (Button) view.findViewById(R.id.button4);
        button5 = (Button) view.findViewById(R.id.button5);
        button6 = (Button) view.findViewById(R.id.button6);
        button7 = (Button) view.findViewById(R.id.button7);
        button8 = (Button) view.findViewById(R.id.button8);
        button9 = (Button) view.findViewById(R.id.button9);
        baceptar = (Button) view.findViewById(R.id.baceptar);
        bdec = (Button) view.findViewById(R.id.bdec);
        bcancelar = (Button)view.findViewById(R.id.bcancelar);
        mediaporcion = (Button)view.findViewById(R.id.mediaporcion);


        inputtext = new StringBuilder();
        // The seeded value is shown through Funciones.fn2, but inputtext starts empty, so the
        // first key replaces the shown number instead of extending it.
        number = Funciones.cv_d(value);
        ingreso.setText(Funciones.fn2(number));

        bcancelar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                dismiss();
            }
        });

        baceptar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The callback runs after dismiss and sees the text currently displayed, which is
                // the fn2-formatted number.
                value = ingreso.getText().toString();
                dismiss();
                if (onCompleted != null)
                    onCompleted.run();

            }
        });

        bclear.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                ingreso.setText("");
                // Clearing does not reset firstRun, so later keys append to this new empty buffer.
                inputtext = new StringBuilder();
            }
        });

        View.OnClickListener teclaOnClick = new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Button b = (Button) v;
                if (firstRun) {
                    inputtext = new StringBuilder();
                    ingreso.setText("0.00");
                    firstRun = false;
                }
                // Each key, the decimal key included, appends its label. The whole buffer is then
                // reparsed with Funciones.cv_d and reformatted, so value always matches the
                // display.
                inputtext.append(b.getText());
                number = Funciones.cv_d(inputtext.toString());
                ingreso.setText(Funciones.fn2(number));
                value = ingreso.getText().toString();
            }
        };

        mediaporcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The half-portion answer is the literal string "0.5", which callers compare as
                // text.
                value = "0.5";
                dismiss();
                if (onCompleted != null)
                    onCompleted.run();
            }
        });

        button0.setOnClickListener(teclaOnClick);
        button1.setOnClickListener(teclaOnClick);
        button2.setOnClickListener(teclaOnClick);
        button3.setOnClickListener(teclaOnClick);
        button4.setOnClickListener(teclaOnClick);
        button5.setOnClickListener(teclaOnClick);
        button6.setOnClickListener(teclaOnClick);
        button7.setOnClickListener(teclaOnClick);
        button8.setOnClickListener(teclaOnClick);
        button9.setOnClickListener(teclaOnClick);
        bdec.setOnClickListener(teclaOnClick);

        // This follows the static flag set by the most recent ask call.
        mediaporcion.setEnabled(permiteMediaPorcion);
        return view;
    }

    public static void ask(Activity contexto,Runnable onCompleted, boolean permiteMediaPorcion) {
        InputCantidad.permiteMediaPorcion = permiteMediaPorcion;
        // Only an AppCompatActivity can show the dialog. For any other Activity nothing is shown
        // and the callback never runs.
        if (contexto instanceof AppCompatActivity) {
            FragmentManager fragmentManager = ((AppCompatActivity) contexto).getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Any fragment tagged "dialog" is removed in the same transaction as the show, and the
            // transaction is added to the back stack.
            Fragment prev = fragmentManager.findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Create and show the dialog.
            DialogFragment f = InputCantidad.newInstance("Ingrese Cantidad:", onCompleted);
                f.show(ft, "dialog");
        }
    }


}
