/*
 * Shows the order held in Globals.venta as three lists (Entradas, Principales, Bebidas) together
 * with its table, waiter and cover count. It lets the user edit the waiter and covers, send the
 * order, clear it, or ask the server for the table's detail. onCreate binds the views and builds
 * one HandleListAdicion per list from the venta's getters. It also registers a timed task that
 * tints a status view by network state, but only while the isRunning flag set in onResume and
 * cleared in onPause is true. copyValues pushes the on-screen table, waiter and covers back into
 * Globals.venta before sending. The two drawer queries make a blocking rmi_client call on their
 * own thread and return to the main thread to show the result.
 */
package ar.zenneria.gestionargastronomia.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.keywords.Common;

import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.db.Mesa;
import ar.zenneria.gestionargastronomia.gui.dialogs.InputNumber;
import ar.zenneria.gestionargastronomia.process.ConsultarCubiertos;
import ar.zenneria.gestionargastronomia.process.RunnableTimed;

import com.synerex.Objetos.Reservas;
import com.google.android.material.navigation.NavigationView;

import multiserver.rmi_client;

public class SelectEPB extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    /**
     * RecyclerViews returned by the three helpers; refresh, cancelar and onResume notify their
     * adapters after the venta lists change.
     */
    RecyclerView E, P, B;
    LinearLayout lvE, lvP, lvB;
    /**
     * Static reference to the latest instance, set in onCreate; used here as the context for
     * dialogs, the timer callback and new intents.
     */
    public static Activity activity;
    Button cingreso,cancelar,bmesa,bmenu,bmozo, bmas, bmin;
    TextView tcubiertos;
    ImageView istatus;
    /**
     * True only between onResume and onPause; the timed status task returns at once while it is
     * false.
     */
    private boolean isRunning=false;

    @Override
    protected void onPause() {
        isRunning=false;
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the helpers and listeners are built so that they all receive this
        // instance.
        activity=this;
        setContentView(R.layout.activity_adicion_epb);
        drawer = findViewById(R.id.drawer_layout);
        // No toolbar is passed, so the drawer is opened from bmenu's click listener.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,  drawer, null,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);

        lvE=findViewById(R.id.iEntradas);
        lvP=findViewById(R.id.iPrincipales);
        lvB=findViewById(R.id.iBebidas);

        cingreso=findViewById(R.id.cingreso);
        cancelar=findViewById(R.id.cancelar);
        bmesa=findViewById(R.id.bmesa);
        bmenu=findViewById(R.id.bmenu);
        bmozo=findViewById(R.id.bmozo);
        tcubiertos=findViewById(R.id.tcubiertos);
        bmas=findViewById(R.id.bmas);
        bmin=findViewById(R.id.bmin);
        istatus=findViewById(R.id.istatus);
        // Each helper gets a container, a title, the list from the matching venta getter and a
        // background color; cancelar later clears the lists from the same getters and notifies
        // these adapters.
        HandleListAdicion adE=new HandleListAdicion(lvE,"Entradas",activity,Globals.venta.getEntradas(),Color.parseColor("#E9F1EA"));
        HandleListAdicion adP=new HandleListAdicion(lvP,"Principales",activity,Globals.venta.getPrincipales(),Color.parseColor("#FFD9B7"));
        HandleListAdicion adB=new HandleListAdicion(lvB,"Bebidas",activity,Globals.venta.getBebidas(),Color.parseColor("#DBEBFF"));

        E=adE.getAdicionados_lv();
        P=adP.getAdicionados_lv();
        B=adB.getAdicionados_lv();

        // Both cancel and the table button only close the screen; Globals.venta is left untouched.
        cancelar.setOnClickListener(v -> finish());

        bmesa.setOnClickListener(v -> finish());
        // Prefills the number dialog with the current waiter; on confirm the button, the venta and
        // Globals.nroMozo all get the new value so they stay equal.
        bmozo.setOnClickListener(v -> {
            InputNumber.value=bmozo.getText().toString();
            InputNumber.ask(activity,"Mozo #", () -> {
                bmozo.setText(InputNumber.value);
                Globals.venta.setMozo(InputNumber.value);
                Globals.nroMozo=InputNumber.value;
            });
        });

        // Initial values come from Globals.venta; getMesa() must be non-null here, since getNombre
        // is called on it directly.
        tcubiertos.setText(String.valueOf(Globals.venta.getCubiertos()));
        bmesa.setText(Globals.venta.getMesa().getNombre());
        bmozo.setText(Globals.venta.getMozo());
        // The confirmation box is shown when sConfirmarComandar is "1", which is also the default
        // when it is unset. Both branches run copyValues before Globals.comandar so the edited
        // values are sent. On completion they clear the lists and close the screen.
        cingreso.setOnClickListener(v -> {
            if (Configuracion.getSetting("sConfirmarComandar", "1").equals("1")) {
                Funciones.yesNoBox("Esta seguro?", () -> {
                    copyValues();
                    Globals.comandar(() -> {
                        cancelar();
                        finish();
                    }, activity, Reservas.COM_OTROS);
                }, null, activity);
            } else {
                copyValues();
                Globals.comandar(() -> {
                    cancelar();
                    finish();
                }, activity, Reservas.COM_OTROS);
            }
        });

        // The count changes in the venta first and the label is redrawn from it; bmin only
        // decrements above zero, so these buttons never make it negative.
        bmas.setOnClickListener(view -> {
            Globals.venta.setCubiertos(Globals.venta.getCubiertos()+1);
            tcubiertos.setText(String.valueOf(Globals.venta.getCubiertos()));
        });

        bmin.setOnClickListener(view -> {
            if (Globals.venta.getCubiertos()>0) {
                Globals.venta.setCubiertos(Globals.venta.getCubiertos()-1);
                tcubiertos.setText(String.valueOf(Globals.venta.getCubiertos()));
            }
        });

        bmenu.setOnClickListener(v -> drawer.openDrawer(Gravity.START));
        hideItem();
        // Stores the status check in the shared TIMER_EPB slot, replacing any earlier task. View
        // changes are posted to the main looper. A working network turns the view green and runs
        // Globals.checkUpdate, and no network turns it red.
        Globals.timerTasks[Globals.TIMER_EPB] = new RunnableTimed(() -> {
            if (!isRunning) return;
            new Handler(Globals.context.getMainLooper()).post(() -> {
                if (Globals.net_ok()) {
                    istatus.setBackgroundColor(Color.GREEN);
                    Globals.checkUpdate(activity, null);
                } else {
                    istatus.setBackgroundColor(Color.RED);
                }
            });
        }, 1);

        mesaColores();
        // Tapping the cover label asks through ConsultarCubiertos and redraws it from the venta on
        // success; the second callback does nothing.
        tcubiertos.setOnClickListener(view -> {
            new ConsultarCubiertos().pedirCubiertos(activity, () -> tcubiertos.setText(String.valueOf(Globals.venta.getCubiertos())), () -> { });
        });

        // With PIN login the waiter is fixed to the current waiter's number and the button is
        // disabled; this runs last, so it overrides the earlier setText from the venta.
        if (Globals.mozoConPin) {
            bmozo.setEnabled(false);
            String mozo = String.valueOf(Globals.mozoActual.getNumero());
            bmozo.setText(mozo);
            Globals.venta.setMozo(mozo);
            Globals.nroMozo=mozo;
        }
    }

    /**
     * Colors the table button by venta state. State 0 gives black on white, state 1 white on blue,
     * and state 2 a yellow background with the text color unchanged. Any other value leaves the
     * button as the layout set it.
     */
    private void mesaColores() {
        switch (Globals.venta.getEstado()) {
            case 0:
                bmesa.setTextColor(Color.parseColor("#000000"));
                bmesa.setBackgroundColor(Color.WHITE);
                break;
            case 1:
                bmesa.setTextColor(Color.parseColor("#FFFFFF"));
                bmesa.setBackgroundColor(Color.rgb(102,153,255));
                break;
            case 2:
                bmesa.setBackgroundColor(Color.rgb(249,209,51));
            break;
        }
    }

    /**
     * These two entries are hidden because onNavigationItemSelected has no case for them.
     */
    private void hideItem() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigationView);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.transferir).setVisible(false);
        nav_Menu.findItem(R.id.platoEspecial).setVisible(false);
    }

    /**
     * Public so other screens or helpers can redraw after changing the lists; each list then
     * scrolls to its last item.
     */
    public void refresh() {
        E.getAdapter().notifyDataSetChanged();
        E.scrollToPosition(E.getAdapter().getItemCount()-1);
        P.getAdapter().notifyDataSetChanged();
        P.scrollToPosition(P.getAdapter().getItemCount()-1);
        B.getAdapter().notifyDataSetChanged();
        B.scrollToPosition(B.getAdapter().getItemCount()-1);
    }

    /**
     * Empties the three venta lists and redraws them; covers, waiter and table are not reset.
     */
    void cancelar() {
        Globals.venta.getBebidas().clear();
        Globals.venta.getPrincipales().clear();
        Globals.venta.getEntradas().clear();
        E.getAdapter().notifyDataSetChanged();
        P.getAdapter().notifyDataSetChanged();
        B.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning=true;
        // Notified on every resume so that list changes made while another screen was in front
        // become visible.
        E.getAdapter().notifyDataSetChanged();
        P.getAdapter().notifyDataSetChanged();
        B.getAdapter().notifyDataSetChanged();
    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity,SelectEPB.class));
    }

    /**
     * Waiter and covers are written first; covers are parsed with Funciones.cv_i. Without a table,
     * a new Mesa named after the button text is set; any exception in that step is swallowed.
     */
    private void copyValues() {
        Globals.venta.setMozo(bmozo.getText().toString());
        Globals.venta.setCubiertos(Funciones.cv_i(tcubiertos.getText().toString()));
        try {
            if (Globals.venta.getMesa()!=null)
                Globals.venta.getMesa().setNombre(bmesa.getText().toString());
            else
            Globals.venta.setMesa(new Mesa(bmesa.getText().toString()));
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Disabled here as well as hidden from the drawer by hideItem.
        MenuItem menuItem = menu.findItem(R.id.platoEspecial);
        menuItem.setEnabled(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The drawer is closed first so it is out of the way before any dialog or new screen
        // appears.
        drawer.closeDrawers();
        switch (id) {
            case R.id.menu_cancelar:
                Funciones.yesNoBox("Esta seguro de eliminar toda la adicion?", new Runnable() {
                    @Override
                    public void run() {
                        cancelar();
                    }
                }, null, activity);
                return true;
            // Without network it shows a message and returns false, so the item is not treated as
            // handled. Otherwise it syncs the venta and sends "mesa|mozo|cubiertos" terminated by
            // "\n\r", stored in Globals.datosenviar.
            case R.id.menu_solicitar_cierre:
                    if (!Globals.net_ok()) {
                        Funciones.msgbox("Sin conexion, reintente", activity);
                        return false;
                    }
                    Funciones.showWait("Consultando ...",activity);
                    copyValues();
                    Globals.datosenviar = bmesa.getText().toString()+"|"+bmozo.getText().toString()+"|"+tcubiertos.getText().toString()+"\n\r";
                    // The RMI call blocks, so it runs on a separate thread; a null reply is turned
                    // into an exception so it reaches the same error dialog.
                    Thread tareaCierre = new Thread(() -> {
                        String datos;
                        try {
                            datos = rmi_client.ObtenerDetalleAdicion(Globals.datosenviar);
                            if (datos == null) throw new Exception("Sin conexion, reintente");
                            String finalDatos = datos;
                            // The reply is stored in Globals._datos for PedirCuenta. A reply
                            // containing "ObtenerDetalleAdicion" opens that screen with printing
                            // enabled; any other reply is shown as a toast with the "%%'EOF'%%"
                            // marker removed.
                            Funciones.runOnMain(() -> {
                                Globals._datos = finalDatos;
                                Funciones.hideWait();
                                if (finalDatos.contains("ObtenerDetalleAdicion")){
                                    Intent intent = new Intent(activity,PedirCuenta.class);
                                    intent.putExtra("title","Pedir la cuenta");
                                    intent.putExtra("imprimir",true);
                                    startActivity(intent);
                                } else
                                    Common.ToastMessageShow(finalDatos.replace("%%'EOF'%%",""), false);
                            });
                        } catch (Exception e) {
                            Funciones.runOnMain(() -> {
                                Funciones.hideWait();
                                Funciones.msgbox("Error: "+e.getLocalizedMessage(),activity);
                            });
                        }
                    });
                    tareaCierre.start();

                return true;
            // Same query as the close request, but copyValues is not called and PedirCuenta opens
            // with imprimir false.
            case R.id.menu_ver_art:
                if (!Globals.net_ok()) {
                    Funciones.msgbox("Sin conexion, reintente", activity);
                    return false;
                }
                Funciones.showWait("Consultando ...",activity);
                Globals.datosenviar = bmesa.getText().toString()+"|"+bmozo.getText().toString()+"|"+tcubiertos.getText().toString()+"\n\r";
                Thread tarea = new Thread(() -> {
                    String datos;
                    try {
                        datos = rmi_client.ObtenerDetalleAdicion(Globals.datosenviar);
                        if (datos == null) throw new Exception("Sin conexion, reintente");
                        String finalDatos = datos;
                        Funciones.runOnMain(() -> {
                            Globals._datos = finalDatos;
                            Funciones.hideWait();
                            if (finalDatos.contains("ObtenerDetalleAdicion")){
                                Intent intent = new Intent(activity,PedirCuenta.class);
                                intent.putExtra("title","Artículos Adicionados");
                                intent.putExtra("imprimir",false);
                                startActivity(intent);
                            } else
                                Common.ToastMessageShow(finalDatos.replace("%%'EOF'%%",""), false);
                        });
                    } catch (Exception e) {
                        Funciones.runOnMain(() -> {
                                    Funciones.hideWait();
                                    Funciones.msgbox("Error: "+e.getLocalizedMessage(),activity);
                                });
                    }
                });
                tarea.start();
                return true;
            default:
                // Items without a case here are passed to onOptionsItemSelected.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws covers on return, since another screen can change Globals.venta's count in the
        // meantime.
        tcubiertos.setText(String.valueOf(Globals.venta.getCubiertos()));
    }
}
