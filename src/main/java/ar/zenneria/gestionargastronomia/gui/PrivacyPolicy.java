/*
 * Displays the bundled raw privacy_policy resource as text, or an error line if reading fails;
 * show() opens this screen from any activity.
 */
package ar.zenneria.gestionargastronomia.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ar.zenneria.gestionargastronomia.R;

import java.io.InputStream;

public class PrivacyPolicy extends Activity {

    TextView privacy_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy);

        privacy_policy=(TextView)findViewById(R.id.privacy_policy);

        // try-with-resources closes the stream. The buffer is sized from available(), and the
        // bytes are decoded with the platform default charset.
        try (InputStream is = getResources().openRawResource(R.raw.privacy_policy)) {
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);

            privacy_policy.setText(new String(buffer));
        } catch(Exception e) {
            privacy_policy.setText("Error: can't show privacy policy.");
        }
    }

    public static void show(Activity from) {
        Intent intent=new Intent(from,PrivacyPolicy.class);
        from.startActivity(intent);
    }
}
