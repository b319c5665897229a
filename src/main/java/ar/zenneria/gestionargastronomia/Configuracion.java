/*
 * Stores string settings in a properties file named config.properties inside the activity's
 * private files directory. loadconfig must run first, because it puts that directory in datadir,
 * which getSetting and saveSetting both use to build the file path. It then reads IPSERVER through
 * getSetting. Each read and each write opens and parses the whole file again, so no value is kept
 * between calls.
 */
package ar.zenneria.gestionargastronomia;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Configuracion {
	
	public static String datadir;
	
	public static String IPSERVER;
	
	public static void loadconfig(Activity act) {
        datadir = act.getFilesDir().toString();
        System.out.println("Datadir = " + datadir);
        
        IPSERVER = getSetting("IPSERVER", "");
        System.out.println("IPSERVER = " + IPSERVER);
        
    }
	
	public static String getSetting(String key)
	{
		return getSetting(key, "");
	}
	
	public static String getSetting(String key, String defaultValue)
	{
		if (key == null)
			return null;
			
		// The default comes back when the key is absent or when the file cannot be opened or
		// parsed, as happens before any setting has been saved.
		String ret = defaultValue;
		try
		{
			Properties props = new Properties();
			String config_file = datadir + "/config.properties";
	    	
	    	File config = new File(config_file);
	    	
	    	try (InputStream input = new FileInputStream(config)) {
	    		props.load(input);
	    	}
	    		 
			// get the property value
			String prop = props.getProperty(key);
			if (prop != null)
				ret = prop;
	    
    } catch (Exception e) {
    	System.out.println("Exception: " + e);
      }
      
      return ret;
	}
	
	public static void saveSetting(String key, String value)
	{
		if (key == null)
			return;
			
		try
		{
			Properties props = new Properties();
			String config_file = datadir + "/config.properties";
	    	
	    	File config = new File(config_file);
	    	
	    	// An empty file is created first so that the load below succeeds on the first save
	    	// instead of throwing.
	    	if (!config.exists())
	    		config.createNewFile();
	    		
	    	
	    	// Existing entries are loaded before the new one is set because the store below
	    	// rewrites the whole file and would otherwise drop them.
	    	try (InputStream input = new FileInputStream(config)) {
	    		props.load(input);
	    	}
	    		 
			// set the property value
			props.setProperty(key, value);
	    	
	    	// Save file 
	    	try (OutputStream outfile = new FileOutputStream(config)) {
	    		props.store(outfile, "");
	    	}
	    
    } catch (Exception e) {
    	System.out.println("Exception: " + e);
      }
      
      return;
	}
}
