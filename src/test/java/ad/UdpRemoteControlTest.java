package ad;

import static org.junit.Assert.assertEquals;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.util.AppUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UdpRemoteControlTest {

    /** The phone's "connect" reaches the TV on loopback, which answers "success" on the phone's port and keeps its address. */
    @Test
    public void connectIsAnsweredWithSuccess() throws Exception {
        UdpRemoteControl tv = UdpRemoteControl.getInstance();
        try (DatagramSocket phone = new DatagramSocket(null)) {
            phone.setReuseAddress(true);
            phone.bind(new InetSocketAddress(AppUtils.REPLY_PORT));
            phone.setSoTimeout(5000);
            tv.restart();
            MyApp.sessionToken = "127.0.0.1";
            AppUtils.sendDataAsync("connect", null);
            DatagramPacket reply = new DatagramPacket(new byte[64], 64);
            phone.receive(reply);
            assertEquals("success", new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8));
            assertEquals("127.0.0.1", tv.getRemoteAddress());
        } finally {
            tv.stop();
            MyApp.sessionToken = "";
            MyApp.isDebugMode = false;
        }
    }
}
