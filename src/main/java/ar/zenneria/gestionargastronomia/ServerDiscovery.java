package ar.zenneria.gestionargastronomia;

/**
 * Held by Globals.serverDiscovery; the app calls nothing on it.
 */
public class ServerDiscovery {
}
