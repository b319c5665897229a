/*
 * Lets a waiter pick their name from a grid and then type a PIN on a digit pad to become the
 * current waiter. onCreate loads all waiters from the local database on a background thread. If
 * none are stored, it sets mozoConPin to false and closes the screen; otherwise it hands the grid
 * its adapter through Funciones.runOnMain. Tapping a cell stores that waiter in
 * Globals.mozoActual, and cambiarVentana swaps the grid for the PIN panel. Each digit is appended
 * to PIN and compared at once with that waiter's PIN, so a match closes the screen without
 * pressing accept. Each time the screen resumes, onResume starts a background refresh of the table
 * states.
 */
package ar.zenneria.gestionargastronomia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ar.zenneria.gestionargastronomia.db.Mesa;
import ar.zenneria.gestionargastronomia.db.Mozos;

import java.util.List;

public class MozosLogin extends AppCompatActivity {

    /**
     * Digits typed so far for loc_mozo; cancel, accept and the not-me button each reset it to
     * empty.
     */
    String PIN = "";
    Activity activity;
    GridView mozos_ly;
    TextView loc_nro,loc_pin,nombreMozo,nroMozo;
    Button cancelar,button0,button1,button2,button3,button4
    ,button5,button6,button7,button8,button9,baceptar,bnosoyx;
    LinearLayout mozosLoginCheck;
    /**
     * Waiter whose PIN is being checked; only cambiarVentana sets it, copying Globals.mozoActual.
     */
    Mozos loc_mozo = null;
    /**
     * Filled by the database thread in onCreate. It stays null until then, and the adapter's
     * getCount counts that as zero cells.
     */
    List<Mozos> mozos;

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on its own thread so the remote call does not block the screen while it resumes.
        Thread thread = new Thread(() -> Mesa.getEstadoMesasRemoto(Globals.mesas));
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        // The query runs off the main thread; only the adapter assignment is passed to
        // Funciones.runOnMain.
        Thread mozosdb = new Thread(() -> {
            mozos = Globals.appDatabase.mozosDao().getAll();
                if (mozos.size() == 0) {
                    Globals.mozoConPin = false;
                    finish();
                } else {
                    Funciones.runOnMain(() -> mozos_ly.setAdapter(new mozosAdapter(activity)));
                }
        });
        mozosdb.start();

        setContentView(R.layout.activity_mozos_login);
        mozos_ly = (GridView) findViewById(R.id.mozos_ly);
        loc_nro = (TextView) findViewById(R.id.nro);
        loc_pin = (TextView) findViewById(R.id.pin);
        cancelar = (Button) findViewById(R.id.cancelar);
        button0 = (Button) findViewById(R.id.button0);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);
        button5 = (Button) findViewById(R.id.button5);
        button6 = (Button) findViewById(R.id.button6);
        button7 = (Button) findViewById(R.id.button7);
        button8 = (Button) findViewById(R.id.button8);
        button9 = (Button) findViewById(R.id.button9);
        baceptar = (Button) findViewById(R.id.baceptar);
        mozosLoginCheck = (LinearLayout) findViewById(R.id.mozosLoginCheck);
        bnosoyx = (Button) findViewById(R.id.bnosoyx);
        nombreMozo = (TextView) findViewById(R.id.mozonombre);
        nroMozo = (TextView) findViewById(R.id.mozonro);

        View.OnClickListener addPIN = (View v) -> {
            Button buttonPressed = (Button) v;
            PIN = PIN + buttonPressed.getText();
            String asteriscos = "";
            // One asterisk per digit, so a PIN of 123 shows ***.
            for (int i=0;i!=PIN.length();i++) {
                asteriscos = asteriscos + "*";
            }
            loc_pin.setText(asteriscos);
            if (loc_mozo != null) {
                // Checked after every digit. Once the digits go past a mismatch, PIN keeps growing
                // and can never match until cancel clears it.
                if (PIN.equals(loc_mozo.getpIN())) {
                    Globals.mozoActual = loc_mozo;
                    Globals.mozoNeedLogin = false;
                    MozosLogin.this.finish();
                }
            }
        };

        button0.setOnClickListener(addPIN);
        button1.setOnClickListener(addPIN);
        button2.setOnClickListener(addPIN);
        button3.setOnClickListener(addPIN);
        button4.setOnClickListener(addPIN);
        button5.setOnClickListener(addPIN);
        button6.setOnClickListener(addPIN);
        button7.setOnClickListener(addPIN);
        button8.setOnClickListener(addPIN);
        button9.setOnClickListener(addPIN);

        cancelar.setOnClickListener((view) -> {
            PIN = "";
            loc_pin.setText("");
        });

        // Accept only reports a wrong PIN, because a correct PIN already closed the screen on its
        // last digit.
        baceptar.setOnClickListener((view) -> {
            Funciones.msgbox("PIN Equivocado",MozosLogin.this);
            PIN = "";
            loc_pin.setText("");
        });

        // Picks the first panel, so a waiter already set in Globals.mozoActual skips the grid and
        // goes straight to the PIN pad.
        cambiarVentana();

        // Clears the chosen waiter and the digits typed for it, and returns to the waiter grid.
        bnosoyx.setOnClickListener((view -> {
            Globals.mozoActual = null;
            PIN = "";
            loc_pin.setText("");
            cambiarVentana();
        }));
    }

    /**
     * Shows the grid when no waiter is chosen, and otherwise shows the PIN panel filled with the
     * chosen waiter's number and name.
     */
    void cambiarVentana() {
        if (Globals.mozoActual == null) {
            mozosLoginCheck.setVisibility(View.GONE);
            mozos_ly.setVisibility(View.VISIBLE);
        } else {
            mozosLoginCheck.setVisibility(View.VISIBLE);
            mozos_ly.setVisibility(View.GONE);
            loc_mozo = Globals.mozoActual;
            loc_nro.setText(String.valueOf(loc_mozo.getNumero()));
            nombreMozo.setText(loc_mozo.getNombres());
            nroMozo.setText(String.valueOf(loc_mozo.getNumero()));
        }
    }

    /**
     * Opens this screen from the given activity; the result shows up only in the Globals fields
     * set here.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity,MozosLogin.class);
        activity.startActivity(intent);
    }

    public class mozosAdapter extends BaseAdapter  {
        private Context mContext;

        public mozosAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            if (mozos == null) {
                return 0;
            } else {
                return mozos.size();
            }
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            LinearLayout celda = (LinearLayout)inflater.inflate(R.layout.button_mozos,parent,false);
            TextView mozonro = (TextView) celda.findViewById(R.id.mozonro);
            TextView mozonombre = (TextView) celda.findViewById(R.id.mozonombre);
            // mozos is non-null here, because the grid only gets this adapter after the query has
            // filled it.
            Mozos mozo = mozos.get(position);
            mozonro.setText(String.valueOf(mozo.getNumero()));
            mozonombre.setText(mozo.getNombres());
            celda.setTag(mozo);
            // Choosing a cell sets the global current waiter right away, before any PIN is
            // checked; cambiarVentana then shows the PIN panel for that waiter.
            celda.setOnClickListener(view -> {
                    Globals.mozoActual = mozo;
                    loc_nro.setText(String.valueOf(mozo.getNumero()));
                    cambiarVentana();
                }
            );
            return celda;
        }
    }

}
