/*
 * Runs the order-entry screen for one sale: a grid of rubros, a grid of platos for the chosen
 * rubro or for all rubros, and a list of the items already added. Tapping a rubro loads its platos
 * on a background thread, and the search box filters that loaded list into the list the platos
 * grid reads. Tapping a plato adds a new Plato with the chosen quantity to Globals.EPoBactual,
 * which the added-items adapter also shows. comandar copies mesa, mozo and cubiertos into
 * Globals.venta before sending. onCreate needs Globals.venta to be set, and a timer task updates
 * the connection indicator only while the screen is resumed.
 */
package ar.zenneria.gestionargastronomia.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.keywords.Common;

import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.db.Mesa;
import ar.zenneria.gestionargastronomia.db.Rubro;
import ar.zenneria.gestionargastronomia.gui.adapters.AdicionadosAdapter;
import ar.zenneria.gestionargastronomia.gui.adapters.helpers.SimpleItemTouchHelperCallback;
import ar.zenneria.gestionargastronomia.gui.dialogs.InputNumber;
import ar.zenneria.gestionargastronomia.gui.dialogs.PlatoEspecial;
import ar.zenneria.gestionargastronomia.process.ConsultarCubiertos;
import ar.zenneria.gestionargastronomia.process.RunnableTimed;

import com.synerex.Objetos.Reservas;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import multiserver.rmi_client;

public class SeleccionaRubroYPlato extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnCreateContextMenuListener {
    GridView rubros_ly, gplatos_ly;
    LinearLayout main_ly;
    RecyclerView adicionados_ly;
    private LinearLayout emptyspace;
    ImageView istatus;
    Button cingreso, cancelar;
    Button b1, b2, b3, b4, b5, bmozo, bmesa, bmenu, bmas, bmin;
    /**
     * cantidad is the quantity given to the next plato added; cantAnterior holds the value of the
     * quantity button tapped last, which the quantity click handler compares against.
     */
    Double cantAnterior = 1D, cantidad = 1D;
    TextView tcubiertos, caption;
    Activity activity;
    List<Rubro> rubros;
    List<Plato> platos;
    List<Plato> allPlatos; // Lista con todos los platos para el filtrado
    EditText searchPlatoEditText; // Campo de texto para buscar platos
    CheckBox searchAllCheckBox; // Checkbox para buscar en todos los rubros
    DrawerLayout drawer;
    ItemTouchHelper touchHelper;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Set in onResume and cleared in onPause so the timer task registered in onCreate does nothing
     * while the screen is not in the foreground.
     */
    private boolean isRunning = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the timer task and redraws the added-items list, which may have changed while
        // another screen or dialog was open.
        isRunning = true;
        refresh();
    }

    @Override
    protected void onPause() {
        isRunning = false;
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity field is assigned before super.onCreate so the lambdas and dialogs below
        // can use it as their context.
        activity=this;
        super.onCreate(savedInstanceState);
        // rubros refers to the shared Globals list rather than a copy; the timer callback
        // reassigns it after an update so the grid shows the new data.
        rubros = Globals.datosRubros;
        platos = new ArrayList<>();
        allPlatos = new ArrayList<>();
        setContentView(R.layout.activity_adicion);
        // Obtener referencia del DrawerLayout y configurarlo
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Obtener referencia del NavigationView y configurar el listener
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        rubros_ly = (GridView) findViewById(R.id.rubros_ly);
        gplatos_ly = (GridView) findViewById(R.id.gplatos_ly);
        main_ly = (LinearLayout) findViewById(R.id.main_ly);
        adicionados_ly = findViewById(R.id.adicionados_lv);
        emptyspace = (LinearLayout) findViewById(R.id.emptyspace);
        cingreso = (Button) findViewById(R.id.cingreso);
        cancelar = (Button) findViewById(R.id.cancelar);
        b1 = (Button) findViewById(R.id.b1);
        b2 = (Button) findViewById(R.id.b2);
        b3 = (Button) findViewById(R.id.b3);
        b4 = (Button) findViewById(R.id.b4);
        b5 = (Button) findViewById(R.id.b5);
        istatus = (ImageView) findViewById(R.id.istatus);
        bmesa = (Button) findViewById(R.id.bmesa);
        bmenu = (Button) findViewById(R.id.bmenu);
        bmozo = (Button) findViewById(R.id.bmozo);
        cingreso = (Button) findViewById(R.id.cingreso);
        bmas = (Button) findViewById(R.id.bmas);
        bmin = (Button) findViewById(R.id.bmin);
        tcubiertos = (TextView) findViewById(R.id.tcubiertos);
        caption = (TextView) findViewById(R.id.caption);
        searchPlatoEditText = (EditText) findViewById(R.id.search_plato_edittext);
        searchAllCheckBox = (CheckBox) findViewById(R.id.search_all_checkbox);
        caption.setText(Globals.captionEPoB);
        rubros_ly.setAdapter(new rubrosAdapter(this));
        gplatos_ly.setAdapter(new platosAdapter(this));
        adicionados_ly.setBackgroundColor(Globals.color);
        emptyspace.setBackgroundColor(Globals.color);
        if (Globals.venta != null)
            tcubiertos.setText(String.valueOf(Globals.venta.getCubiertos()));
        cancelar.setOnClickListener(view -> {
            finish();
        });
        bmas.setOnClickListener(view -> {
            Globals.venta.setCubiertos(Globals.venta.getCubiertos() + 1);
            tcubiertos.setText(String.valueOf(Globals.venta.getCubiertos()));
        });
        bmin.setOnClickListener(view -> {
            // Cubiertos never go below zero: a tap at 0 changes nothing.
            if (Globals.venta.getCubiertos() > 0) {
                Globals.venta.setCubiertos(Globals.venta.getCubiertos() - 1);
                tcubiertos.setText(String.valueOf(Globals.venta.getCubiertos()));
            }
        });
        // A quantity button other than one labelled "1" takes effect only when it is tapped twice
        // in a row. For example, from the start state (cantAnterior 1) tapping a button showing 3
        // only stores 3 in cantAnterior; a second tap finds 3 equal to cantAnterior, turns the
        // button green and sets cantidad to 3.
        View.OnClickListener bcantidad_click = view -> {
            Button bcantidad = (Button) view;
            if (cantAnterior == Double.parseDouble(bcantidad.getText().toString()) || bcantidad.getText().toString().equals("1")) {
                resetBGColor();
                bcantidad.setBackgroundColor(Color.GREEN);
                cantidad = Double.parseDouble(bcantidad.getText().toString());
            }
            cantAnterior = Double.parseDouble(bcantidad.getText().toString());
        };
        b1.setOnClickListener(bcantidad_click);
        b2.setOnClickListener(bcantidad_click);
        b3.setOnClickListener(bcantidad_click);
        b4.setOnClickListener(bcantidad_click);
        b5.setOnClickListener(bcantidad_click);
        bmenu.setOnClickListener(view -> {
            // Al hacer clic en el botón del menú, se abre el DrawerLayout
            drawer.openDrawer(GravityCompat.START);
        });
        // Start with the first quantity button highlighted, matching the initial cantidad of 1.
        resetBGColor();
        b1.setBackgroundColor(Color.GREEN);
        mLayoutManager = new LinearLayoutManager(this);
        // The adapter works directly on Globals.EPoBactual, the same list the plato buttons and
        // the special-plato dialog add to, so refresh() is enough to show new items. Its callback
        // opens the options for the item at Globals.position.
        AdicionadosAdapter adapter = new AdicionadosAdapter(this, adicionados_ly, activity, Globals.EPoBactual, () -> {
            Globals.showOpciones(Globals.position, Globals.EPoBactual, activity);
        });
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        // The same ItemTouchHelper is attached to the RecyclerView and handed to the adapter, so
        // the adapter and the swipe or drag callback act on one helper.
        touchHelper.attachToRecyclerView(adicionados_ly);
        adicionados_ly.setLayoutManager(mLayoutManager);
        adapter.setTouchHelper(touchHelper);
        adicionados_ly.setAdapter(adapter);
        cingreso.setOnClickListener(view -> {
            // The confirmation dialog is shown unless the sConfirmarComandar setting is changed
            // from its default of "1".
            if (Configuracion.getSetting("sConfirmarComandar", "1").equals("1")) {
                Funciones.yesNoBox("Esta seguro?", () -> comandar(), null, activity);
            } else {
                comandar();
            }
        });
        bmesa.setOnClickListener(view -> {
            finish();
        });
        bmozo.setOnClickListener(view -> {
            // The dialog starts from the current mozo text. On accept the number is written to the
            // button, the sale and Globals.nroMozo, so all three stay in step.
            InputNumber.value = bmozo.getText().toString();
            InputNumber.ask(activity, "Mozo #", () -> {
                bmozo.setText(InputNumber.value);
                Globals.venta.setMozo(InputNumber.value);
                Globals.nroMozo = InputNumber.value;
            });
        });
        // Listener para el TextWatcher del campo de búsqueda
        searchPlatoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterPlatos(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No implementado
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No implementado
            }
        });

        // Listener para el Checkbox de "Buscar en todos los rubros"
        searchAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking the box loads the platos of every rubro. Unchecking goes back to the
            // selected rubro, or empties the grid when none is selected.
            if (isChecked) {
                // Si el checkbox está marcado, cargar todos los platos de todos los rubros
                cargaAllProductos();
            } else {
                // Si el checkbox se desmarca, cargar los platos del rubro seleccionado
                if (Globals._rubroseleccionado != null && !Globals._rubroseleccionado.isEmpty()) {
                    cargaProductos(Long.parseLong(Globals._rubroseleccionado));
                } else {
                    // Si no hay un rubro seleccionado, limpiar la lista de platos
                    allPlatos.clear();
                    filterPlatos("");
                }
            }
        });
        // Restores the screen from the current sale and reloads the platos of the rubro selected
        // before. Any exception, such as a sale without a mesa or no selected rubro, skips the
        // remaining steps without notice.
        try {
            tcubiertos.setText(String.valueOf(Globals.venta.getCubiertos()));
            bmesa.setText(Globals.venta.getMesa().getNombre());
            bmozo.setText(Globals.venta.getMozo());
            if (!Globals._rubroseleccionado.isEmpty()) {
                cargaProductos(Integer.parseInt(Globals._rubroseleccionado));
            }
        } catch (Exception ignored) {
        }
        // Shows the drawer's transfer and special-plato entries only when the matching Globals
        // permissions allow them.
        hideItem();
        // Registers the periodic task in the TIMER_VENTA slot, replacing whatever task that slot
        // held before.
        Globals.timerTasks[Globals.TIMER_VENTA] = new RunnableTimed(() -> {
            if (!isRunning) {
                return;
            }
            // Handler para actualizar la UI en el hilo principal
            Handler handler = new Handler(Globals.context.getMainLooper());
            // The work is posted to the main looper because it changes views. With a connection
            // the indicator turns green and checkUpdate may reload the rubros and redraw their
            // grid; without one it turns red.
            handler.post(() -> {
                if (Globals.net_ok()) {
                    istatus.setBackgroundColor(Color.GREEN);
                    Globals.checkUpdate(activity, () -> {
                        rubros = Globals.datosRubros;
                        ((BaseAdapter) rubros_ly.getAdapter()).notifyDataSetChanged();
                    });
                } else {
                    istatus.setBackgroundColor(Color.RED);
                }
            });
        }, 1);
        // colorea el botón de mesa según el estado de la venta
        mesaColores();
        // Tapping the cubiertos count opens the cubiertos dialog and shows the new value from the
        // sale once it is confirmed.
        tcubiertos.setOnClickListener(view -> {
            new ConsultarCubiertos().pedirCubiertos(activity, () -> {
                // callback de cubiertos ok
                tcubiertos.setText(String.valueOf(Globals.venta.getCubiertos()));
            }, () -> {
                // callback del botón cancelar (no se utiliza aquí).
            });
        });
        // When the mozo logged in with a PIN, the mozo button is locked to that mozo's number,
        // which also overrides the mozo already stored in the sale.
        if (Globals.mozoConPin) {
            bmozo.setEnabled(false);
            String numMozo = String.valueOf(Globals.mozoActual.getNumero());
            bmozo.setText(numMozo);
            Globals.venta.setMozo(numMozo);
            Globals.nroMozo = numMozo;
        }
    }
    /**
     * Matches names as case-insensitive substrings against allPlatos. For example, "pol" matches
     * "Pollo" and "Milanesa de POLLO", and an empty query keeps every plato. The result replaces
     * the contents of platos, the list the platos grid reads.
     */
    private void filterPlatos(String query) {
        List<Plato> filteredPlatos = new ArrayList<>();

        // Si el filtro está vacío, mostramos todos los platos
        if (query.isEmpty()) {
            filteredPlatos.addAll(allPlatos);
        } else {
            // Filtramos los platos que coinciden con la búsqueda
            for (Plato plato : allPlatos) {
                if (plato.getNombre().toLowerCase().contains(query.toLowerCase())) {
                    filteredPlatos.add(plato);
                }
            }
        }

        // Actualizamos la lista de platos e invalidamos el adaptador para reflejar los cambios
        platos.clear();
        platos.addAll(filteredPlatos);
        ((BaseAdapter) gplatos_ly.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Colours the mesa button by sale state: 0 gives white with black text, 1 gives blue with
     * white text, and 2 gives yellow with the text colour unchanged. Any other state leaves the
     * button as it is.
     */
    private void mesaColores() {
        switch (Globals.venta.getEstado()) {
            case 0:
                bmesa.setTextColor(Color.parseColor("#000000"));
                bmesa.setBackgroundColor(Color.WHITE);
                break;
            case 1:
                bmesa.setTextColor(Color.parseColor("#FFFFFF"));
                bmesa.setBackgroundColor(Color.rgb(102, 153, 255));
                break;
            case 2:

                bmesa.setBackgroundColor(Color.rgb(249, 209, 51));
                break;
        }
    }

    /**
     * Works on the drawer's menu. The options menu is handled separately in onPrepareOptionsMenu.
     */
    private void hideItem() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigationView);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.transferir).setVisible(Globals.permiteTransferir);
        nav_Menu.findItem(R.id.platoEspecial).setVisible(Globals.permiteVtaEspecial);
    }

    private void comandar() {
        // copyValues runs first so the sale carries the mesa, mozo and cubiertos shown on screen
        // when it is sent.
        copyValues();
        // The callback clears the added items and closes this screen. With the sTresBloques
        // setting at "1" it also closes the SelectEPB screen, if one is open.
        Globals.comandar(() -> {
                    cancelar();
                    finish();
                    if (Configuracion.getSetting("sTresBloques", "0").equals("1") && SelectEPB.activity != null) {
                        SelectEPB.activity.finish();
                    }
                },
                activity,
                Reservas.COM_OTROS);
    }

    /**
     * Writes the mozo text, the cubiertos (converted with Funciones.cv_i) and the mesa name into
     * Globals.venta, creating a Mesa when the sale has none. An exception stops the copy at that
     * step and is ignored.
     */
    private void copyValues() {
        try {
            Globals.venta.setMozo(bmozo.getText().toString());
            Globals.venta.setCubiertos(Funciones.cv_i(tcubiertos.getText().toString()));
            if (Globals.venta.getMesa() != null) {
                Globals.venta.getMesa().setNombre(bmesa.getText().toString());
            } else {
                Globals.venta.setMesa(new Mesa(bmesa.getText().toString()));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the highlight from all five quantity buttons; callers then turn the chosen one green.
     */
    void resetBGColor() {
        b1.setBackgroundColor(Color.TRANSPARENT);
        b2.setBackgroundColor(Color.TRANSPARENT);
        b3.setBackgroundColor(Color.TRANSPARENT);
        b4.setBackgroundColor(Color.TRANSPARENT);
        b5.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The dishes are loaded off the main thread into a list of their own, which replaces allPlatos
     * on the main thread. The callback re-filters there with the current search text, so a query
     * already typed still applies to the new rubro.
     */
    private void cargaProductos(long id) {
        new Thread(() -> {
            // This local list is separate from the platos field. It is filled by loadPlatos and
            // handed over only in the callback, so the list the grid reads is not changed from the
            // loader thread.
            List<Plato> platos = new ArrayList<>();
            new Plato().loadPlatos(id, () -> {
                Funciones.runOnMain(() -> { allPlatos = platos; filterPlatos(searchPlatoEditText.getText().toString()); });
            }, platos);
        }).start();
    }
    /**
     * Loads the platos of all rubros in the same way as cargaProductos, for the "search in all
     * rubros" mode.
     */
    private void cargaAllProductos() {
        new Thread(() -> {
            List<Plato> platos = new ArrayList<>();
            new Plato().loadAllPlatos(() -> {
                Funciones.runOnMain(() -> { allPlatos = platos; filterPlatos(searchPlatoEditText.getText().toString()); });
            }, platos);
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Manejar clics en elementos del menú aquí
        int id = item.getItemId();

        // The drawer closes before any action runs, including actions that fail with no
        // connection.
        drawer.closeDrawers();

        switch (id) {
            case R.id.menu_cancelar:
                Funciones.yesNoBox("Esta seguro de eliminar toda la adicion?", () -> {
                    cancelar();
                }, null, activity);
                break;
        case R.id.transferir:
            Globals.Transferir(activity, Globals.venta.getMesa(), () -> {
                // callback for finish
                finish();
            });
            break;
        case R.id.menu_solicitar_cierre:
            if(!Globals.net_ok()) {
                Funciones.msgbox("Sin conexion, reintente", activity);
                return false;
            }
            //llama al servidor RMI para efectuar un cierre de mesa.
            Funciones.showWait("Consultando ...",activity);
            copyValues();
            // The request is mesa, mozo and cubiertos joined by "|" and ended with "\n\r". For
            // example, mesa 12, mozo 3 and 4 cubiertos give "12|3|4\n\r". It is stored in
            // Globals.datosenviar for the call below.
            Globals.datosenviar = bmesa.getText().toString() + "|" + bmozo.getText().toString() + "|" + tcubiertos.getText().toString() + "\n\r";
            // The RMI call runs off the main thread, and every UI step goes back through
            // Funciones.runOnMain. A null result is turned into an exception so it reaches the
            // same error dialog as a failed call.
            new Thread(() -> {
                try {
                    String result = rmi_client.ObtenerDetalleAdicion(Globals.datosenviar);
                    if (result == null) throw new Exception("Sin conexion, reintente");
                    Funciones.runOnMain(() -> {
                        Globals._datos = result;
                        Funciones.hideWait();
                        // A reply containing "ObtenerDetalleAdicion" is a detail that PedirCuenta
                        // shows from Globals._datos, here with printing enabled. Any other reply
                        // is shown as a toast with the %%'EOF'%% marker removed.
                        if (result.contains("ObtenerDetalleAdicion")) {
                            Intent intent = new Intent(activity, PedirCuenta.class);
                            intent.putExtra("title", "Pedir la cuenta");
                            intent.putExtra("imprimir", true); // opcion de imprimir
                            startActivity(intent);
                        } else {
                           Common.ToastMessageShow(result.replace("%%'EOF'%%",""), false);
                        }
                    });
                } catch (Exception ex) {
                    Funciones.runOnMain(() -> {
                        Funciones.hideWait();
                        Funciones.msgbox("Error: " + ex.getLocalizedMessage(), activity);
                    });
                }
            }).start();
            break;
        case R.id.menu_ver_art:
            if(!Globals.net_ok()) {
                Funciones.msgbox("Sin conexion, reintente", activity);
                return false;
            }
            //llama al servidor RMI para obtener los articulos que se han adicionado.
            Funciones.showWait("Consultando ...",activity);
            // Sends the same request as the close request but without copyValues first. The detail
            // opens with printing turned off.
            Globals.datosenviar = bmesa.getText().toString() + "|" + bmozo.getText().toString() + "|" + tcubiertos.getText().toString() + "\n\r";
            new Thread(() -> {
                try {
                    String result = rmi_client.ObtenerDetalleAdicion(Globals.datosenviar);
                    if (result == null) throw new Exception("Sin conexion, reintente");
                    Funciones.runOnMain(() -> {
                        Globals._datos = result;
                        Funciones.hideWait();
                        if (result.contains("ObtenerDetalleAdicion")) {
                            Intent intent = new Intent(activity, PedirCuenta.class);
                            intent.putExtra("title", "Artículos Adicionados");
                            intent.putExtra("imprimir", false);
                            startActivity(intent);
                        } else {
                            Common.ToastMessageShow(result.replace("%%'EOF'%%",""), false);
                        }
                    });
                } catch (Exception ex) {
                    Funciones.runOnMain(() -> {
                        Funciones.hideWait();
                        Funciones.msgbox("Error: " + ex.getLocalizedMessage(), activity);
                    });
                }
            }).start();
            break;

            case R.id.platoEspecial:
            // Ingresa un nombre y un precio
                PlatoEspecial.ask(activity, () -> {
                    // agrega el plato al EPB
                    Plato plato = new Plato();
                    plato.setCantidad(1D);
                    plato.setNombre(PlatoEspecial.nombre);
                    plato.setPrecio(PlatoEspecial.precio);
                    plato.setIdCategoria(Funciones.cv_i(Globals._rubroseleccionado));
                    plato.setIdArticulo(-36L);
                    plato.setObservaciones("");
                    plato.setCantidad(cantidad);
                    Globals.EPoBactual.add(plato);
                    refresh();
                });
            break;

            default:
                // Ids not handled above are passed to the activity's options-item handling, and
                // its result is returned.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Deshabilita platoEspecial si no esta permitido
        MenuItem platoEspecial = menu.findItem(R.id.platoEspecial);
        // Disables the special-plato entry in the options menu when special sales are not allowed.
        // The drawer entry is hidden separately by hideItem.
        platoEspecial.setEnabled(Globals.permiteVtaEspecial);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Empties the shared added-items list before closing, so nothing from this sale is left for
     * the next screen that reads it.
     */
    void cancelar() {
        Globals.EPoBactual.clear();
        finish();
    }

    /**
     * Redraws the added items and scrolls to the last one so a new addition is visible. Any
     * exception, such as a missing adapter, is ignored.
     */
    public void refresh() {
        try {
            adicionados_ly.getAdapter().notifyDataSetChanged();
            // scrollea al render del ultimo item
            adicionados_ly.scrollToPosition(adicionados_ly.getAdapter().getItemCount() - 1);
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts this screen from the given activity. All its data comes from Globals, so nothing is
     * passed in the Intent.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, SeleccionaRubroYPlato.class);
        activity.startActivity(intent);
    }
    /**
     * Builds one button per rubro from the outer rubros list and shows nothing while that list is
     * null. getItem and getItemId are not used for the lookup: each button carries its Rubro in
     * its tag.
     */
    public class rubrosAdapter extends BaseAdapter {
        private Context mContext;

        public rubrosAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            if (rubros == null)
                return 0;
            return rubros.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a new View for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            Button button;
            if (convertView == null) {
                // if it's not recycled, inflate a new button
                LayoutInflater inflater = LayoutInflater.from(mContext);
                button = (Button) inflater.inflate(R.layout.button_rubro, parent, false);
            } else {
                button = (Button) convertView;
            }
            Rubro r = rubros.get(position);
            button.setText(r.getNombre());
            button.setTag(r);
            // Stores the selected rubro id as a string with any ".0" removed, so it can be parsed
            // later as a whole number. In search-all mode the loaded list is only re-filtered;
            // otherwise the rubro's platos are loaded.
            button.setOnClickListener(view -> {
                Rubro r1 = (Rubro) view.getTag();
                Globals._rubroseleccionado=String.valueOf(r1.getId()).replace(".0","");
                if(searchAllCheckBox.isChecked())
                {
                    filterPlatos(searchPlatoEditText.getText().toString());
                } else
                    cargaProductos(r1.getId());
            });
            return button;
        }
    }
    /**
     * Shows the platos list filled by filterPlatos, one button per plato.
     */
    public class platosAdapter extends BaseAdapter {
        private Context mContext;

        public platosAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return platos.size();
        }

        /**
         * Maps a plato's colour name to its button layout; any unknown name falls back to the
         * default button_plato layout.
         */
        int getResourceByColor(String color) {
            switch (color) {
                case "Verde":
                    return R.layout.button_plato;
                case "Celeste":
                    return R.layout.button_plato_celeste;
                case "Gris":
                    return R.layout.button_plato_gris;
                case "Rojo":
                    return R.layout.button_plato_rojo;
                case "Azul":
                    return R.layout.button_plato_azul;
                case "Amarillo":
                    return R.layout.button_plato_amarillo;
                default:
                    // Maneja el caso cuando el color no coincide con ninguno
                    System.out.println("Color no encontrado: " + color);
                    return R.layout.button_plato;
            }
        }
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a new View for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            Button button;
            Plato plato = platos.get(position);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // A new button is inflated on every call instead of reusing convertView, because the
            // layout depends on each plato's colour.
            button = (Button) inflater.inflate(getResourceByColor(plato.getImagen()), parent, false);

            // A price of 0 shows only the name; otherwise the formatted price follows on a second
            // line after "$ ".
            if (plato.getPrecio() == 0) {
                button.setText(plato.getNombre());
            } else {
                button.setText(plato.getNombre() + "\n$ " + Funciones.fn(plato.getPrecio()));
            }

            button.setTag(plato);
            button.setOnClickListener(view -> {
                Button b = (Button) view;
                Plato original = (Plato) b.getTag();
                // The added item is a new Plato built from the tapped one, so setting its quantity
                // leaves the grid's Plato unchanged.
                Plato copia = new Plato(original); // copia el plato original
                copia.setCantidad(cantidad);
                Globals.EPoBactual.add(copia);
                // Resetea la cantidad al primer boton
                cantidad = 1D;
                resetBGColor();
                b1.setBackgroundColor(Color.GREEN);
                refresh();
                // mostrar observaciones ?
                if(original.isMuestraObs()) {
                    // Platos flagged to show observations open the options for the item just
                    // added, which is the last index of the shared list.
                    Globals.showOpciones(Globals.EPoBactual.size()-1,Globals.EPoBactual,activity);
                }

            });
            return button;
        }
    }

}
