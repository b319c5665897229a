package ar.zenneria.gestionargastronomia;

/**
 * Declared by Globals and Funciones; the app calls nothing on it.
 */
public class confirmarcierre {
}
