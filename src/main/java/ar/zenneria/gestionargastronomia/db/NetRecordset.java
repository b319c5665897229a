/*
 * Sends SQL text to the multiserver rmi_client and returns its raw text reply. Newlines are
 * removed from the query first, and any exception is printed and turns into a null result.
 */
package ar.zenneria.gestionargastronomia.db;

import multiserver.rmi_client;

public class NetRecordset {

    public static String getRecordset(String Sql){
        return getRecordset(Sql, 60);
    }

    public static String getRecordset(String Sql, int timeout){
        String respuesta = null;
        try {
            // "\n\r" is removed before single "\n", so a "\r\n" pair leaves its "\r" behind.
            Sql = Sql.replace("\n\r", "");
            Sql = Sql.replace("\n", "");
            respuesta = rmi_client.netRecordset(Sql, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return respuesta;
    }


    public static String getRecordsetQ(String Sql){
        String respuesta = null;
        try {
            Sql = Sql.replace("\n\r", "");
            Sql = Sql.replace("\n", "");
            respuesta = rmi_client.netRecordset(Sql);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return respuesta;
    }
}
