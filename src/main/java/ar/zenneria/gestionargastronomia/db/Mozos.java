/*
 * Room entity for a waiter that can also refresh the whole table from the server. traerDatos
 * fetches the JSON list at v1/mozos through REST, Gson maps each object's keys onto the public
 * fields by name, and the DAO swaps the table's old rows for the new ones. The getters expose id,
 * number, names and PIN.
 */
package ar.zenneria.gestionargastronomia.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import ar.zenneria.gestionargastronomia.Globals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import multiserver.REST;
import multiserver.rmi_client;

/**
 * A waiter, as stored in the Room table `Mozos` and as sent by the server.
 */
@Entity
public class Mozos {
    /**
     * id is the primary key. Two waiters with the same id in one download make insertAll fail
     * under Room's default conflict rule.
     */
    @PrimaryKey
    public int id;
    public String tipodoc;
    public String documento;
    public String nombres;
    public String apellidos;
    public String teluno;
    public String teldos;
    public String provincia;
    public String localidad;
    public String codigopostal;
    public String direccion;
    public String email;
    public boolean creditook;
    public int puesto;
    public int estado;
    public String notas;
    public String fbaja;
    public String hbaja;
    public String statusinv;
    public int numero;
    public String chkOvrMozoPrefa;
    public String chkOvrMozoFact;
    public String pIN;

    public int getId() {
        return id;
    }

    public int getNumero() {
        return numero;
    }

    public String getNombres() {
        return nombres;
    }

    public String getpIN() {
        return pIN;
    }

    /**
     * Descarga los mozos del servidor y reemplaza con ellos la tabla local.
     */
    public static void traerDatos() throws Exception {
        // Call this off the main thread: httpGet blocks, and Room DAO calls refuse the main thread
        // unless the builder allowed it.
        MozosDao mozosDao = Globals.appDatabase.mozosDao();
        REST client = new REST();
        // httpGet throws on any status other than 200 or on an empty body, so the method exits
        // before anything local is touched.
        String strings_response = client.httpGet(rmi_client.remoteHost + "v1/mozos");
        Gson gson = new Gson();
        List<Mozos> data = gson.fromJson(strings_response, new TypeToken<ArrayList<Mozos>>(){}.getType());

        // The old rows are deleted only after the download and parse have succeeded. nukeTable and
        // insertAll run as two separate calls, not in one transaction.
        mozosDao.nukeTable();
        mozosDao.insertAll(data);
    }
}
