/*
 * Shows a floor plan of tables so the user can pick where to move a table. A caller uses show,
 * which puts the source table and a completion callback in static fields and then starts this
 * activity. onCreate reads mesaOrigen, builds one button per room and draws the source table's
 * room. Tapping a table stores it in the static value, closes the screen and runs the callback.
 * Cancelar closes the screen without setting value or running the callback.
 */
package ar.zenneria.gestionargastronomia.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.db.Mesa;
import ar.zenneria.gestionargastronomia.db.Salones;

import java.util.ArrayList;
import java.util.List;

public class TransferirMesa extends AppCompatActivity {
    /**
     * Chosen destination, read by whoever runs m_onComplete; nothing here resets it, so after a
     * cancel it still holds an earlier pick.
     */
    public static Mesa value;
    public static Runnable m_onComplete, updateSalones;

    public static Activity activity;
    Button bmenu;
    LinearLayout upperBar, bottomBar;
    List<MesaGUI> mesas;
    List<MesaGUI> mesasAnterior;
    LinearLayout salonesPH;
    Button btnCancelar;
    TextView lblTransferirA;
    ImageView istatus;
    int cursalon;
    private RelativeLayout plano_ly;
    /**
     * One listener is shared by every table view that cargar places, so the cast holds because
     * only MesaGUI views receive it; value is set before m_onComplete runs so the callback can
     * read it.
     */
    View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            value = ((MesaGUI)v).mesa;
            finish();
            if (m_onComplete!=null) m_onComplete.run();
        }
    };
    /**
     * Must be set by show before onCreate runs, because onCreate dereferences it for the label and
     * the starting room.
     */
    public static Mesa mesaOrigen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plano_ly_transferir);


        this.activity = this;
        mesas = new ArrayList<>();
        lblTransferirA = findViewById(R.id.lblTransferirA);
        plano_ly = findViewById(R.id.plano_ly);
        istatus = findViewById(R.id.istatus);
        bmenu = findViewById(R.id.bmenu);
        upperBar = findViewById(R.id.upperBar);
        bottomBar = findViewById(R.id.bottomBar);
        salonesPH = findViewById(R.id.salonesPH);
        btnCancelar = findViewById(R.id.btnCancelar);
        cargarSalones();
        // Lets other code rebuild the room buttons while this screen is open; it is null before
        // onCreate and again after onDestroy.
        updateSalones = new Runnable() {
            @Override
            public void run() {
                cargarSalones();
            }
        };
        lblTransferirA.setText("Transferir la mesa "+ mesaOrigen.getNombre() + " a:");
        // Opens on the room that holds the source table.
        setSalon(mesaOrigen.getIdsalon());


        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * The static fields that reach this screen let it go once it is closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
        updateSalones = null;
    }

    /**
     * cursalon records the room on display; in this code it is only written here.
     */
    void setSalon(int idsalon){
        cursalon = idsalon;
        cargar(idsalon);
    }
    /**
     * Rebuilds the room buttons from scratch. Each button's tag carries its room id, which the
     * click reads back into setSalon. With no rooms, a single "SALON" button with tag 0 shows the
     * tables whose idsalon is 0.
     */
    void cargarSalones(){
        List<Salones> salones = Salones.getSalones();
        salonesPH.removeAllViews();
        if (salones.size() == 0){
            final Button button = new Button(Globals.context);
            button.setText("SALON");
            button.setTag(0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setSalon((int)button.getTag());
                }
            });
            salonesPH.addView(button);
        }else {
            for (Salones salon : salones) {
                final Button button = new Button(Globals.context);
                button.setText(salon.getNombre());
                button.setTag(salon.getId());

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setSalon((int) button.getTag());
                    }
                });
                salonesPH.addView(button);
            }
        }
    }

    /**
     * Redraws the tables of one room. The size setting is a percentage: unparsable text or any
     * value of 5 or less gives 100, values below 40 become 40, and values above 150 become 150.
     * For example, "30" gives m = 0.4, "3" gives 1.0 and "200" gives 1.5.
     */
    void cargar(int salon)
    {
        String sPVertical = Configuracion.getSetting("sPVertical", "0");
        boolean vertical = sPVertical.equals("1");
        String sSize = Configuracion.getSetting("sSize","100");
        int size;
        try
        {
            size = Integer.parseInt(sSize);
        }
        catch (Exception e)
        {
            size = 100;
        }
        if (size <= 5) size = 100;
        if (size < 40) size = 40;
        if (size > 150) size = 150;

        float m = (float)size / 100;


        // The local list holds every table and only those in the given room are drawn, while
        // this.mesas collects the views created for them.
        List<Mesa> mesas = Globals.mesas;
        this.mesas.clear();

        plano_ly.removeAllViews();
        List<RectF> rectfs = new ArrayList<>();
        // Each table takes a fixed 52×40 dp box for overlap checks, and spacing is the gap left
        // after a table it had to be moved past.
        int ancho = Funciones.getPixelsFromDPs(this, 52);
        int alto = Funciones.getPixelsFromDPs(this, 40);
        int spacing = Funciones.getPixelsFromDPs(this, 8);
        float ysize = 0; float xsize = 0;
        for (Mesa mesa : mesas)
        {
            if (mesa.getIdsalon() == salon)
            {
                MesaGUI mesaGUI = (MesaGUI) LayoutInflater.from(this).inflate(R.layout.mesa, plano_ly, false);
                mesaGUI.setText(mesa.getNombre());
                mesaGUI.mesa = mesa;
                // Stored coordinates are integer-divided by 13, scaled by m, rounded and converted
                // from dp to pixels; the vertical setting swaps the axes. For example, getX 260
                // gives 20, which becomes 30 dp at m = 1.5.
                int cx = mesa.getX()/13;
                int cy = mesa.getY()/13;

                int x1 = Math.round(cx * m);
                int y1 = Math.round(cy * m);

                int x = Funciones.getPixelsFromDPs(this, vertical?y1:x1);
                int y = Funciones.getPixelsFromDPs(this, vertical?x1:y1);

                // Shift the table to the right until it no longer overlaps one already placed
                boolean found;
                // On the first overlap, x jumps to that rectangle's right edge plus spacing and
                // the check starts over. An intersecting rectangle's right edge always lies past
                // the current x, so x grows on every retry and the loop ends once no placed box
                // overlaps; y never changes.
                do{
                    found = false;
                    RectF rt = new RectF(x, y, x + ancho, y + alto);
                    for (RectF rectF : rectfs){
                        if (RectF.intersects(rt, rectF)){

                            x = (int)rectF.right + spacing;

                            found = true;
                            break;
                        }
                    }
                    if (!found){


                        mesaGUI.setX(x);
                        mesaGUI.setY(y);
                        rectfs.add(new RectF(x, y, x + ancho, y + alto));
                        mesaGUI.setOnClickListener(ocl);
                        // These track the largest top-left corner, which is used later to size the
                        // container.
                        if (mesaGUI.getY() > ysize) ysize = mesaGUI.getY();
                        if (mesaGUI.getX() > xsize) xsize = mesaGUI.getX();
                        // State 1 is blue, state 2 is yellow, and 0 or any other state is white.
                        if (mesaGUI.mesa.getEstado() == 0){
                            mesaGUI.setBackgroundResource(R.drawable.mesadw);
                        }else{
                            switch (mesaGUI.mesa.getEstado()){
                                case 1:
                                    mesaGUI.setBackgroundResource(R.drawable.mesadblue);
                                    break;
                                case 2:

                                    mesaGUI.setBackgroundResource(R.drawable.mesadyellow);
                                    break;
                                default:

                                    mesaGUI.setBackgroundResource(R.drawable.mesadw);
                                    break;
                            }

                        }
                        // White text only when the table is in state 1 (blue) and has enpostre set
                        // to 1.
                        if (mesaGUI.mesa.getEnpostre() == 1 && mesaGUI.mesa.getEstado() == 1){
                            mesaGUI.setTextColor(Color.WHITE);
                        }else{
                            mesaGUI.setTextColor(Color.BLACK);
                        }
                        plano_ly.addView(mesaGUI);
                        this.mesas.add(mesaGUI);
                        break;
                    }
                }while(true);


            }
        }
        // The 60 dp added to the farthest corner leaves room for the 52×40 dp table box plus a
        // margin.
        ysize += Funciones.getPixelsFromDPs(this, 60);
        xsize += Funciones.getPixelsFromDPs(this, 60);
        FrameLayout.LayoutParams space = new FrameLayout.LayoutParams((int)xsize, (int)ysize);
        plano_ly.setLayoutParams(space);
        plano_ly.invalidate();


    }

    /**
     * The activity parameter is used only to start the intent; the static activity field is set
     * later in onCreate.
     */
    public static void show(final Runnable onComplete,
                                     Activity activity,
                                     Mesa mesa) {

        m_onComplete = onComplete;
        mesaOrigen = mesa;
        Intent i = new Intent(activity, TransferirMesa.class);
        activity.startActivity(i);


    }
}
