/*
 * Shows a list of Plato lines inside a B4A panel as a ListView, and each row carries up and down
 * buttons that reorder the lines. initialize must run before any other call, because it creates
 * the ListView, both lists and the adapter. platos backs the adapter, so add leaves the view stale
 * until refresh runs, while RemoveAt and clear notify at once. A button press first groups the
 * lines into platosAdic with agregarAdicionalesAplatos, then swaps two neighbouring entries there,
 * then rebuilds platos with reapareceradicionales so each -35 line stays under its plato. A row
 * click stores the clicked item and index, then runs the Runnable given to setOnClick.
 */
package ar.zenneria.gestionargastronomia;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.objects.PanelWrapper;

import java.util.ArrayList;

public class ListViewHelpers {
    private ListView listview;
    private ArrayAdapter<Plato> adapter;
    private Context mcontext;
    /**
     * Runnable given to setOnClick; while it is null, row clicks only flash the row and store
     * nothing.
     */
    private Runnable lvonClick;
    private PanelWrapper mpanel;
    /**
     * Set by a row click just before lvonClick runs, and kept until the next click.
     */
    private Plato clickedItem;
    private int clickedIdx;
    /**
     * Backing list shared with the adapter; every index taken by RemoveAt, getItemKey and get
     * refers to this list.
     */
    private ArrayList<Plato> platos;
    /**
     * Working list of the lines that are not -35, in display order. It is rebuilt on each button
     * press, and each plato's position is its index here.
     */
    private ArrayList<Plato> platosAdic;

    /**
     * Rebuilds platosAdic from platos, leaving out every line with idArticulo -35 unless it is the
     * first line. Each kept plato gets its index in platosAdic as its position, and its
     * adicionales are cleared; a -35 line takes the position of the plato before it. For example,
     * ids [10, -35, 20] give platosAdic [10, 20] with positions 0 and 1, and the -35 line gets 0.
     */
    public void agregarAdicionalesAplatos() {
        platosAdic.clear();
        Plato anterior = null;
        int posicion = 0;
        for (int j = 0; j < platos.size(); j++) {
            Plato plato = platos.get(j);
            // The key is parsed first so that the -35 test reads the id from the key's first
            // field.
            plato.descomponerKeyYLlenarCampos();
            // Las lineas de adicionales (-35) se omiten, salvo que encabecen la lista.
            if (plato.getIdArticulo() != -35L || anterior == null) {
                plato.getAdicionales().clear();
                plato.setPosition(posicion);
                platosAdic.add(plato);
                posicion++;
                anterior = plato;
            } else {
                plato.setPosition(anterior.getPosition());
            }
        }

    }

    /**
     * Refills platos from platosAdic in order, each plato followed by the -35 lines that
     * agregarAdicionalesAplatos gave its position. It does not notify the adapter; callers must
     * do that.
     */
    public void reapareceradicionales() {
        // The copy is taken before clearing, because the -35 lines are looked up from it after
        // platos is emptied.
        ArrayList<Plato> anteriores = new ArrayList<Plato>(platos);
        platos.clear();
        for (Plato platoActual: platosAdic) {
            add(platoActual);
            for (Plato adicional : anteriores) {
                // The identity check stops a leading -35 plato from being added twice, because
                // that plato is also in platosAdic and shares its own position.
                if (adicional != platoActual && adicional.getIdArticulo() == -35L && adicional.getPosition() == platoActual.getPosition())
                    add(adicional);
            }
        }
    }

    public int getClickedIdx() {
        return clickedIdx;
    }

    public Plato getClickedItem() {
        return clickedItem;
    }

    public void setOnClick(Runnable onClick) {
        lvonClick = onClick;
    }

    ListViewHelpers(Context context) {
        mcontext = context;
    }

    void initialize(final PanelWrapper panel) {
        mpanel = panel;
        listview = new ListView(mcontext);
        platos = new ArrayList<Plato>();
        platosAdic = new ArrayList<Plato>();
        // The adapter holds platos itself, so changes to platos appear once notifyDataSetChanged
        // runs.
        adapter = new MyAdapter(mcontext, platos);
        listview.setAdapter(adapter);
        // The ListView takes the panel's size at this moment; later panel resizes do not change
        // it.
        panel.AddView(listview,0,0,panel.getWidth(),panel.getHeight());
    }

    void RemoveAt(int idx) {
        platos.remove(idx);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only appends; callers must call refresh to redraw.
     */
    void add(String key,String Titulo,String Observaciones) {
        platos.add(new Plato(key,Titulo,Observaciones));
    }

    void add(Plato plato) {
        platos.add(plato);
    }

    void refresh() {
        adapter.notifyDataSetChanged();
    }

    void clear() {
        platos.clear();
        adapter.notifyDataSetChanged();
    }

    String getItemKey(int idx) {
        return platos.get(idx).getKey();
    }

    Plato get(int idx) {
        return platos.get(idx);
    }

    int size() {
        return platos.size();
    }

    private class MyAdapter extends ArrayAdapter<Plato> {

        public MyAdapter(Context context, ArrayList<Plato> pplatos) {
            // The resource ids are -1 because getView below builds every row itself and never
            // inflates a layout.
            super(context, -1, -1, pplatos);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is built on every call, and convertView is never reused.
            final Plato item = super.getItem(position);
            LinearLayout lytlvitem = new LinearLayout(mcontext);
            LinearLayout lyttextoobs = new LinearLayout(mcontext);
            lyttextoobs.setOrientation(LinearLayout.VERTICAL);
            lytlvitem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            TextView tvitem = new TextView(mcontext);
            lyttextoobs.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            lyttextoobs.setMinimumHeight(40);
            lyttextoobs.setGravity(Gravity.CENTER_VERTICAL);
            tvitem.setGravity(Gravity.CENTER_VERTICAL);
            final Button bup = new Button(mcontext);
            final Button bdown = new Button(mcontext);
            bup.setText("\u25B2");
            bup.setTextSize(24);
            bdown.setTextSize(24);
            bdown.setText("\u25BC");
            // Leaves room for the two buttons by taking 130 off the panel width; a panel 480 wide
            // gives a text width of 350.
            tvitem.setWidth(mpanel.getWidth()-65*2);
            tvitem.setPadding(7,0,0,0);
            tvitem.setTextSize(21);
            tvitem.setTextColor(Color.WHITE);
            lyttextoobs.addView(tvitem);
            lytlvitem.addView(lyttextoobs);
            lytlvitem.addView(bup);
            lytlvitem.addView(bdown);
            // Up is hidden on rows 0 and 1, and down on row 0 and on the last row, so the first
            // row gets no working button.
            if (position < 2) {
                bup.setVisibility(View.INVISIBLE);
            }
            if (position == (super.getCount() - 1) || position == 0) {
                bdown.setVisibility(View.INVISIBLE);
            }
            // Layout params exist only after addView, so the widths are set after the buttons join
            // lytlvitem.
            bdown.getLayoutParams().width = 60;
            bup.getLayoutParams().width = 60;

            item.descomponerKeyYLlenarCampos();
            // -35 lines get no buttons; they move only together with the plato above them.
            if (item.getIdArticulo() == -35L) {
                bup.setVisibility(View.INVISIBLE);
                bdown.setVisibility(View.INVISIBLE);
            }
            // Quantities above 1 put a prefix before the name: cantidad 2 shows Funciones.fn(2),
            // then "x ", then the name.
            if (item.getCantidad() > 1) {
                tvitem.setText(Funciones.fn(item.getCantidad())+ "x " + item.getNombre());
            } else {
                tvitem.setText(item.getNombre());
            }
            if (!item.getObservaciones().isEmpty()) {
                TextView tvobs = new TextView(mcontext);
                tvobs.setPadding(7,0,0,0);
                lyttextoobs.addView(tvobs);
                tvobs.setText(item.getObservaciones());
            }
            // Click del registro.
            lytlvitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The row flashes cyan for 100 ms as feedback, whether or not a click handler
                    // is set.
                    v.setBackgroundColor(Color.CYAN);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setBackgroundColor(Color.TRANSPARENT);
                        }
                    },100);
                    if (lvonClick != null) {
                        // position is the value captured when getView built this row.
                        clickedItem = MyAdapter.super.getItem(position);
                        clickedIdx = position;
                        lvonClick.run();
                    }
                }
            });
            bup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds platosAdic and every position from the current platos before any
                    // position is read.
                    agregarAdicionalesAplatos();

                    int posOriginal, posDestino;
                    Plato temporal;
                    // Index of the tapped line's group in platosAdic; a -35 line carries the
                    // position of its plato.
                    posOriginal = platos.get(position).getPosition();
                    posDestino = posOriginal-1;
                    // Nothing is swapped into the first line, even when the line above is a -35
                    // line of it.
                    if (posDestino < 1) {
                        return;
                    }
                    temporal = platosAdic.get(posDestino);
                    platosAdic.set(posDestino,platosAdic.get(posOriginal));
                    platosAdic.set(posOriginal,temporal);

                    // Rebuilding platos from the swapped platosAdic brings each -35 line back
                    // under its plato.
                    reapareceradicionales();
                    // reapareceradicionales does not notify, so the redraw is triggered here.
                    adapter.notifyDataSetChanged();
                }
            });

            bdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same regrouping as the up button, so positions match platosAdic indexes.
                    agregarAdicionalesAplatos();

                    int posOriginal, posDestino;
                    Plato temporal;
                    posOriginal = platos.get(position).getPosition();
                    posDestino = posOriginal+1;
                    // The last group has nothing below it to swap with.
                    if (posDestino >= platosAdic.size()) {
                        return;
                    }
                    temporal = platosAdic.get(posDestino);
                    platosAdic.set(posDestino, platosAdic.get(posOriginal));
                    platosAdic.set(posOriginal,temporal);
                    reapareceradicionales();
                    // Redraws the list after platos is rebuilt from the swapped order.
                    adapter.notifyDataSetChanged();
                }
            });

            return lytlvitem;
        }

    }
}
