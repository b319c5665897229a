package multiserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET against the server's v1 paths.
 */
public class REST {

    /**
     * Returns the body of a GET on url. Throws when the server cannot be reached, answers other
     * than 200 or sends an empty body.
     */
    public String httpGet(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(30000);
        con.setReadTimeout(60000);
        try {
            int code = con.getResponseCode();
            if (code != 200) throw new IOException("HTTP " + code + " en " + url);
            String body = read(con.getInputStream());
            if (body.isEmpty()) throw new IOException("Respuesta vacia de " + url);
            return body;
        } finally {
            con.disconnect();
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
