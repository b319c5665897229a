/*
 * Static helpers for the app's private files and for splitting pipe-delimited text. writeToFile
 * and readFromFile form a round trip through storage owned by the given Context, and both log and
 * swallow I/O errors instead of throwing; parseReturn turns a multi-line response into an array of
 * rows, each an array of fields.
 */
package ar.zenneria.gestionargastronomia.ar.zenneria.comandamovil.utiles;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Utiles {

    /**
     * MODE_PRIVATE replaces any existing file of that name rather than appending to it. A failure
     * is only logged, so the caller cannot tell that nothing was written.
     */
    public static void writeToFile(String data, String Nombre, Context context) {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(Nombre, Context.MODE_PRIVATE))) {
            outputStreamWriter.write(data);
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    public static String readFromFile(Context context, String NombreArchivo) {

        // Returned unchanged when the file is missing or unreadable, so "" stands for both an
        // empty file and a failed read.
        String ret = "";

        try (InputStream inputStream = context.openFileInput(NombreArchivo)) {

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine strips "\n" or "\r\n" and one "\n" is put back after every line, so a
                // file holding "a\r\nb" reads back as "a\nb\n".
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                    stringBuilder.append("\n");
                }

                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

    public static String[][] parseReturn(String datos) throws Exception{
        //si no hay datos, devolver un aviso
        if (datos==null || datos.isEmpty()){
            throw new Exception("El dato vino vacio");
        }
        datos = datos.replace("\r","");
        String[] lineas = datos.split("\n");
        String[][] ret= new String[lineas.length][];
        for (int i = 0; i < lineas.length; i++) {
            // String.split drops trailing empty strings, so rows may differ in length:
            // "1|Ana\r\n2|Luis|" gives {{"1","Ana"},{"2","Luis"}}, and a final blank line yields
            // no row.
            ret[i] = lineas[i].split("\\|");
        }
        return ret;
    }

}
