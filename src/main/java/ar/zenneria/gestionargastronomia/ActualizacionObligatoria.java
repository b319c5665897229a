/*
 * Shows one full-screen text view saying this installed version is obsolete and must be updated to
 * continue; the screen has no button or other control of its own.
 */
package ar.zenneria.gestionargastronomia;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Mandatory-update screen, opened by Plano when Globals.mensajeVersionVieja is set.
 */
public class ActualizacionObligatoria extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView texto = new TextView(this);
        texto.setText("Esta version de la aplicacion es obsoleta. Debe actualizarla para continuar.");
        setContentView(texto);
    }
}
