/*
 * Shows the bill for the current table before it is closed and offers two remote actions from it.
 * The order lines in Globals._datos become Plato objects, which are listed in a RecyclerView under
 * their summed total. The pre-bill (rmi_client.pedirCierre) and e-ticket (rmi_client.eticket)
 * requests each run on a background thread with up to four attempts, and their results reach the
 * UI through Funciones.runOnMain. The printer list for e-tickets is fetched from the server into a
 * spinner, and the e-ticket button stays disabled until that list has entries. The starting intent
 * must carry a "title" string and an "imprimir" boolean.
 */
package ar.zenneria.gestionargastronomia.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.keywords.Common;

import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.gui.adapters.AdicionadosAdapter;

import java.util.ArrayList;
import java.util.List;

import multiserver.rmi_client;

import org.json.JSONArray;

public class PedirCuenta extends AppCompatActivity {

    ImageButton btnCancelar;
    TextView caption;
    Button btnPrefactura;
    Activity activity;
    RecyclerView adicionados_lv;
    TextView txtTotal;
    private RecyclerView.LayoutManager mLayoutManager;
    Spinner spPrintersTicket;
    Button btnETicket;
    ArrayAdapter<String> printersAdapter;
    /**
     * "PRINTER" setting as read in onCreate; loadPrinters uses it for the initial spinner choice,
     * and it is not updated when the e-ticket handler saves a different printer, so a later
     * refresh preselects this value again.
     */
    String savedPrinterAtOpen;
    Button btnRefreshPrintersTicket;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Parsing depends only on Globals._datos, so it can run before the layout is set.
        List<Plato> platos=cargarDatos(Globals._datos);
        activity=this;
        setContentView(R.layout.activity_pedir_cuenta);
        btnCancelar=(ImageButton)findViewById(R.id.btnCancelar);
        btnPrefactura=(Button)findViewById(R.id.btnPrefactura);
        btnETicket=(Button)findViewById(R.id.btnETicket);
        adicionados_lv=(RecyclerView)findViewById(R.id.adicionados_lv);
        txtTotal=(TextView)findViewById(R.id.txtTotal);

        // Impresoras para e-ticket
        spPrintersTicket=(Spinner)findViewById(R.id.spPrintersTicket);
        btnRefreshPrintersTicket=(Button)findViewById(R.id.btnRefreshPrintersTicket);
        // Starts empty; loadPrinters fills it asynchronously, replacing the contents on each call.
        printersAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        printersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPrintersTicket.setAdapter(printersAdapter);
        // Guardar impresora configurada al abrir para comparaciones posteriores
        savedPrinterAtOpen = Configuracion.getSetting("PRINTER", "");
        // Deshabilitar eTicket por defecto hasta cargar impresoras
        btnETicket.setEnabled(false);
        loadPrinters();
        btnRefreshPrintersTicket.setOnClickListener(v -> loadPrinters());

        AdicionadosAdapter adicionadosAdapter=new AdicionadosAdapter(this,adicionados_lv,activity,platos,null);
        mLayoutManager=new LinearLayoutManager(this);
        adicionados_lv.setLayoutManager(mLayoutManager);
        adicionados_lv.setAdapter(adicionadosAdapter);


        caption=(TextView)findViewById(R.id.caption);
        // getExtras() is dereferenced directly, so the launching intent must include extras with
        // "title" and "imprimir".
        caption.setText(getIntent().getExtras().getString("title"));
        boolean imprimir=getIntent().getExtras().getBoolean("imprimir");
        // INVISIBLE rather than GONE keeps the buttons' layout space when printing is not allowed.
        btnPrefactura.setVisibility(imprimir ? View.VISIBLE : View.INVISIBLE);
        btnETicket.setVisibility(imprimir ? View.VISIBLE : View.INVISIBLE);

        // Total is the sum of quantity times price, e.g. 2 x 150.0 + 1 x 80.0 = 380.0, shown
        // right-aligned in ten characters with two decimals in the default locale.
        double total=0;
        for(Plato p : platos) {
            total=total+(p.getCantidad()*p.getPrecio());
        }
        txtTotal.setText(String.format("%10.2f",total));


        btnCancelar.setOnClickListener(v->{
            finish();
        });
        btnPrefactura.setOnClickListener(v->{

            Funciones.showWait("Enviando datos...",activity);
            // Pre-bill payload is table name, waiter and cover count joined by pipes plus a
            // newline, e.g. "M4|7|3\n".
            Globals.datosenviar=Globals.venta.getMesa().getNombre()+"|"+Globals.venta.getMozo()+"|"+String.valueOf(Globals.venta.getCubiertos())+"\n";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String rmi=null;
                    // Only a null reply is retried; the first non-null reply, even an error text,
                    // ends the loop.
                    for(int i=0;i<4;i++) {
                        rmi= rmi_client.pedirCierre(Globals.datosenviar);
                        if(rmi!=null) break;
                    }
                    final String final_datos=rmi;
                    Funciones.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            Funciones.hideWait();
                            if(final_datos==null) {
                                Funciones.showToast("ERROR: Intente Nuevamente", activity);
                                Common.ToastMessageShow("Error, Intente nuevamente",false);
                            }
                            else {
                                // Any reply containing "CIERREOK" counts as success and closes the
                                // screen; any other reply is shown to the user without its
                                // "%%'EOF'%%" end marker.
                                if(final_datos.contains("CIERREOK")) {
                                    finish();
                                    Funciones.showToast("Cierre Solicitado",activity);
                                }
                                else {
                                    Funciones.showToast(final_datos.replace("%%'EOF'%%", ""), activity);
                                }
                            }
                        }
                    });
                }
            }).start();
        });

        btnETicket.setOnClickListener(v -> {
            // Stays null when the spinner has no selection.
            String sel = null;
            try {
                Object s = spPrintersTicket.getSelectedItem();
                if (s != null) sel = s.toString();
            } catch (Exception ignore) {}
            String original = Configuracion.getSetting("PRINTER", "");
            // Confirmation is asked only when a non-empty selection differs from the stored
            // printer; "yes" saves the new printer before sending, "no" changes nothing and sends
            // nothing.
            if (sel != null && !sel.isEmpty() && !sel.equals(original)){
                String selected = sel;
                Funciones.yesNoBox("Cambiaste la impresora de etickets configurada (" + (original != null ? original : "") + ") por otra: " + sel + ". ¿Estás seguro de continuar?",
                        () -> { Configuracion.saveSetting("PRINTER", selected); sendEticket(); },
                        () -> { /* no-op */ },
                        activity);
            } else {
                sendEticket();
            }
        });

    }

    /**
     * Shows a wait dialog, fetches the printer list off the main thread, then refreshes the
     * spinner on the main thread. A null, blank or "Error"-prefixed reply, or a parse failure,
     * leaves an empty list, which clears the spinner and disables the e-ticket button.
     */
    private void loadPrinters() {
        Funciones.showWait("Cargando impresoras...", activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resp = rmi_client.getPrinters();
                List<String> list = new ArrayList<>();
                try {
                    if(resp != null && !resp.trim().isEmpty() && !resp.startsWith("Error")) {
                        list = parsePrinters(resp);
                    }
                } catch (Exception ignore) { }
                List<String> finalList = list;
                Funciones.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        Funciones.hideWait();
                        // Clearing before addAll makes a refresh replace the list instead of
                        // appending to it.
                        printersAdapter.clear();
                        if (finalList != null) printersAdapter.addAll(finalList);
                        printersAdapter.notifyDataSetChanged();
                        // Selección inicial según preferencia guardada
                        if (savedPrinterAtOpen != null && !savedPrinterAtOpen.isEmpty()) {
                            selectPrinterIfPresent(savedPrinterAtOpen);
                        }
                        // Habilitar/deshabilitar botón ETicket según disponibilidad
                        updateEticketEnabled();
                    }
                });
            }
        }).start();
    }

    /**
     * Expects a JSON array; each element goes through String.valueOf, so ["Caja",3] gives "Caja"
     * and "3". A non-array reply throws, and loadPrinters catches that.
     */
    private List<String> parsePrinters(String json) throws Exception {
        List<String> out = new ArrayList<>();
        JSONArray arr = new JSONArray(json);
        for(int i=0;i<arr.length();i++) {
            Object o = arr.get(i);
            out.add(String.valueOf(o));
        }
        return out;
    }

    /**
     * Matches names exactly and case-sensitively, and the first match wins; with no match the
     * spinner keeps its current position.
     */
    private void selectPrinterIfPresent(String name) {
        if (name == null || name.isEmpty()) {
            return;
        }
        for(int i=0;i<printersAdapter.getCount();i++) {
            if (name.equals(printersAdapter.getItem(i))) {
                spPrintersTicket.setSelection(i);
                break;
            }
        }
    }

    /**
     * The e-ticket button is enabled exactly when at least one printer is listed.
     */
    private void updateEticketEnabled() {
        try {
            boolean enable = (printersAdapter != null && printersAdapter.getCount() > 0);
            btnETicket.setEnabled(enable);
        } catch (Exception ignore) {}
    }

    /**
     * Requests an e-ticket for the current table's name, retrying up to four times while the reply
     * is null. A null or "Error"-prefixed reply shows a generic message. Otherwise the reply is
     * trimmed and stripped of its end marker: "ok", "result ok" or "ok." in any case counts as
     * success, and any other text is shown as is.
     */
    private void sendEticket() {
        Funciones.showWait("Enviando ETicket...", activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mesa = Globals.venta.getMesa().getNombre();
                String resp = null;
                for(int i=0;i<4;i++) {
                    resp = rmi_client.eticket(mesa);
                    if(resp != null) break;
                }
                final String final_resp = resp;
                Funciones.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        Funciones.hideWait();
                        if(final_resp == null || final_resp.startsWith("Error")) {
                            Funciones.showToast("ETicket no disponible en el servidor", activity);
                        } else {
                            // Limpiar sufijos y detectar "ok"
                            String clean = final_resp.replace("%%'EOF'%%", "").trim();
                            if("ok".equalsIgnoreCase(clean) || "result ok".equalsIgnoreCase(clean) || "ok.".equalsIgnoreCase(clean)) {
                                // Volver a la pantalla de plano
                                Intent it = new Intent(activity, Plano.class);
                                // CLEAR_TOP with SINGLE_TOP brings back the existing floor-plan
                                // screen and removes this one and any screens above it, instead of
                                // stacking a new instance.
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(it);
                                finish();
                            } else {
                                Funciones.showToast(clean, activity);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Each newline-separated line is split on pipes, and only lines with more than six fields are
     * kept. Fields 2, 3, 4 and 6 give quantity, name, price and notes. Replacing "||" with "| |"
     * turns empty fields into a space, so trailing empty fields are not dropped by split and still
     * count toward the length check. For example, "a|b|2|Flan|150|x|sin crema" gives quantity 2,
     * price 150 and notes "sin crema".
     */
    List<Plato> cargarDatos(String data) {
        List<Plato> rc=new ArrayList<>();
        String lineas[]=data.split("\n");
        for(int i=0;i<lineas.length;i++){
            String campos[]=lineas[i].replace("||","| |").split("\\|");
            if(campos.length>6) {
                Plato p=new Plato();
                p.setCantidad(Funciones.cv_d(campos[2]));
                p.setNombre(campos[3]);
                p.setPrecio(Funciones.cv_d(campos[4]));
                p.setObservaciones(campos[6]);
                // Every parsed item gets state 5.
                p.setEstado(5);
                rc.add(p);
            }
        }
        return rc;
    }
}
