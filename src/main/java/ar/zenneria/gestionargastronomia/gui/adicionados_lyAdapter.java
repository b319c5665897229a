/*
 * Feeds a ListView with the added dishes held in a shared list of Plato objects. Each row shows
 * the name, a quantity button, the line total (price × quantity), observations that are hidden
 * when empty, and a remove button. Rows in state 5 get an orange background and no remove button.
 * Edits change the list and its Plato objects directly, then call notifyDataSetChanged on the
 * ListView's current adapter to redraw. Tapping a row stores its position in Globals.position and
 * runs onShowOpciones.
 */
package ar.zenneria.gestionargastronomia.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.constants.Colors;

import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.gui.dialogs.InputNumber;

import java.util.List;

public class adicionados_lyAdapter extends BaseAdapter {

    ListView adicionados_ly;
    Activity activity;
    Runnable onShowOpciones;
    List<Plato> lista;
    private Context mContext;

    public adicionados_lyAdapter(Context context, ListView adicionados_ly, Activity activity, List<Plato> lista, Runnable onShowOpciones) {
        this.onShowOpciones = onShowOpciones;
        this.adicionados_ly = adicionados_ly;
        this.activity = activity;
        this.lista = lista;
        mContext = context;
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    /**
     * getItem returns null and getItemId returns 0, because rows are read straight from lista in
     * getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout layout = null;


        // Recycled rows are reused as they are, and every view and listener is set again below, so
        // nothing from the previous row carries over.
        if (convertView==null) {

            layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.adiciones_item_view, parent, false);
        }
        else {

            layout = (LinearLayout) convertView;
        }

        final Plato plato = lista.get(position);

        TextView textView = (TextView) layout.findViewById(R.id.lista_adicion);
        final Button cantidad = (Button) layout.findViewById(R.id.lista_cant);
        Button btnQuitar = (Button) layout.findViewById(R.id.lista_btnX);
        TextView precio = (TextView) layout.findViewById(R.id.lista_precio);
        TextView obs = (TextView) layout.findViewById(R.id.lista_obs);
        textView.setText(plato.getNombre());
        precio.setText(Funciones.fn(plato.getPrecio() * plato.getCantidad()));
        // The dish is stored on the name view so the remove handler, at click time, reads
        // whichever dish the recycled row is bound to now.
        textView.setTag(plato);
        cantidad.setText(Funciones.fn(plato.getCantidad()));
        String obstext = plato.getTextObservaciones();
        obs.setVisibility(obstext.isEmpty()?View.GONE:View.VISIBLE);
        obs.setText(obstext);
        // Dishes in state 5 cannot be removed from this list.
        if (plato.getEstado() == 5) {
            btnQuitar.setVisibility(View.GONE);
            layout.setBackgroundColor(Colors.RGB(201, 80, 0));
        } else {
            btnQuitar.setVisibility(View.VISIBLE);
            layout.setBackgroundColor(Color.TRANSPARENT);
        }
        cantidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // InputNumber.value passes the current quantity in and the new one out; the answer
                // is read with Double.parseDouble, so it must be numeric text.
                InputNumber.value = Funciones.fn(plato.getCantidad());
                InputNumber.ask(activity, "Cantidad", new Runnable() {
                    @Override
                    public void run() {

                        cantidad.setText(InputNumber.value);
                        plato.setCantidad(Double.parseDouble(InputNumber.value));
                        ((BaseAdapter) adicionados_ly.getAdapter()).notifyDataSetChanged();
                    }
                });
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Globals.position tells the options handler which row was tapped; the alpha
                // animation fades the row from 0.3 to full opacity over 2 seconds as feedback.
                Globals.position = position;
                Animation animation = new AlphaAnimation((float) 0.3, 1);
                animation.setDuration(2000);
                v.startAnimation(animation);
                if (onShowOpciones!=null) onShowOpciones.run();
            }
        });
        btnQuitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remove runs only on a yes answer; no action is given for no. List.remove
                // takes out the first element equal to the tagged dish.
                Funciones.yesNoBox("Esta seguro?", new Runnable() {
                    @Override
                    public void run() {
                        Plato plato = (Plato)textView.getTag();
                        lista.remove(plato);
                        ((BaseAdapter) adicionados_ly.getAdapter()).notifyDataSetChanged();
                    }
                }, null, activity);
            }
        });
        return layout;
    }
}
