/*
 * Shows a list of Plato rows in a RecyclerView. Each row has its name, quantity, line total,
 * observations text and a nested list of priced extras drawn by ValorizadosAdapter. Rows can be
 * reordered by dragging a handle through the ItemTouchHelper given to setTouchHelper, removed by
 * swipe or by a confirmed delete button, and have their quantity changed through the InputCantidad
 * keypad dialog. Rows with estado 5 are locked: they get a yellow background and no handle, delete
 * button or quantity edits, and onItemMove and onItemDismiss refuse them. Tapping a row's name or
 * observations stores its position in Globals.position and runs the onShowOpciones callback.
 */
package ar.zenneria.gestionargastronomia.gui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.gui.adapters.helpers.ItemTouchHelperAdapter;
import ar.zenneria.gestionargastronomia.gui.dialogs.InputCantidad;

import java.util.Collections;
import java.util.List;

/**
 * The ItemTouchHelperAdapter methods onItemMove and onItemDismiss return whether the list actually
 * changed.
 */
public class AdicionadosAdapter extends RecyclerView.Adapter<AdicionadosAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * This is the caller's list reference, stored as is, so every move, removal and quantity edit
     * made here changes the caller's data directly.
     */
    List<Plato> lista;
    private RecyclerView.LayoutManager mLayoutManager;
    private Context mContext;
    /**
     * The adapter of this RecyclerView gets notifyDataSetChanged after edits made from dialogs and
     * after a refused swipe.
     */
    RecyclerView adicionados_ly;
    Activity activity;
    /**
     * This must be set through setTouchHelper before any drag handle is touched, because the
     * handle's touch listener calls startDrag on it.
     */
    ItemTouchHelper touchHelper;
    /**
     * This may be null. It is checked before each run and is also handed to every nested
     * ValorizadosAdapter.
     */
    Runnable onShowOpciones;

    public AdicionadosAdapter(Context context, RecyclerView adicionados_ly, Activity activity, List<Plato> lista, Runnable onShowOpciones) {
        this.onShowOpciones = onShowOpciones;
        this.adicionados_ly = adicionados_ly;
        this.activity = activity;
        this.lista = lista;
        mContext = context;
    }


    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move is refused if any row from one end to the other is an estado 5 row, since the
        // swaps below shift every row in between.
        for (int i = Math.min(fromPosition, toPosition); i <= Math.max(fromPosition, toPosition); i++)
            if (lista.get(i).getEstado() == 5)
                return false;

        // Swapping neighbours one step at a time carries the item along. For example, moving from
        // 1 to 3 swaps (1,2) and then (2,3), so the item lands at 3 and rows 2 and 3 shift up one;
        // notifyItemMoved then reports that single move.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(lista, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(lista, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public boolean onItemDismiss(int position) {
        // A swiped estado 5 row is kept. The full refresh rebinds every row so the swiped view is
        // drawn again, and false tells the caller nothing was removed.
        if (lista.get(position).getEstado() == 5) {
            adicionados_ly.getAdapter().notifyDataSetChanged();
            return false;
        }
        lista.remove(position);
        notifyItemRemoved(position);
        return true;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view

        LinearLayout ly = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.adiciones_item_view, parent, false);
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
        // Holders are reused across rows, so every view state set in one estado branch below is
        // reset in the other.
        final Plato plato = lista.get(position);

        // A new layout manager and a new ValorizadosAdapter are built on every bind, because a
        // layout manager belongs to a single RecyclerView. mLayoutManager only keeps the last one
        // created.
        mLayoutManager = new LinearLayoutManager(mContext);
        holder.valorizados.setLayoutManager(mLayoutManager);
        holder.valorizados.setAdapter(new ValorizadosAdapter(mContext, plato.getAdicionalesValorizados(), onShowOpciones));

        holder.textView.setText(plato.getNombre());
        // The price shown is the line total, unit price times quantity; for example, 2.5 at
        // quantity 3 gives 7.5 before formatting.
        holder.precio.setText(Funciones.fn(plato.getPrecio() * plato.getCantidad()));
        // The Plato is kept as the name view's tag so the delete confirmation removes that object
        // even if positions shift while the dialog is open.
        holder.textView.setTag(plato);
        holder.cant.setText(Funciones.fn(plato.getCantidad()));
        String tobservaciones = plato.getTextObservaciones().trim();
        // Observations made only of whitespace trim to empty and hide the view.
        holder.tobservaciones.setVisibility(tobservaciones.isEmpty() ? View.GONE : View.VISIBLE);
        holder.tobservaciones.setText(tobservaciones);
        if (plato.getEstado() == 5) {
            holder.btnX.setVisibility(View.INVISIBLE);
            holder.cant.setEnabled(false);
            holder.handleView.setVisibility(View.INVISIBLE);
            holder.ly.setBackgroundColor(Color.parseColor("#ffffba"));
            // Nor the listeners of the row this holder was bound to before.
            holder.textView.setOnClickListener(null);
            holder.tobservaciones.setOnClickListener(null);
        } else {
            holder.cant.setEnabled(true);
            holder.btnX.setVisibility(View.VISIBLE);
            holder.handleView.setVisibility(View.VISIBLE);
            holder.ly.setBackgroundColor(Color.TRANSPARENT);
        }
        /** deshabilitar registros gastronomicos **/

        if (plato.getEstado() == 5) return;
        // Opens the keypad seeded with the current quantity. The dialog leaves its answer in the
        // static InputCantidad.value, which the Runnable reads.
        holder.cant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputCantidad.value = Funciones.fn(plato.getCantidad());
                InputCantidad.ask(activity, new Runnable() {
                    @Override
                    public void run() {
                        // "0.5" is the half-portion answer. The quantity becomes 1, the name gets
                        // a "½ " prefix if it has no "½" yet, and the price becomes the
                        // half-portion price or, when that is 0, half of list price 1 (900 gives
                        // 450).
                        if (InputCantidad.value.equals("0.5")) {
                            holder.cant.setText("1");
                            plato.setCantidad(1);
                            if (!plato.getNombre().contains("½"))
                                plato.setNombre("½ " + plato.getNombre());
                            if (plato.getPrecioMediaPorcion() == 0)
                                plato.setPrecio(plato.getPrecioLista1() / 2);
                            else
                                plato.setPrecio(plato.getPrecioMediaPorcion());
                            adicionados_ly.getAdapter().notifyDataSetChanged();

                        } else {
                            // Any other answer undoes a half portion by dropping the "½ " prefix
                            // and restoring list price 1, then stores the parsed quantity.
                            if (plato.getNombre().contains("½ ")) {
                                plato.setNombre(plato.getNombre().replace("½ ", ""));
                                plato.setPrecio(plato.getPrecioLista1());
                            }
                            holder.cant.setText(InputCantidad.value);
                            plato.setCantidad(Funciones.cv_d(InputCantidad.value));
                            adicionados_ly.getAdapter().notifyDataSetChanged();
                        }
                    }
                }, plato.isPermiteMediaPorcion());
            }
        });
        /** solo para poder tocar en la linea para hacerle una descripcion.**/
        View.OnClickListener opciones = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read with getAdapterPosition at click time rather than from the
                // bound position, so it stays correct after moves and removals.
                Globals.position = holder.getAdapterPosition();
                Animation anim = new AlphaAnimation(0.3f, 1.0f);
                // Fades the tapped view from 30% to full opacity over two seconds as feedback for
                // the tap.
                anim.setDuration(2000);
                v.startAnimation(anim);
                if (onShowOpciones != null)
                    onShowOpciones.run();

            }
        };
        holder.textView.setOnClickListener(opciones);
        holder.tobservaciones.setOnClickListener(opciones);

        /** solo que para poder borrar la linea del adicionados. **/
        View.OnClickListener deleteOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Funciones.yesNoBox("Esta seguro?", new Runnable() {
                    @Override
                    public void run() {
                        // Removes by object using the tag set at bind time, not by index.
                        Plato temp = (Plato) holder.textView.getTag();
                        lista.remove(temp);
                        adicionados_ly.getAdapter().notifyDataSetChanged();
                    }
                }, null, activity);
            }
        };

        holder.btnX.setOnClickListener(deleteOnClick);
        // Touching the handle starts a drag at once. Returning false leaves the event to other
        // handlers.
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN)
                    touchHelper.startDrag(holder);
                return false;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Each row's ID is the article ID of its Plato.
        return lista.get(position).getIdArticulo();
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ly;
        TextView textView;
        Button bobs, cant, btnX;
        RecyclerView valorizados;
        TextView precio, tobservaciones;
        public final ImageView handleView;

        /**
         * Each child view is looked up once per holder, so binding never searches the layout
         * again.
         */
        public ViewHolder(LinearLayout itemLayout) {
            super(itemLayout);
            ly = itemLayout;
            textView = (TextView) itemLayout.findViewById(R.id.lista_adicion);
            cant = (Button) ly.findViewById(R.id.lista_cant);
            btnX = (Button) ly.findViewById(R.id.lista_btnX);
            precio = (TextView) ly.findViewById(R.id.lista_precio);
            tobservaciones = (TextView) ly.findViewById(R.id.lista_obs);
            valorizados = (RecyclerView) ly.findViewById(R.id.valorizados);
            handleView = (ImageView) itemView.findViewById(R.id.handle);

        }
    }
}
