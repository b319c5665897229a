/*
 * Shows a one-line text prompt prefilled with a given value and stores the accepted text in
 * m_Text, which callers read through getM_Text from inside onAceptar.
 */
package ar.zenneria.gestionargastronomia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

public class Inputbox {
    /**
     * Holds the last accepted text; it starts empty, and cancelling leaves it unchanged.
     */
    private String m_Text = "";

    public void inputbox(String title, String valor, Runnable onAceptar, Runnable onCancelar, Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        final EditText input = new EditText(activity);
        input.setText(valor);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is stored before onAceptar runs, so the callback can read it through
                // getM_Text.
                setM_Text(input.getText().toString());
                if (onAceptar != null) onAceptar.run();
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling closes the dialog before onCancelar runs.
                dialog.cancel();
                if (onCancelar != null) onCancelar.run();
            }
        });
        builder.show();
    }

    public String getM_Text() {
        return m_Text;
    }

    public void setM_Text(String m_Text) {
        this.m_Text = m_Text;
    }
}
