package ar.zenneria.gestionargastronomia.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.db.Observacion;

import java.util.List;

/**
 * Display-only list of a dish's priced extras, nested inside each added row. It has no click
 * handling.
 */
public class ValorizadosAdapter extends RecyclerView.Adapter<ValorizadosAdapter.ViewHolder> {

    List<Observacion> lista;
    private Context mContext;
    Runnable onShowOpciones;

    public ValorizadosAdapter(Context context, List<Observacion> lista, Runnable onShowOpciones) {
        this.onShowOpciones = onShowOpciones;
        this.lista = lista;
        mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view

        LinearLayout ly = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_valorizados, parent, false);
        ViewHolder vh = new ViewHolder(ly) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Observacion observacion = lista.get(position);
        // A quantity of 1 is left blank, so only multiples show a count.
        if (observacion.getQty() == 1)
            holder.cant.setText("");
        else
            holder.cant.setText(Funciones.fn(observacion.getQty()));
        holder.textView.setText(observacion.getNombre());
        // A price equal to 0.0 shows nothing. Otherwise it shows price times quantity, for example
        // 200 x 3 shows 600.
        if (observacion.getPrecio().equals(0.0))
            holder.precio.setText("");
        else
            holder.precio.setText(Funciones.fn(observacion.getPrecio() * observacion.getQty()));
        holder.textView.setTag(observacion);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the observation id.
        return lista.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ly;
        TextView textView;
        TextView cant;
        TextView precio;


        public ViewHolder(LinearLayout itemLayout) {
            super(itemLayout);
            ly = itemLayout;
            textView = (TextView) itemLayout.findViewById(R.id.lista_adicion);
            cant = (TextView) ly.findViewById(R.id.lista_cant);
            precio = (TextView) ly.findViewById(R.id.lista_precio);
        }
    }
}
