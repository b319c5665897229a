/*
 * Edits the stored settings: server address, layout switches, a size percentage, credentials,
 * remote log, bridge use and a default printer. onCreate loads each value through
 * Configuracion.getSetting with a default. Nothing is saved until baceptar writes every field with
 * saveSetting and closes the screen. Printer names are fetched with rmi_client.getPrinters on a
 * background future and parsed either as JSON or as plain lines, then selectPrinterIfPresent
 * reselects the saved name. The size bar stores its progress offset by 40, giving a 40–150 range.
 */
package ar.zenneria.gestionargastronomia.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import multiserver.URLConsumerBridge;
import multiserver.rmi_client;

import org.json.JSONArray;
import org.json.JSONObject;

public class Settings extends Activity {
    EditText eIP, user, password;
    Switch sTresBloques,sPVertical,sConfirmarComandar,remoteLog, useBridge;
    SeekBar sSize;
    Button baceptar, probar, btnRefreshPrinters;
    Spinner spPrinters;
    ArrayAdapter<String> printersAdapter;
    TextView tvSizeValue;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        eIP=findViewById(R.id.eIP);
        sTresBloques=findViewById(R.id.sTresBloques);
        sSize=findViewById(R.id.sSize);
        baceptar=findViewById(R.id.baceptar);
        sPVertical=findViewById(R.id.sPVertical);
        tvSizeValue = findViewById(R.id.tvSizeValue);
        sConfirmarComandar=findViewById(R.id.sConfirmarComandar);
        remoteLog=findViewById(R.id.remoteLog);
        useBridge=findViewById(R.id.useBridge);
        user=findViewById(R.id.user);
        password=findViewById(R.id.password);
        spPrinters=findViewById(R.id.spPrinters);
        btnRefreshPrinters=findViewById(R.id.btnRefreshPrinters);
        activity=this;
        eIP.setText(Configuracion.getSetting("IPSERVER",""));
        sTresBloques.setChecked(Configuracion.getSetting("sTresBloques","0").equals("1"));

        // The stored size is clamped to 40–150, and any value of 5 or less counts as unset and
        // becomes 100. For example 3 gives 100, 20 gives 40 and 200 gives 150. A max of 110 plus
        // the offset of 40 covers the range exactly.
        try {
            int size = Integer.parseInt(Configuracion.getSetting("sSize", "100"));
            if (size <= 5) {
                size = 100;
            }
            if (size < 40) {
                size = 40;
            }
            if (size > 150) {
                size = 150;
            }
            sSize.setMax(110);
            sSize.setProgress(size - 40);
            if (tvSizeValue != null) {
                tvSizeValue.setText(size + "%");
            }
        }catch (Exception e) {
            // A non-numeric value falls back to 100%, which is progress 60.
            sSize.setMax(110);
            sSize.setProgress(60);
            if (tvSizeValue != null) {
                tvSizeValue.setText("100%");
            }
        }

        sPVertical.setChecked(Configuracion.getSetting("sPVertical","0").equals("1"));
        sConfirmarComandar.setChecked(Configuracion.getSetting("sConfirmarComandar","1").equals("1"));
        remoteLog.setChecked(Configuracion.getSetting("remoteLog","0").equals("1"));
        useBridge.setChecked(Configuracion.getSetting("BRIDGE","0").equals("1"));
        user.setText(Configuracion.getSetting("USER",""));
        password.setText(Configuracion.getSetting("PASSWORD",""));

        // Starts empty; loadPrinters fills it.
        printersAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<>());
        printersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPrinters.setAdapter(printersAdapter);

        String savedPrinter = Configuracion.getSetting("PRINTER", "");
        // Deferred with post because the list is still empty at this point. loadPrinters also
        // reselects the saved name after it fills the list.
        if (!savedPrinter.isEmpty()) {
            spPrinters.post(() -> selectPrinterIfPresent(savedPrinter));
        }

        btnRefreshPrinters.setOnClickListener(v -> loadPrinters());

        // Printers are fetched at start only when a server address is already stored.
        if (!eIP.getText().toString().trim().isEmpty()) {
            loadPrinters();
        }

        probar=findViewById(R.id.button10);
        // Runs a login with the typed user and password through URLConsumerBridge on a pooled
        // thread and shows the returned value; an exception makes the value null.
        probar.setOnClickListener(view -> {
            URLConsumerBridge bridge = new URLConsumerBridge();
            CompletableFuture.supplyAsync(() -> {
                        try {
                            return bridge.doLogin(user.getText().toString(),password.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }).thenAccept(streamValue -> Funciones.msgbox("Licence id: "+streamValue.toString(),activity)
                    );
        });

        // Only the label follows the bar; the value is saved from getProgress() + 40 in baceptar.
        sSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value=progress+40;
                if (tvSizeValue != null)
                    tvSizeValue.setText(value + "%");
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Saves every field and also updates Configuracion.IPSERVER in memory. Leaving the screen
        // any other way saves nothing.
        baceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Configuracion.IPSERVER = eIP.getText().toString();
                Configuracion.saveSetting("IPSERVER", Configuracion.IPSERVER);
                Configuracion.saveSetting("sTresBloques", (sTresBloques.isChecked()?"1":"0"));
                Configuracion.saveSetting("sSize", String.valueOf(sSize.getProgress()+40));
                Configuracion.saveSetting("sPVertical", (sPVertical.isChecked()?"1":"0"));
                Configuracion.saveSetting("sConfirmarComandar", (sConfirmarComandar.isChecked()?"1":"0"));
                Configuracion.saveSetting("BRIDGE", (useBridge.isChecked()?"1":"0"));
                Configuracion.saveSetting("remoteLog", (remoteLog.isChecked()?"1":"0"));
                Configuracion.saveSetting("USER", user.getText().toString());
                Configuracion.saveSetting("PASSWORD", password.getText().toString());
                try {
                    Object selectedPrinter = spPrinters.getSelectedItem();
                    // A null selection, for example when no printers loaded, is saved as an empty
                    // name.
                    Configuracion.saveSetting("PRINTER", selectedPrinter != null ? selectedPrinter.toString() : "");
                } catch (Exception ignored) {
                }
                finish();
            }
        });
    }

    private void loadPrinters() {
        // Shows a wait dialog, fetches on the common pool, and returns to the main thread to hide
        // the dialog and update the spinner.
        Funciones.showWait("Cargando impresoras...", activity);

        CompletableFuture.supplyAsync(() -> rmi_client.getPrinters())
                .thenAccept(result -> Funciones.runOnMain(() -> {
                    Funciones.hideWait();
                    try {
                        // A null, blank or "Error"-prefixed reply keeps the current list and only
                        // shows a toast.
                        if (result == null || result.trim().isEmpty() || result.startsWith("Error")) {
                            Funciones.showToast("No se pudieron cargar las impresoras", activity);
                            return;
                        }

                        List<String> printers = parsePrinters(result);
                        printersAdapter.clear();
                        printersAdapter.addAll(printers);
                        printersAdapter.notifyDataSetChanged();

                        String savedPrinter = Configuracion.getSetting("PRINTER", "");
                        if (!savedPrinter.isEmpty()) {
                            selectPrinterIfPresent(savedPrinter);
                        }

                    } catch (Exception e) {
                        Funciones.showToast("No se pudieron cargar las impresoras", activity);
                    }
                }));
    }

    /**
     * Tries the reply as a JSON array first. Object elements use "name", or "printer" if "name" is
     * absent, or "PrinterName" if both are absent, and empty results are skipped. Other elements
     * are added as strings. For example [{"name":"A"},"B"] gives A, B. If JSON parsing fails, the
     * list is rebuilt from the trimmed non-blank lines of the text.
     */
    private List<String> parsePrinters(String response) throws Exception {
        List<String> printers = new ArrayList<>();

        if (response == null) {
            return printers;
        }

        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                if (item instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) item;
                    String printerName = jsonObject.optString("name",
                            jsonObject.optString("printer",
                                    jsonObject.optString("PrinterName", "")));
                    if (!printerName.isEmpty()) {
                        printers.add(printerName);
                    }
                } else {
                    printers.add(String.valueOf(array.get(i)));
                }
            }
            return printers;
        } catch (Exception ignored) {
            // Fallback: respuesta simple separada por saltos de línea.
            for (String line : response.split("\n")) {
                if (!line.trim().isEmpty()) {
                    printers.add(line.trim());
                }
            }
            return printers;
        }
    }

    /**
     * Selects the first entry equal to the name, with case counted. If the name is absent, the
     * current selection stays.
     */
    private void selectPrinterIfPresent(String printerName) {
        if (printerName == null || printerName.isEmpty()) {
            return;
        }

        for (int i = 0; i < printersAdapter.getCount(); i++) {
            if (printerName.equals(printersAdapter.getItem(i))) {
                spPrinters.setSelection(i);
                return;
            }
        }
    }

}
