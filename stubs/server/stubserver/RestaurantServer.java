// Stands in for the restaurant's server that the app's multiserver client talks to: its "rmi/"
// calls, the v1 REST paths and the licence login (a licence stand-in that always refuses). The
// restaurant's data lives in a fresh in-memory H2 database loaded from stubs/server/restaurant.sql
// at every start; answers come from it and orders change it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * HTTP on 127.0.0.1, one request at a time. POST rmi/&lt;call&gt; takes the call's argument as a
 * UTF-8 body (COMANDA its timestamp as ?ts=) and answers text; GET v1/... answers JSON arrays
 * whose keys are the column names; POST licencia/login answers 403. An rmi/ call whose "Version"
 * header is below versiones.minima answers 426. A failing SQL statement answers 500 with its
 * message.
 */
public class RestaurantServer {
    static final String DATA = "stubs/server/restaurant.sql";

    private final HttpServer http;
    private final Connection db;

    private RestaurantServer(HttpServer http, Connection db) {
        this.http = http;
        this.db = db;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with a fresh copy of the data. */
    public static RestaurantServer start(int port) throws Exception {
        Connection db = DriverManager.getConnection("jdbc:h2:mem:restaurant" + System.nanoTime()
                + ";MODE=MySQL;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
        db.createStatement().execute("RUNSCRIPT FROM '" + DATA + "' CHARSET 'UTF-8'");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        RestaurantServer server = new RestaurantServer(http, db);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            db.close();
        } catch (SQLException ignored) {
        }
    }

    /** The server's own connection, for reading or changing the data. */
    public Connection getConnection() {
        return db;
    }

    public static void main(String[] args) throws Exception {
        RestaurantServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("RestaurantServer on 127.0.0.1:" + server.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String answer;
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            db.setAutoCommit(false);
            if (path.equals("/licencia/login")) {
                code = 403;
                answer = "Licencia rechazada";
            } else if (path.startsWith("/rmi/") && versionVieja(ex.getRequestHeaders().getFirst("Version"))) {
                code = 426;
                answer = "Version vieja, actualice la aplicacion";
            } else {
                answer = answer(path, body, params(ex.getRequestURI().getRawQuery()));
                if (answer == null) {
                    code = 404;
                    answer = "No existe " + path;
                }
            }
            db.commit();
        } catch (Exception e) {
            code = 500;
            answer = "Error: " + e.getMessage();
            try {
                db.rollback();
            } catch (SQLException ignored) {
            }
        } finally {
            try {
                db.setAutoCommit(true);
            } catch (SQLException ignored) {
            }
        }
        byte[] out = answer.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String path, String body, Map<String, String> q) throws SQLException {
        switch (path) {
            case "/v1/productos": return json("SELECT * FROM productos ORDER BY id");
            case "/v1/users": return json("SELECT * FROM usuarios WHERE apodo = ?", q.get("apodo"));
            case "/v1/mozos": return json("SELECT * FROM mozos ORDER BY numero");
            case "/rmi/netRecordset": return recordset(body);
            case "/rmi/frmRubros": return recordset("SELECT id, nombre FROM rubros ORDER BY orden, nombre");
            case "/rmi/COMANDA": return comanda(body, q.getOrDefault("ts", ""));
            case "/rmi/ObtenerCubiertos": return detalle("ObtenerCubiertos", body);
            case "/rmi/ObtenerDetalleAdicion": return detalle("ObtenerDetalleAdicion", body);
            case "/rmi/pedirCierre": return pedirCierre(body);
            case "/rmi/getPrinters": return printers();
            case "/rmi/eticket": return eticket(body.trim());
            default: return null;
        }
    }

    /** Whether the app's version (none counts as 0) is below the lowest one served. */
    private boolean versionVieja(String version) throws SQLException {
        try (ResultSet rs = query("SELECT 1 FROM versiones WHERE minima > ?", version == null ? 0 : Integer.parseInt(version))) {
            return rs.next();
        }
    }

    /**
     * Header "mesa|mozo|cubiertos[|command[|destination]]", then one line a dish: E|, P| or V|
     * and Plato.getUKey. A timestamp already stored for the table is answered without storing.
     */
    private String comanda(String data, String ts) throws SQLException {
        String[] lines = data.replace("\r", "").split("\n");
        String[] head = lines[0].split("\\|", -1);
        Mesa m = mesa(head[0]);
        if (m == null) return "La mesa " + head[0] + " no existe";
        try (ResultSet rs = query("SELECT 1 FROM comandas WHERE ts = ? AND mesa = ?", ts, m.nombre)) {
            if (rs.next()) return "COMANDA_OK";
        }
        String cmd = head.length > 3 ? head[3] : "";
        String error;
        if (cmd.equals("COM_TRANSFERIR_MESA_DESTINO")) error = transferir(m, head.length > 4 ? head[4] : "");
        else if (cmd.equals("COM_CONFIRMAR_RESERVA")) error = reserva(m, "estado = 4, horaArribo = CURRENT_TIMESTAMP");
        else if (cmd.equals("COM_ANULAR_RESERVA")) error = reserva(m, "estado = 5");
        else error = pedido(m, head, lines);
        if (error != null) return error;
        update("INSERT INTO comandas VALUES (?, ?, CURRENT_TIMESTAMP)", ts, m.nombre);
        return "COMANDA_OK";
    }

    /** Opens the table's account if needed and adds the lines; the table shows the last waiter. */
    private String pedido(Mesa m, String[] head, String[] lines) throws SQLException {
        if (m.ticket == null)
            update("UPDATE mesas SET idticket = NEXT VALUE FOR tickets, hora = CURRENT_TIMESTAMP WHERE id = ?", m.id);
        update("UPDATE mesas SET estado = 1, cubiertos = ?, ultimomozo = (SELECT id FROM mozos"
                + " WHERE CAST(numero AS VARCHAR) = ?) WHERE id = ?", head.length > 2 ? head[2] : "0",
                head.length > 1 ? head[1] : "", m.id);
        m = mesa(m.nombre);
        for (int i = 1; i < lines.length; i++) {
            String[] f = lines[i].split("\\|", -1);
            if (f.length < 9) continue;
            update("INSERT INTO lineas (idticket, tipo, idarticulo, nombre, precio, cantidad, idcategoria, observaciones,"
                    + " idarticuloprincipal, idadicional, idmozo, hora) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)",
                    m.ticket, f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], m.mozo);
        }
        marcarPostre(m.id);
        return null;
    }

    /** Moves the account to the destination, joining an open one, and frees the origin. */
    private String transferir(Mesa m, String destino) throws SQLException {
        Mesa d = mesa(destino);
        if (d == null) return "La mesa " + destino + " no existe";
        if (m.ticket == null) return "La mesa " + m.nombre + " no tiene consumos";
        if (d.id == m.id) return "La mesa de destino es la misma";
        if (d.ticket == null) {
            update("UPDATE mesas SET (idticket, hora, estado, cubiertos, ultimomozo, enpostre) = (SELECT idticket, hora,"
                    + " estado, cubiertos, ultimomozo, enpostre FROM mesas WHERE id = ?) WHERE id = ?", m.id, d.id);
        } else {
            update("UPDATE lineas SET idticket = ? WHERE idticket = ?", d.ticket, m.ticket);
            update("UPDATE mesas SET estado = 1, cubiertos = cubiertos + ? WHERE id = ?", m.cubiertos, d.id);
            marcarPostre(d.id);
        }
        update("UPDATE mesas SET idticket = NULL, hora = NULL, estado = 0, cubiertos = 0, ultimomozo = NULL,"
                + " enpostre = 0 WHERE id = ?", m.id);
        return null;
    }

    /** Applies the change to the table's next pending reservation. */
    private String reserva(Mesa m, String cambio) throws SQLException {
        refreshReservas();
        m = mesa(m.nombre);
        if (m.reserva == null) return "La mesa " + m.nombre + " no tiene reservas pendientes";
        update("UPDATE reservas SET " + cambio + " WHERE id = ?", m.reserva);
        refreshReservas();
        return null;
    }

    /** A table is in dessert once its account holds a line of a dessert category. */
    private void marcarPostre(int idmesa) throws SQLException {
        update("UPDATE mesas SET enpostre = 1 WHERE id = ? AND EXISTS (SELECT 1 FROM lineas l JOIN rubros r"
                + " ON r.id = l.idcategoria WHERE l.idticket = mesas.idticket AND r.postre = 1)", idmesa);
    }

    /** Copies each table's next pending reservation (estado 1 to 3) into its row, or NULLs. */
    private void refreshReservas() throws SQLException {
        update("UPDATE mesas m SET (idnextreserva, nombreCliente, HoraNextReserva) = (SELECT id, nombreCliente, hora"
                + " FROM reservas r WHERE r.idmesa = m.id AND r.estado IN (1, 2, 3) ORDER BY hora LIMIT 1)");
    }

    /**
     * Row 0: marker|mesa|cubiertos|estado|last waiter's id (empty when none); then the account's
     * lines: id|tipo|cantidad|nombre|precio|idarticulo|observaciones|hora.
     */
    private String detalle(String marca, String data) throws SQLException {
        String nombre = data.replace("\r", "").split("\n")[0].split("\\|")[0];
        Mesa m = mesa(nombre);
        if (m == null) return "La mesa " + nombre + " no existe";
        String lineas = lineas(m);
        if (marca.equals("ObtenerDetalleAdicion") && lineas.isEmpty()) return "La mesa " + nombre + " no tiene consumos";
        return marca + "|" + m.nombre + "|" + m.cubiertos + "|" + m.estado + "|" + (m.mozo == null ? "" : m.mozo) + "\n" + lineas;
    }

    private String pedirCierre(String data) throws SQLException {
        String nombre = data.replace("\r", "").split("\n")[0].split("\\|")[0];
        Mesa m = mesa(nombre);
        if (m == null) return "La mesa " + nombre + " no existe";
        if (lineas(m).isEmpty()) return "La mesa " + nombre + " no tiene consumos";
        update("UPDATE mesas SET estado = 2 WHERE id = ?", m.id);
        return "CIERREOK";
    }

    private String eticket(String nombre) throws SQLException {
        Mesa m = mesa(nombre);
        if (m == null) return "La mesa " + nombre + " no existe";
        if (lineas(m).isEmpty()) return "La mesa " + nombre + " no tiene consumos";
        update("INSERT INTO etickets (idticket, mesa, hora) VALUES (?, ?, CURRENT_TIMESTAMP)", m.ticket, m.nombre);
        return "ok";
    }

    private String printers() throws SQLException {
        StringJoiner names = new StringJoiner(",", "[", "]");
        try (ResultSet rs = query("SELECT nombre FROM impresoras ORDER BY id")) {
            while (rs.next()) names.add(quote(rs.getString(1)));
        }
        return names.toString();
    }

    private String lineas(Mesa m) throws SQLException {
        if (m.ticket == null) return "";
        try (ResultSet rs = query("SELECT id, tipo, cantidad, nombre, precio, idarticulo, observaciones, hora"
                + " FROM lineas WHERE idticket = ? ORDER BY id", m.ticket)) {
            return rows(rs);
        }
    }

    /** Column labels, then column types (both joined by ","), then the rows. */
    private String recordset(String sql) throws SQLException {
        refreshReservas();
        try (ResultSet rs = query(sql)) {
            ResultSetMetaData md = rs.getMetaData();
            StringJoiner names = new StringJoiner(","), types = new StringJoiner(",");
            for (int i = 1; i <= md.getColumnCount(); i++) {
                names.add(md.getColumnLabel(i));
                types.add(md.getColumnTypeName(i));
            }
            return names + "\n" + types + "\n" + rows(rs);
        }
    }

    /** One row a line, fields joined by "|". */
    private static String rows(ResultSet rs) throws SQLException {
        StringBuilder sb = new StringBuilder();
        int n = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            for (int i = 1; i <= n; i++) sb.append(i > 1 ? "|" : "").append(text(rs.getObject(i)));
            sb.append('\n');
        }
        return sb.toString();
    }

    private static String text(Object v) {
        if (v == null) return "null";
        if (v instanceof Boolean) return (Boolean) v ? "1" : "0";
        if (v instanceof java.util.Date) return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(v);
        return v.toString();
    }

    private String json(String sql, Object... args) throws SQLException {
        StringJoiner rows = new StringJoiner(",", "[", "]");
        try (ResultSet rs = query(sql, args)) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                StringJoiner row = new StringJoiner(",", "{", "}");
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object v = rs.getObject(i);
                    row.add(quote(md.getColumnLabel(i)) + ":"
                            + (v == null || v instanceof Number || v instanceof Boolean ? String.valueOf(v) : quote(text(v))));
                }
                rows.add(row.toString());
            }
        }
        return rows.toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return q;
    }

    private ResultSet query(String sql, Object... args) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        ps.closeOnCompletion();
        return ps.executeQuery();
    }

    private void update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            ps.executeUpdate();
        }
    }

    /** A table in use (estado other than 5), by name. */
    private Mesa mesa(String nombre) throws SQLException {
        try (ResultSet rs = query("SELECT id, nombre, estado, idticket, cubiertos, ultimomozo, idnextreserva"
                + " FROM mesas WHERE nombre = ? AND estado <> 5", nombre.trim())) {
            return rs.next() ? new Mesa(rs) : null;
        }
    }

    private static class Mesa {
        final int id, estado, cubiertos;
        final String nombre;
        final Integer ticket, mozo, reserva;

        Mesa(ResultSet rs) throws SQLException {
            id = rs.getInt(1);
            nombre = rs.getString(2);
            estado = rs.getInt(3);
            ticket = (Integer) rs.getObject(4);
            cubiertos = rs.getInt(5);
            mozo = (Integer) rs.getObject(6);
            reserva = (Integer) rs.getObject(7);
        }
    }
}
