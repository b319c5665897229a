/*
 * One-time consent screen for remote logging: either button saves the choice in "remoteLog" ("1"
 * accept, "0" decline), sets "remoteLogShow" to "1", which Plano checks at startup, and closes the
 * screen.
 */
package ar.zenneria.gestionargastronomia.gui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.R;

public class RemoteLogAcceptance extends AppCompatActivity {

    TextView texto;
    Button accept;
    Button notaccept;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_log_acceptance);

        texto=(TextView)findViewById(R.id.texto);
        // Html.fromHtml renders the markup inside the string resource.
        texto.setText(Html.fromHtml(getString(R.string.data_disclosure_welcome_text)));


        accept=(Button)findViewById(R.id.accept);
        notaccept=(Button)findViewById(R.id.notaccept);

        activity=this;

        accept.setOnClickListener(v->{
            Configuracion.saveSetting("remoteLog","1");
            // Both answers set this flag, so the screen is not shown again whichever answer was
            // given; leaving by Back sets neither flag, so it reappears on the next start.
            Configuracion.saveSetting("remoteLogShow","1");
            finish();
        });

        notaccept.setOnClickListener(v->{
            Configuracion.saveSetting("remoteLog","0");
            Configuracion.saveSetting("remoteLogShow","1");
            finish();
        });


    }
}
