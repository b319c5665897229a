/*
 * Main floor-plan screen. It builds one button per salon and, for the selected salon, places a
 * MesaGUI view per table at its stored x/y, scaled by the "sSize" setting and shifted right to
 * avoid overlaps. A repeating RunnableTimed in Globals.timerTasks[TIMER_PLANO] refreshes remote
 * table states, then on the main thread colors the network indicator and each table by state; it
 * skips work while the activity is paused. Tapping a table, when the network is up, makes it the
 * current sale's table and leads through reservation handling and table preparation to an ordering
 * screen. A navigation drawer covers exit, log viewer, privacy policy, settings, data reload and
 * logout.
 */
package ar.zenneria.gestionargastronomia.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import ar.zenneria.gestionargastronomia.ActualizacionObligatoria;
import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.MozosLogin;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.db.Salones;
import ar.zenneria.gestionargastronomia.gui.dialogs.InputSeAcercaReserva;
import ar.zenneria.gestionargastronomia.process.Mesa;
import ar.zenneria.gestionargastronomia.process.RunnableTimed;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

public class Plano extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Set in onCreate to rebuild the salon buttons; static so other code can trigger that refresh.
     */
    public static Runnable updateSalones;
    /**
     * True between onResume and onPause; the timer body returns immediately while it is false.
     */
    public static boolean mIsRunning;
    /**
     * Most recently created instance, used as the context for dialogs and navigation from timer
     * and click callbacks.
     */
    public static Activity activity=null;
    public static Runnable m_onComplete=null;
    /**
     * Views currently on the plan; cargar rebuilds it and the timer recolors its entries.
     */
    List<MesaGUI> mesas;
    List<MesaGUI> mesasAnterior;
    DrawerLayout drawer;

    private RelativeLayout plano_ly;
    ImageView istatus;
    Button bmenu;

    LinearLayout upperBar;
    LinearLayout bottomBar;
    LinearLayout salonesPH;
    TextView estadoenvio;

    /**
     * Id of the salon on screen, reused when redrawing after a data reload or an update check.
     */
    int cursalon;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.plano_menu, menu);
        return true;
    }

    /**
     * Handled items return true; logout breaks out of the switch and falls through to the
     * superclass handler.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id=menuItem.getItemId();
        drawer.closeDrawers();

        switch (id) {
            case R.id.menu_salir:
                // Ends the whole process, not just this activity.
                System.exit(0);
                return true;
            case R.id.menu_eventos:
                Intent i=new Intent(Plano.activity,LogViewer.class);
                startActivity(i);
                return true;
            case R.id.menu_pp:
                PrivacyPolicy.show(this);
                return true;
            case R.id.menu_configuracion:
                Globals.showConfiguracion(this);
                return true;
            case R.id.menu_actualizar_datos:
                // Reloads server data, then redraws the salon currently shown.
                Globals.loadExternalData(activity,  () -> {
                    cargar(cursalon);
                });
                return true;
            case R.id.menu_logout:
                // Clearing the waiter and flagging login makes showMozosLogin open the login,
                // which it does only when PIN login is enabled.
                Globals.mozoNeedLogin=true;
                Globals.mozoActual=null;
                showMozosLogin();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before anything else in this screen, including the consent check and
        // super.onCreate.
        Globals.startApp(this);
        // The remote-log consent screen shows at every start until it is answered.
        if(!Configuracion.getSetting("remoteLogShow","0").equals("1")) startActivity(new Intent(this,RemoteLogAcceptance.class));

        activity=this;
        mesas=new ArrayList<MesaGUI>();

        super.onCreate(savedInstanceState);
        // Must be called before setContentView for the window feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // No toolbar is passed, so the drawer is opened from bmenu instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);


        plano_ly=(RelativeLayout)findViewById(R.id.plano_ly);
        istatus=findViewById(R.id.istatus);
        bmenu=findViewById(R.id.bmenu);
        upperBar=findViewById(R.id.upperBar);
        bottomBar=findViewById(R.id.bottomBar);
        estadoenvio = findViewById(R.id.estadoenvio);

        bmenu.setOnClickListener(v->{
            drawer.openDrawer(Gravity.START);
        });
        salonesPH=findViewById(R.id.salonesPH);
        // Salon buttons are built first, the refresh hook is published, and then the first salon
        // is drawn.
        cargarSalones();
        updateSalones=()->{
            cargarSalones();
        };
        setSalon(Salones.firstSalon());


        // Lets other code push send-status changes to this screen's bottom bar.
        Globals.onSendStatusChange = ()->{
            onSendStatusChange();
        };

        startTimer();

    }

    /**
     * Hides the bottom bar when there is no status text; otherwise shows the bar with that text.
     */
    public void onSendStatusChange() {
        if(Globals.newStatus==null || Globals.newStatus.isEmpty()) {
            bottomBar.setVisibility(View.GONE);
        }
        else {
            bottomBar.setVisibility(View.VISIBLE);
            estadoenvio.setText(Globals.newStatus);
        }
    }

    void setSalon(int idsalon) {
        cursalon=idsalon;
        cargar(idsalon);
    }


    /**
     * Rebuilds the salon buttons from scratch, so repeated calls through updateSalones don't
     * duplicate them. Each button's tag holds its salon id, which its click handler reads back.
     * With no salons, one "SALON" button for id 0 is shown, so tables with salon id 0 remain
     * reachable.
     */
    void cargarSalones(){
        List<Salones> sal=Salones.getSalones();
        salonesPH.removeAllViews();
        if(sal.size()==0) {
            Button b=new Button(Globals.context);
            b.setText("SALON");
            b.setTag(0);
            b.setOnClickListener(v->{
                setSalon((int)b.getTag());
            });
            salonesPH.addView(b);
            return;
        }

        for( Salones me : sal) {
            Button b=new Button(Globals.context);
            b.setText(me.getNombre());
            b.setTag(me.getId());
            b.setOnClickListener(v->{
                setSalon((int)b.getTag());
            });
            salonesPH.addView(b);


        }

    }


    static String value;


    /**
     * Registers the plan's periodic task. Each run first checks for a forced update, which opens
     * the mandatory-update screen and finishes this one. Otherwise it queries remote states for
     * the shared Globals.mesas list and posts the UI work to the main looper, since views may only
     * be touched there.
     */
    void startTimer() {
        Globals.timerTasks[Globals.TIMER_PLANO]=new RunnableTimed(()->{
            if(!mIsRunning) return;
            if(Globals.mensajeVersionVieja) {
                Globals.loadingDataFromServer=true;
                Intent intent=new Intent(Plano.activity,ActualizacionObligatoria.class);
                activity.startActivity(intent);
                finish();
                return;
            }
            List<ar.zenneria.gestionargastronomia.db.Mesa> m=Globals.mesas;
            ar.zenneria.gestionargastronomia.db.Mesa.getEstadoMesasRemoto(m);

            Handler h=new Handler(Globals.context.getMainLooper());
            h.post(()->{
                if(Globals.net_ok()) {
                    istatus.setBackgroundColor(Color.GREEN);
                    Globals.checkUpdate(activity, () -> {
                        cargar(cursalon);
                    });
                }
                else {
                    istatus.setBackgroundColor(Color.RED);
                }

                for(MesaGUI mesaGUI : mesas) {
                    int estado=mesaGUI.mesa.getEstado();
                    // State 1 uses the blue drawable, state 2 the yellow one, and any other value
                    // the default one.
                    switch(estado) {
                        case 1:mesaGUI.setBackgroundResource(R.drawable.mesadblue);break;
                        case 2:mesaGUI.setBackgroundResource(R.drawable.mesadyellow);break;
                        default:mesaGUI.setBackgroundResource(R.drawable.mesadw);break;
                    }
                    // White text is used only for a table in state 1, which is on the blue
                    // background, that also has enpostre set to 1.
                    if((mesaGUI.mesa.getEnpostre()==1) && (mesaGUI.mesa.getEstado()==1)) mesaGUI.setTextColor(Color.WHITE);
                    else mesaGUI.setTextColor(Color.BLACK);
                }
            });
        },5);

        Globals.timerTasks[Globals.TIMER_PLANO].hurryUp();

    }

    /**
     * Redraws every table of one salon. Size setting: non-numeric or 5 and below becomes 100, then
     * it is clamped to 40..150. So "30" gives factor 0.4, "200" gives 1.5 and "3" gives 1.0. The
     * task's hurryUp is called first whenever the task exists.
     */
    void cargar(int idsalon) {
        if(Globals.timerTasks[Globals.TIMER_PLANO]!=null) {
            Globals.timerTasks[Globals.TIMER_PLANO].hurryUp();
        }

        boolean vertical = Configuracion.getSetting("sPVertical","0").equals("1");

        int tamanio=100;
        try {
            tamanio = Integer.parseInt(Configuracion.getSetting("sSize", "100"));
        }
        catch(Exception e) {
            tamanio=100;
        }
        if(tamanio<=5) tamanio=100;
        if(tamanio<40) tamanio=40;
        if(tamanio>150) tamanio=150;

        float factor=(float)tamanio/100.0f;

        List<ar.zenneria.gestionargastronomia.db.Mesa> m = Globals.mesas;
        mesas.clear();


        plano_ly.removeAllViews();

        // Posicionamos mesas en coordenadas libres (píxeles) y evitamos overlap por rectángulos.
        List<RectF> occupied = new ArrayList<>();

        // Tamaño de mesa en px (ajustá si cambiás dimensiones en XML)
        int mesaWidthPx = Funciones.getPixelsFromDPs(Plano.this, 52);
        int mesaHeightPx = Funciones.getPixelsFromDPs(Plano.this, 40);

        // Padding entre mesas en px
        int paddingPx = Funciones.getPixelsFromDPs(Plano.this, 8); // 8dp = padding
        int maxX = 0;
        int maxY = 0;

        // Para cada mesa: convertir su posición lógica a px (x/13 * factor)
        for (ar.zenneria.gestionargastronomia.db.Mesa me : m) {
            if (me.getIdsalon() != idsalon) continue;

            // Inflated with its parent but not attached (false), so it can be positioned before
            // addView.
            MesaGUI mesa = (MesaGUI) LayoutInflater.from(Plano.this).inflate(R.layout.mesa, plano_ly, false);
            mesa.setText(me.getNombre());
            mesa.mesa = me;

            // posición base en dp; en modo vertical se intercambian los ejes
            int basePxX = Math.round((me.getX() / 13) * factor);
            int basePxY = Math.round((me.getY() / 13) * factor);
            int desiredPxX = Funciones.getPixelsFromDPs(Plano.this, vertical ? basePxY : basePxX);
            int desiredPxY = Funciones.getPixelsFromDPs(Plano.this, vertical ? basePxX : basePxY);

            // Buscar posición libre empezando desde desiredPxX, desiredPxY
            float left = desiredPxX;
            float top = desiredPxY;
            // Si ya colisiona, desplazamos a la derecha hasta encontrar hueco.
            boolean placed = false;
            // The candidate is tested against every placed table. On the first intersection, left
            // jumps to that table's right edge plus 8 dp and the test repeats; top never changes,
            // so tables only move right. Two tables at the same spot end up 52 + 8 = 60 dp apart
            // horizontally. The loop ends because left grows past each table it hits.
            while (!placed) {
                RectF candidate = new RectF(left, top, left + mesaWidthPx, top + mesaHeightPx);
                boolean collision = false;
                for (RectF r : occupied) {
                    if (RectF.intersects(candidate, r)) {
                        collision = true;
                        // avanzar horizontalmente por la distancia requerida
                        left = r.right + paddingPx;
                        break;
                    }
                }
                if (!collision) {
                    mesa.setX(left);
                    mesa.setY(top);
                    RectF reserved = new RectF(left, top, left + mesaWidthPx, top + mesaHeightPx);
                    occupied.add(reserved);
                    mesa.setOnClickListener(ocl);

                    // Tracks the largest top-left coordinates, which size the layout below.
                    if(mesa.getY()>maxY) maxY=(int)mesa.getY();
                    if(mesa.getX()>maxX) maxX=(int)mesa.getX();


                    plano_ly.addView(mesa);
                    mesas.add(mesa);
                    placed = true;
                }
            }
        }

        // The 60 dp margin past the furthest top-left corner covers a table's own 52x40 dp size
        // plus spare room.
        int mesamarginbottom=Funciones.getPixelsFromDPs(this,60);
        int mesamarginright=Funciones.getPixelsFromDPs(this,60);


        int totaly=maxY+mesamarginbottom;
        int totalx=maxX+mesamarginright;
        // FrameLayout params mean plano_ly's parent must be a FrameLayout.
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(totalx,totaly);
        plano_ly.setLayoutParams(lp);
        plano_ly.invalidate();

    }

    /**
     * Table taps require a network connection. The tapped table is set on Globals.venta before the
     * reservation check. After preparation, "sTresBloques" = "1" opens SelectEPB; otherwise
     * SeleccionaRubroYPlato opens.
     */
    View.OnClickListener ocl=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!Globals.net_ok()) {
                Funciones.msgbox("Sin conexion, reintente", activity);
                return;
            }
            MesaGUI me=(MesaGUI)v;

            Globals.venta.setMesa(me.mesa);
            InputSeAcercaReserva.procesarHayReserva(me.mesa,activity,()->{
                Mesa medata=new Mesa(activity);
                medata.prepararMesa(()->{
                    if(Configuracion.getSetting("sTresBloques","0").equals("1")) {
                        SelectEPB.show(activity);
                    }
                    else {
                        SeleccionaRubroYPlato.show(activity);
                    }
                },()->{
                    // TODO: on mesa no disponible
                });
            });
        }
    };

    @Override
    protected void onResume() {
        // Set before super.onResume so timer runs resume at once; the login check repeats on every
        // resume.
        mIsRunning=true;
        super.onResume();
        showMozosLogin();
    }

    void showMozosLogin() {
        // Both flags must be true for the login to show.
        if (Globals.mozoNeedLogin && Globals.mozoConPin) {
            MozosLogin.show(activity);
        }

    }

    @Override
    protected void onPause() {
        // Stops the timer's work while the screen is not in the foreground.
        mIsRunning=false;
        super.onPause();
    }



    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Stores the callback statically and opens the plan from the given activity.
     */
    public static void show(Runnable onComplete,Activity from) {
        m_onComplete=onComplete;
        Intent intent=new Intent(from,Plano.class);
        from.startActivity(intent);

    }

}
