/*
 * Ties one on-screen block (a LinearLayout holding a caption, a RecyclerView and an empty area) to
 * one list of Plato. init writes the caption text and paints the list and the empty area with the
 * given color. A tap on the block or its empty area publishes the block's caption, list and color
 * into Globals, then opens SeleccionaRubroYPlato. The list gets an AdicionadosAdapter plus an
 * ItemTouchHelper built from SimpleItemTouchHelperCallback, and the adapter's Runnable opens the
 * options screen for this block through Globals.showOpciones.
 */
package ar.zenneria.gestionargastronomia.gui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;
import ar.zenneria.gestionargastronomia.R;
import ar.zenneria.gestionargastronomia.gui.adapters.AdicionadosAdapter;
import ar.zenneria.gestionargastronomia.gui.adapters.helpers.SimpleItemTouchHelperCallback;

import java.util.List;

public class HandleListAdicion
{
    Activity activity;
    ItemTouchHelper touchHelper;

      RecyclerView adicionados_lv;
      LinearLayout emptyspace;
      TextView caption;

    private RecyclerView.LayoutManager mLayoutManager;

    public RecyclerView getAdicionados_lv()
      {
          return  adicionados_lv;
      }


    /**
     * Does all its work through init, so calling init again rebinds the same object to another
     * block.
     */
    public HandleListAdicion(final LinearLayout pantalla , String caption, Activity actividad, List<Plato> lista, int color)
        {
        init(pantalla,caption,actividad,lista,color);
        }


    /**
     * pantalla must contain views with the ids caption, adicionados_lv and emptyspace, because
     * each lookup result is used right away without a null check.
     */
    public void init(final LinearLayout pantalla , String caption, Activity actividad, final List<Plato> lista, int color)
    {
this.activity=actividad;
        this.caption = pantalla.findViewById(R.id.caption);
        this.caption.setText(caption);



      adicionados_lv = pantalla.findViewById(R.id.adicionados_lv);

      emptyspace = pantalla.findViewById(R.id.emptyspace);


        adicionados_lv.setBackgroundColor(color);
        emptyspace.setBackgroundColor(color);
        View.OnClickListener lis;
        lis = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These Globals are shared state that SeleccionaRubroYPlato is opened after, so
                // they tell it which block, list and color the chosen dish belongs to.
                Globals.captionEPoB = caption;
                Globals.EPoBactual = lista;
                Globals.color=color;

              SeleccionaRubroYPlato.show(activity);

            }
        };

        pantalla.setOnClickListener(lis);
        emptyspace.setOnClickListener(lis);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(pantalla.getContext());
        adicionados_lv.setLayoutManager(mLayoutManager);

        // Globals.position is read when the Runnable runs, not when the adapter is built. The
        // block's list becomes Globals.EPoBactual, so the options screen acts on this block.
        AdicionadosAdapter adapter = new AdicionadosAdapter(actividad, adicionados_lv, actividad,lista,new Runnable() {
            @Override
            public void run() {

                Globals.EPoBactual = lista;
                Globals.showOpciones(Globals.position, lista, activity);
            }
        });

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);



        // The adapter is handed the same ItemTouchHelper instance that is then attached to this
        // RecyclerView.
        adicionados_lv.setAdapter(adapter);
        adapter.setTouchHelper(touchHelper);
        touchHelper.attachToRecyclerView(adicionados_lv);

    }


}
