package ar.zenneria.gestionargastronomia.gui.adapters.helpers;

/**
 * Adapter side of SimpleItemTouchHelperCallback. Each method returns false to refuse the change.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    boolean onItemDismiss(int position);
}
