/*
 * Lets the user pick the options (Observacion) of one Plato, which must be placed in the static
 * producto before the screen starts. onCreate loads the option groups for producto's article,
 * shows the first four in fixed panels with a checkbox or quantity adapter, copies batches already
 * closed into pre_plato and ticks the open batch from producto. separador moves the current picks
 * into pre_plato as a batch ended by a Separador and clears the panels. aceptar checks each
 * group's minimum, appends the open batch and replaces producto's options and free text with the
 * result. eliminar removes producto from Globals.EPoBactual.
 */
package ar.zenneria.gestionargastronomia.gui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.db.Observacion;
import ar.zenneria.gestionargastronomia.db.ObservacionGrupoGUI;

import java.util.ArrayList;
import java.util.List;

public class ObservacionesPlatos extends Activity {
    Activity activity;
    /**
     * Static and read at the start of onCreate, so it must be set before the activity is launched;
     * a null here fails at the first line that reads it.
     */
    public static Plato producto;
    LinearLayout obs1, obs2, obs3, obs4;
    EditText opcion_texto;
    Button cancelar, aceptar,eliminar,separador;
    ListView opciones1, opciones2, opciones3, opciones4;
    TextView titulo1, titulo2, titulo3, titulo4;
    /**
     * Group order matters: index 0 to 3 maps to panels obs1 to obs4.
     */
    public List<ObservacionGrupoGUI> observaciones;

    /**
     * Collects option batches closed with separador. Every onCreate starts it with producto's
     * closed batches, and it is copied into producto only on aceptar.
     */
    public static Plato pre_plato;
    /**
     * Set by tildarOpciones as soon as any shown group has at least one option.
     */
    boolean tieneobs = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;


        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_personalizaciones_bloque);

        obs1 = (LinearLayout) findViewById(R.id.gobs1); obs2 = (LinearLayout) findViewById(R.id.gobs2);
        obs3 = (LinearLayout) findViewById(R.id.gobs3); obs4 = (LinearLayout) findViewById(R.id.gobs4);
        titulo1 = obs1.findViewById(R.id.titulo); titulo2 = obs2.findViewById(R.id.titulo); titulo3 = obs3.findViewById(R.id.titulo); titulo4 = obs4.findViewById(R.id.titulo);
        opciones1 = obs1.findViewById(R.id.opciones); opciones2 = obs2.findViewById(R.id.opciones); opciones3 = obs3.findViewById(R.id.opciones); opciones4 = obs4.findViewById(R.id.opciones);
        cancelar = (Button) findViewById(R.id.cancelar);
        aceptar = (Button) findViewById(R.id.aceptar);
        separador = (Button)  findViewById(R.id.separador);

        eliminar = (Button)  findViewById(R.id.eliminar);
        opcion_texto = (EditText) findViewById(R.id.opcion_texto);

        opcion_texto.setText(producto.getObservaciones());
        observaciones = Observacion.getObservacionesGrupos(Globals.context,producto.getIdArticulo());
        pre_plato = new Plato();
        // Batches closed earlier with separador, up to the last Separador, stay as they were.
        List<Observacion> lote = new ArrayList<>();
        // Example: adicionales [A, B, Sep, C] gives pre_plato [A, B, Sep]; C stays in lote and is
        // dropped here, because it is the open batch that tildarOpciones shows in the panels.
        for (Observacion k : producto.getAdicionales()) {
            lote.add(k);
            if (k.getIdProducto() == -12) {
                pre_plato.getAdicionales().addAll(lote);
                lote.clear();
            }
        }


        // Only four panels exist; groups past index 3 get no panel, yet minimo and the separador
        // and aceptar loops still go through every group.
        if (observaciones.size() > 0) { //AL MENOS 1 GRUPO
            titulo1.setText(observaciones.get(0).nombre);
            opciones1.setAdapter(queAdapter(obs1.getContext(), observaciones.get(0)));
        } else obs1.setVisibility(View.GONE);

        if (observaciones.size() > 1) {
            titulo2.setText(observaciones.get(1).nombre);
            opciones2.setAdapter(queAdapter(obs2.getContext(), observaciones.get(1)));
        } else obs2.setVisibility(View.GONE);

        if (observaciones.size() > 2) {
            titulo3.setText(observaciones.get(2).nombre);
            opciones3.setAdapter(queAdapter(obs3.getContext(), observaciones.get(2)));
        } else obs3.setVisibility(View.GONE);

        if (observaciones.size() > 3) {
            titulo4.setText(observaciones.get(3).nombre);
            opciones4.setAdapter(queAdapter(obs4.getContext(), observaciones.get(3)));
        } else obs4.setVisibility(View.GONE);


        // Runs after the adapters are set, so the lists first draw with the quantities set here.
        tildarOpciones(0);
        tildarOpciones(1);
        tildarOpciones(2);
        tildarOpciones(3);

        // With options on screen the keyboard starts hidden so the lists are not covered by it.
        if (tieneobs) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        eliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null argument leaves the "no" answer doing nothing.
                Funciones.yesNoBox("Esta seguro?", new Runnable() {
                    @Override
                    public void run() {
                        // Removes producto from Globals.EPoBactual, the list whose line was
                        // tapped to open this screen.
                        Globals.EPoBactual.remove(producto);
                        finish();
                    }
                },null,activity);


            }
        });




        separador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Example: X has qty 2 and Y qty 0; a new Observacion built from X goes into
                    // pre_plato, X's qty is reset to 0, Y is skipped, then a Separador closes the
                    // batch.
                    for (ObservacionGrupoGUI ogg : observaciones) {
                        for (Observacion o : ogg.observaciones) {
                            if (o.getQty() > 0d) {
                                pre_plato.getAdicionales().add(new Observacion(o));
                                o.setQty(0d);
                            }
                        }
                    }
                    pre_plato.getAdicionales().add(new Observacion.Separador());
                    // Redraws the four lists so the reset quantities show as empty.
                    refreshAll();
                } catch (Exception e) {


                }

            }

        });



        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {

                    // An empty string means every minimum is met; otherwise the message is shown
                    // and nothing is saved.
                    String rta = minimo();
                    if (!rta.equals("")) {
                        Funciones.msgbox(rta, activity);
                    } else {

                        // The open batch is appended after the closed ones with no Separador after
                        // it, which is the shape onCreate and tildarOpciones read back.
                        for (ObservacionGrupoGUI ogg : observaciones) {
                            for (Observacion o : ogg.observaciones) {
                                if (o.getQty() > 0d) {
                                    pre_plato.getAdicionales().add(new Observacion(o));
                                }
                            }
                        }

                        // producto changes only here, so cancelar or the back button leave its
                        // options and text as they were.
                        producto.getAdicionales().clear();
                        producto.getAdicionales().addAll(pre_plato.getAdicionales());
                        producto.setObservaciones(opcion_texto.getText().toString());

                        finish();
                    }
                } catch (Exception e) {


                }

            }
        });

    }




    /**
     * The quantity adapter is used only when the group's settings have both isEscantidad and
     * isOverride true; any other mix gets checkboxes.
     */
    BaseAdapter queAdapter(Context mContext, ObservacionGrupoGUI  observacionesGrp){
        if ((observacionesGrp.observacionesProductos.isEscantidad())
                && (observacionesGrp.observacionesProductos.isOverride()))
            return new opciones_adapter_qty(mContext,observacionesGrp);
        else

            return new opciones_adapter(mContext,observacionesGrp);
    }
    /**
     * For each option, scans producto's adicionales in order: a Separador resets its qty to 0 and
     * a matching id sets it, so only the batch after the last Separador survives. Example: [A qty
     * 1, Sep, A qty 3] leaves A at 3, while [A qty 1, Sep] leaves it at 0. An idgrp past the last
     * group returns at once.
     */
    void tildarOpciones(int idgrp) {

        if (idgrp + 1 > observaciones.size()) return;

        for (Observacion o : observaciones.get(idgrp).observaciones) {
            if (!tieneobs) tieneobs = true;
            // Only the batch after the last Separador is shown; the closed ones are in pre_plato.
            for (Observacion k : producto.getAdicionales()) {
                if (k.getIdProducto() == -12) o.setQty(0d);
                if (k.getId() == o.getId()) {
                    o.setQty(k.getQty());
                }
            }
        }

    }


    void refreshAll(){
        ((BaseAdapter) opciones1.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) opciones2.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) opciones3.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) opciones4.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Checkbox list for one group; an option's qty is only ever set to 1 or 0 from here.
     */
    class opciones_adapter extends BaseAdapter {

        private Context mContext;


        ObservacionGrupoGUI observacionesGrp;

        public opciones_adapter(Context c,ObservacionGrupoGUI observacionesGrp) {
            mContext = c;
            this.observacionesGrp=observacionesGrp;
        }



        @Override
        public int getCount() {
            return observacionesGrp.observaciones.size();

        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            // Uses the option's own id as the row id.
            return observacionesGrp.observaciones.get(position).getId();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final Observacion obs = observacionesGrp.observaciones.get(position);

            LinearLayout v;
            // Reuses a recycled row when there is one, so every field below is set again on each
            // call.
            if (convertView == null) {
                LayoutInflater li = LayoutInflater.from(mContext);
                v = (LinearLayout) li.inflate(R.layout.activity_observaciones_platos, parent, false);
            } else
                v = (LinearLayout) convertView;





            CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox);
            TextView price = (TextView) v.findViewById(R.id.price);

            cb.setText(obs.getNombre());

            // Any nonzero qty, such as 3 from earlier data, shows as ticked.
            if (obs.getQty()== 0d) {
                cb.setChecked(false);
            } else
                cb.setChecked(true);



            // The price line is hidden when the price is null or zero.
            if ((obs.getPrecio()==null) || (obs.getPrecio()==0d)) {
                price.setVisibility(View.GONE);
            } else {
                price.setVisibility(View.VISIBLE);
                price.setText("$ " + Funciones.fn(obs.getPrecio()));
            }




            cb.setOnClickListener(view -> {

                // The click has already toggled the box, so isChecked is the new state, while qty
                // is still the old one, hence the +1. Example: maximo 2 with two ticked gives
                // 2+1>2, so the box is unticked and the message shown. A maximo of 0 means no
                // limit.
                if ((cb.isChecked()) && (observacionesGrp.observacionesProductos.getMaximo()>0))
                    if (observacionesGrp.contarOpcionesTildadas()+1>observacionesGrp.observacionesProductos.getMaximo()) {
                        cb.setChecked(false);
                        Funciones.msgbox("Puede tildar hasta "+Funciones.fn(observacionesGrp.observacionesProductos.getMaximo())+" Opciones ",activity);

                    }




                // Runs also after a refused tick, leaving qty at 0.
                obs.setQty(cb.isChecked() ? 1d : 0d);

            });

            return v;
        }
    }


    /**
     * Row with a quantity and add/remove buttons for groups that count how many of each option.
     */
    class opciones_adapter_qty extends BaseAdapter {
        ObservacionGrupoGUI observacionesGrp;

        private Context mContext;
        public opciones_adapter_qty(Context c,ObservacionGrupoGUI observacionesGrp) {
            mContext = c;
            this.observacionesGrp=observacionesGrp;

        }

        @Override
        public int getCount() {
            return observacionesGrp.observaciones.size();

        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return observacionesGrp.observaciones.get(position).getId();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final Observacion obs = observacionesGrp.observaciones.get(position);

            LinearLayout v;
            if (convertView == null) {
                LayoutInflater li = LayoutInflater.from(mContext);
                v = (LinearLayout) li.inflate(R.layout.activity_observaciones_platos_qty, parent, false);
            } else
                v = (LinearLayout) convertView;


            final TextView qty_view = (TextView) v.findViewById(R.id.qty);
            Button btnAdd = (Button) v.findViewById(R.id.btnAdd);
            Button btnRemove = (Button) v.findViewById(R.id.btnRemove);
            TextView detail = (TextView) v.findViewById(R.id.detail);
            TextView price = (TextView) v.findViewById(R.id.price);

            detail.setText(obs.getNombre());
            qty_view.setText(Funciones.fn(obs.getQty()));

            if ((obs.getPrecio() == null) || (obs.getPrecio() == 0d)) {
                price.setVisibility(View.GONE);
            } else { //si tiene precio

                price.setVisibility(View.VISIBLE);

                price.setText("$ " + Funciones.fn(obs.getPrecio()));


            }


            btnAdd.setOnClickListener(view -> {

                // Same limit as the checkbox list: with maximo 3 and contarOpcionesTildadas at 3,
                // 3+1>3, so the add is refused with the message and qty stays as it was.
                if (
                        (observacionesGrp.observacionesProductos.getMaximo()>0)
                                && (observacionesGrp.contarOpcionesTildadas()+1>observacionesGrp.observacionesProductos.getMaximo())
                )
                {
                    Funciones.msgbox("Puede tildar hasta "+Funciones.fn(observacionesGrp.observacionesProductos.getMaximo())+" Opciones ",activity);
                    return;
                }



                obs.setQty(obs.getQty() + 1d);
                qty_view.setText(Funciones.fn(obs.getQty()));

            });

            btnRemove.setOnClickListener(view -> {

                // Quantities never go below zero.
                if (obs.getQty() == 0d) return;
                obs.setQty(obs.getQty() - 1d);
                qty_view.setText(Funciones.fn(obs.getQty()));
            });
            return v;
        }
    }


    /**
     * Builds one line per group whose minimum is above zero and whose contarOpcionesTildadas is
     * below it. Example: minimo 2 with one picked adds a line asking for at least 2 options of
     * that group; groups with minimo 0 are skipped.
     */
    String minimo() {
        double minimo = 0d;

        String rta = "";

        for (int i = 0; i < observaciones.size(); i++) {

            ObservacionGrupoGUI ogg = observaciones.get(i);
            minimo = ogg.observacionesProductos.getMinimo();

            if (minimo == 0) continue;

            if (ogg.contarOpcionesTildadas() < minimo)
                rta += "Debe seleccionar al menos " + Funciones.fn(minimo) + " opciones de " + ogg.nombre + "\n";

        }

        return rta;
    }
}
