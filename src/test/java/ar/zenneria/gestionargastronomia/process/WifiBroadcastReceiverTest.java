/*
 * Robolectric tests for WifiBroadcastReceiver. onReceive reads a network-state broadcast together
 * with the connection info of the application's WifiManager. From these it builds the connection
 * text, sets the static myIPAddr and calls the listener set with setOnChange. longToIp turns an
 * int address into dotted text, starting from its low byte.
 */
package ar.zenneria.gestionargastronomia.process;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The WiFi receiver: the connection text on a connectivity broadcast, and the address from its int. */
@RunWith(RobolectricTestRunner.class)
public class WifiBroadcastReceiverTest {

    /**
     * Builds a network-state broadcast whose NetworkInfo has the given type and is either
     * connected or disconnected in both its state and detailed state.
     */
    private static Intent broadcast(int type, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    @Test
    public void connectedWifiGivesSsidIpSpeedAndTellsTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Salon");
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, (byte) 200}));
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setRssi(-55);
        // The info is installed on the WifiManager reached through the activity's application
        // context, the same activity passed to setActivity.
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        WifiBroadcastReceiver receiver = new WifiBroadcastReceiver();
        receiver.setActivity(activity);
        // A one-element array, so the lambda can change the count.
        int[] told = {0};
        receiver.setOnChange(() -> told[0]++);

        receiver.onReceive(activity, broadcast(ConnectivityManager.TYPE_WIFI, true));
        // The expected SSID is read back from info, so the test does not depend on how WifiInfo
        // formats the name. Each field ends with a newline.
        assertEquals("SSID: " + info.getSSID() + "\nIP: 192.168.1.200\nSPEED: 72\nRSSI: -55\n", receiver.getSsid());
        // myIPAddr is static, so the value stays after this receiver is gone.
        assertEquals("192.168.1.200", WifiBroadcastReceiver.myIPAddr);
        assertEquals(1, told[0]);

        // Losing the connection still tells the listener, making two calls.
        receiver.onReceive(activity, broadcast(ConnectivityManager.TYPE_WIFI, false));
        assertEquals(" DISCONNECTED or ERROR ", receiver.getSsid());
        assertEquals(2, told[0]);
        // A connected mobile network gives the same disconnected text and, from the count below,
        // also tells the listener: three calls.
        receiver.onReceive(activity, broadcast(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(" DISCONNECTED or ERROR ", receiver.getSsid());
        // A broadcast with no NetworkInfo extra leaves the count at three.
        receiver.onReceive(activity, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        assertEquals("no network info: the listener is not told", 3, told[0]);
    }

    @Test
    public void longToIpReadsTheLowByteFirst() {
        WifiBroadcastReceiver receiver = new WifiBroadcastReceiver();
        // 0x0500000A read low byte first: 0A, 00, 00, 05 gives 10.0.0.5.
        assertEquals("10.0.0.5", receiver.longToIp(0x0500000A));
        // C0, A8, 01, C8 read low byte first give 192.168.1.200. The top bit is set, so each byte
        // has to come out as 0..255 and not as a negative value.
        assertEquals("192.168.1.200", receiver.longToIp(0xC801A8C0));  // a negative int
    }
}
