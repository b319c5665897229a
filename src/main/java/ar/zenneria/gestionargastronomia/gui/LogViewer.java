/*
 * Activity with an editable text area and two buttons: salir closes it, while actualizar, like the
 * first onCreate, runs cargar, which moves the cursor to the end of the text.
 */
package ar.zenneria.gestionargastronomia.gui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import ar.zenneria.gestionargastronomia.R;

public class LogViewer extends AppCompatActivity {


    Button actualizar;
    Button salir;
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_viewer);

        actualizar=findViewById(R.id.actualizar);

        salir=findViewById(R.id.salir);
        editText=findViewById(R.id.editText);

        actualizar.setOnClickListener(v->cargar());
        salir.setOnClickListener(v->finish());





        cargar();
    }


    /**
     * Puts the cursor after the last character of editText; any exception is printed and dropped,
     * so the screen stays open.
     */
    void cargar(){

        try {
            editText.setSelection(editText.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
