/*
 * Listens for network broadcasts and keeps a text summary of the Wi-Fi link, plus the device IP in
 * a static field. checkSSID first resets the summary to a disconnected message. Only when the
 * intent's NetworkInfo reports a connected Wi-Fi network does it read WifiManager through the
 * activity, set myIPAddr and build the SSID, IP, speed and RSSI lines. setActivity must be called
 * before such a broadcast arrives, since its context is used there. onChange runs after every
 * check that found a NetworkInfo.
 */
package ar.zenneria.gestionargastronomia.process;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiBroadcastReceiver extends BroadcastReceiver {
    String ssid;
    Activity activity;
    Runnable onChange;

    public static String myIPAddr = "0.0.0.0";
    public static String mySubnetMask = "255.255.255.0";

    @Override
    public void onReceive(Context context, Intent intent) {
        checkSSID(intent);
    }

    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    public String getSsid() {
        return ssid;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void checkSSID(Intent intent) {
        // Preset first, so a non-Wi-Fi or disconnected network leaves this text in place.
        ssid = " DISCONNECTED or ERROR ";
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // Returns before onChange, so the listener is not told when the intent has no network
        // info.
        if (networkInfo == null)
            return;
        if (ConnectivityManager.TYPE_WIFI == networkInfo.getType() &&
                networkInfo.isConnected()) {

            WifiManager wifiManager = (WifiManager)activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            myIPAddr = longToIp(info.getIpAddress());
            mySubnetMask = "255.255.255.0";

            ssid = "SSID: " + info.getSSID() + "\n";
            ssid += "IP: " + myIPAddr + "\n";
            ssid += "SPEED: "+ info.getLinkSpeed() + "\n";
            ssid += "RSSI: " + info.getRssi() + "\n";
        }
        if (onChange != null) {
            onChange.run();
        }
    }

    public String longToIp(long ip) {
        StringBuilder sb = new StringBuilder(15);
        for (int i = 0; i < 4; i++) {
            sb.insert(0, Long.toString(ip & 0xff));
            if (i < 3) {
                sb.insert(0, '.');
            }
            ip = ip >> 8;
        }
        try {
            // the address comes in little-endian order; reverse the octets
            String[] oct = sb.toString().split("[.]");
            if (oct.length == 4)
                return oct[3] + "." + oct[2] + "." + oct[1] + "." + oct[0];
        } catch (Exception e) {
        }
        // Reached only if the split does not yield four parts, leaving the loop's order.
        return sb.toString();
    }
}
