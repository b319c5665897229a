package multiserver;

import ar.zenneria.gestionargastronomia.Configuracion;
import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Client of the restaurant's server. Each call posts its argument as a UTF-8 body to remoteHost +
 * "rmi/" + the call's name and returns the body of the answer. A call that cannot reach the server
 * returns null and clears connected; any answer sets it, and an answer other than 200 gives null.
 * Each call sends the installed version in the "Version" header; the server answers
 * VERSION_VIEJA when that version is too old, which sets Globals.mensajeVersionVieja.
 */
public class rmi_client {
    /** Base URL of the server, ending in "/"; rebuilt from Configuracion.IPSERVER on every call. */
    public static String remoteHost = "";
    /** True after the server answered, false after it could not be reached. */
    public static volatile boolean connected;
    /** HTTP 426, Upgrade Required: the server's answer to a version it no longer serves. */
    static final int VERSION_VIEJA = 426;

    /** Sends an order; the timestamp lets the server ignore a resend. */
    public static String COMANDA(String data, String timestamp) {
        return call("COMANDA?ts=" + timestamp, data, 30);
    }

    public static String ObtenerCubiertos(String data) {
        return call("ObtenerCubiertos", data, 30);
    }

    public static String ObtenerDetalleAdicion(String data) {
        return call("ObtenerDetalleAdicion", data, 30);
    }

    public static String pedirCierre(String data) {
        return call("pedirCierre", data, 30);
    }

    public static String eticket(String mesa) {
        return call("eticket", mesa, 30);
    }

    /** A JSON array of printer names. */
    public static String getPrinters() {
        return call("getPrinters", "", 30);
    }

    /** The categories, in the recordset format of netRecordset. */
    public static String frmRubros() {
        return call("frmRubros", "", 60);
    }

    public static String netRecordset(String sql) {
        return call("netRecordset", sql, 60);
    }

    /**
     * Two header lines (column names, column types), then one row a line with its fields joined
     * by "|"; NULL comes as "null" and dates as yyyy-MM-dd HH:mm:ss.
     */
    public static String netRecordset(String sql, int timeoutSeconds) {
        return call("netRecordset", sql, timeoutSeconds);
    }

    /**
     * Rebuilds remoteHost from the IPSERVER setting: "host:port" becomes "http://host:port/", and
     * a full "http://..." address is kept. No setting gives "".
     */
    static String host() {
        String ip = Configuracion.IPSERVER == null ? "" : Configuracion.IPSERVER.trim();
        if (!ip.isEmpty() && !ip.contains("://")) ip = "http://" + ip;
        if (!ip.isEmpty() && !ip.endsWith("/")) ip += "/";
        remoteHost = ip;
        return ip;
    }

    private static String call(String path, String body, int timeoutSeconds) {
        if (host().isEmpty()) {
            connected = false;
            return null;
        }
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(remoteHost + "rmi/" + path).openConnection();
            con.setConnectTimeout(timeoutSeconds * 1000);
            con.setReadTimeout(timeoutSeconds * 1000);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            con.setRequestProperty("Version", String.valueOf(Funciones.getVersionNumber()));
            OutputStream out = con.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = con.getResponseCode();
            connected = true;
            if (code == VERSION_VIEJA) Globals.mensajeVersionVieja = true;
            return code == 200 ? REST.read(con.getInputStream()) : null;
        } catch (IOException e) {
            connected = false;
            return null;
        } finally {
            if (con != null) con.disconnect();
        }
    }
}
