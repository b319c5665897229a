/*
 * Holds static log-file settings plus a timer, an app directory and a WifiBroadcastReceiver; it
 * declares no methods.
 */
package ar.zenneria.gestionargastronomia.process;

import java.io.File;
import java.util.Timer;

public class LogAndSent {
    public static String logFilePath, logFileName;
    public static boolean limite;
    public static String uniqueId;

    private Timer envios;

    File appDirectory;

    WifiBroadcastReceiver wifiBroadcastReceiver;
}
