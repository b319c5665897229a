package ar.zenneria.gestionargastronomia.gui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ar.zenneria.gestionargastronomia.db.Mesa;

/**
 * Table button of the floor plans, inflated from layout mesa. The table it shows is kept in mesa.
 */
public class MesaGUI extends AppCompatButton {

    public Mesa mesa;

    public MesaGUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
