/*
 * Static helpers used by the activities: number formatting and lenient parsing, dp-to-pixel
 * conversion, dialogs and toasts, main-thread posting, date parsing and file reading. showWait and
 * hideWait share the single progressDialog field, so only the most recently shown wait dialog can
 * be dismissed. yesNoBox keeps Globals.isDialogShowing in step with its dialog, and
 * getVersionNumber relies on Globals.context already being set. Most helpers swallow exceptions
 * and return 0, null or nothing instead of failing.
 */
package ar.zenneria.gestionargastronomia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Funciones {
	
	/**
	 * Written by showWait and read by hideWait; it stays null until the first showWait.
	 */
	static ProgressDialog progressDialog;
	
	private static Funciones mostCurrent = new Funciones();
	public Common __c = null;
	public confirmarcierre _confirmarcierre = null;
	
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	
	public static String _process_globals() throws Exception {
		return "";
	}
	
	/**
	 * Always prints two decimals, so 3.5 gives 3.50 (the separator follows the default locale).
	 */
	public static String fn2(double inp) {
		DecimalFormat df = new DecimalFormat("0.00");
		
        return df.format(inp);
    }
	
	/**
	 * Drops trailing zeros and keeps at most two decimals, so 3.0 gives 3, 3.5 gives 3.5 and 2.456
	 * gives 2.46.
	 */
	public static String fn(double inp) {
		DecimalFormat df = new DecimalFormat("0.##");
		
        return df.format(inp);
    }
	
	public static Object _bsplit( BA ba, String _strin) throws Exception {
		// Replaces "|" by Chr(254) and splits on it
		String str = _strin.replace("|", BA.ObjectToString(Common.Chr(254)));
        return (Common.Regex.Split(BA.ObjectToString(Common.Chr(254)),str));
    }
	
	public static int getPixelsFromDPs(Activity act, int dps){
	    Resources r = act.getResources();
	    // applyDimension returns a float, and the cast truncates it, so a fractional pixel count
	    // is rounded down.
	    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
	    return px;
	}
	
	public static void yesNoBox(String texto, final Runnable doIfYes, final Runnable doIfNo, final Activity act)
	{
		// Set before the dialog shows and cleared in the button callback, before the runnable runs,
		// so a runnable may open another dialog.
		Globals.isDialogShowing = true;
		DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
		        // Only the two buttons are handled; a dismissal without a button press is handled
		        // by the cancel listener below.
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            //Yes button clicked
		        	Globals.isDialogShowing = false;
		        	if (doIfYes != null)
		        		doIfYes.run();
		            break;
		
		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		        	Globals.isDialogShowing = false;
		        	if (doIfNo != null)
		        		doIfNo.run();
		            break;
		        }
	        }
	    };
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(act);
	    // Also cleared when the dialog is dismissed with back or a touch outside it.
	    builder.setMessage(texto).setPositiveButton("Si", callback).setNegativeButton("No", callback)
	    	.setOnCancelListener(dialog -> Globals.isDialogShowing = false).show();
	}
	
	public static void msgbox(String texto, Activity act)
	{
		try {
		    AlertDialog.Builder builder = new AlertDialog.Builder(act);
		    // A null listener means the button only closes the dialog; any failure while showing
		    // it is ignored.
		    builder.setMessage(texto)
		    	   .setPositiveButton("Acepto", null)
		           .show();
		    
		} catch (Exception e) {
		}
		return;
	}
	
	public static void showToast(String texto, Activity act)
	{
		Toast.makeText(act, texto, Toast.LENGTH_SHORT).show();
	}
	
	public static void showWait(String texto, Activity act)
	{
		try {
			// Each call replaces the stored reference, so an earlier dialog that is still open can
			// no longer be dismissed by hideWait.
			progressDialog = new ProgressDialog(act);
	        progressDialog.setMessage(texto);
	        progressDialog.show();
		} catch (Exception e) {
		}
	}
	
	public static void runOnMain(Runnable code)
	{
		// Posting queues the code to run later on the UI thread, even when the caller is already
		// on that thread.
		Handler mainThread = new Handler(Looper.getMainLooper());
		mainThread.post(code);
	}
	
	public static void hideWait()
	{
		if (progressDialog != null)
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		
	}
	
	/**
	 * Convierte un string a Int y si no puede convertirlo devuelve 0
	 */
	public static int cv_i(String str)
	{
		int ret = 0;
		try
		{
			// Null, blank, decimal or out-of-range text throws here and yields 0, so "12.5" gives
			// 0.
			ret = Integer.parseInt(str);
		} catch (Exception e)
		{}
		return ret;
	}
	
	/**
	 * Convierte un string a double y si no puede convertirlo devuelve 0
	 */
	public static double cv_d(String str)
	{
		double ret = 0;
		try
		{
			// A comma is accepted as the decimal mark, so "3,5" gives 3.5; null text throws inside
			// the try and yields 0.
			ret = Double.parseDouble(str.replace(",", "."));
		} catch (Exception e)
		{}
		return ret;
	}
	
	public static int getVersionNumber()
	{
		int ret = 0;
		try {
	        PackageInfo pinfo = Globals.context.getPackageManager().getPackageInfo(Globals.context.getPackageName(), 0);
	        ret = pinfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e1) {
	        e1.printStackTrace();
	    }
		return ret;
	}
	
    public static float getPxFromDp(int dps, Activity act){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, act.getResources().getDisplayMetrics());
    }  
  
    public static Date stringToDate(String sDate)
    {
    	// The literal text "null" maps to no date; text that does not match the pattern below also
    	// ends as null after the stack trace.
    	if (sDate.equals("null"))
    		return null;
    		
    	Date date = null;
    	try {
    		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = dateFormat.parse(sDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
    }
    
    public static String convertStreamToString(java.io.InputStream is) throws Exception {
    	java.io.BufferedReader reader = new java.io.BufferedReader(
    		      new java.io.InputStreamReader(is));
    		    StringBuilder sb = new StringBuilder();
    		    String line = null;
	    		// Every line, the last included, gets a trailing "\n", so CRLF input comes back
	    		// with LF endings only.
	    		while ((line = reader.readLine()) != null) {
	    		      sb.append(line).append("\n");
	    		    }
    		    reader.close();
    		return sb.toString();
    
    }
    
    public static String readFile(String path) throws Exception {
		
		File fl = new File(path);
		
		FileInputStream fin = new FileInputStream(fl);
	    String json = convertStreamToString(fin);
	    fin.close();
	    
	    return json;
    }
    
    /**
     * Newlines become spaces and pipes are removed, so the value stays on one line and contains
     * none of the separator that _bsplit splits on.
     */
    public static String allanarStringParaEnvio(String str) {
		if (str == null)
			return null;
		str = str.replace("\n", " ");
		str = str.replace("|", "");
		
		return str;
	}
}
