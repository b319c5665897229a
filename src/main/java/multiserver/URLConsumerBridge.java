/*
 * Posts a user and password as a form to the server's licencia/login path and returns the body of
 * a 200 answer as the licence id. The server address comes from rmi_client.host, which also
 * rebuilds rmi_client.remoteHost as a side effect.
 */
package multiserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Licence login through the configured server's licence path.
 */
public class URLConsumerBridge {

    /**
     * Returns the licence id the server grants. A refusal, or no server address, throws with the
     * reason.
     */
    public String doLogin(String user, String password) throws IOException {
        String host = rmi_client.host();
        // An empty IPSERVER setting ends the call here, before any connection is opened.
        if (host.isEmpty()) throw new IOException("Licencia rechazada: sin servidor configurado");
        HttpURLConnection con = (HttpURLConnection) new URL(host + "licencia/login").openConnection();
        con.setConnectTimeout(30000);
        con.setReadTimeout(30000);
        try {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = con.getOutputStream();
            // Both values are URL-encoded, so an '&' or '=' inside the password stays part of its
            // field.
            out.write(("usuario=" + URLEncoder.encode(user, "UTF-8") + "&clave="
                    + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
            out.close();
            if (con.getResponseCode() != 200) {
                // Any other status throws with the server's error body as the message, or with a
                // fixed text when there is no error stream.
                throw new IOException(con.getErrorStream() != null ? REST.read(con.getErrorStream())
                        : "Licencia rechazada");
            }
            return REST.read(con.getInputStream());
        } finally {
            // Runs whether the call returns or throws, so the connection is never left open.
            con.disconnect();
        }
    }
}
