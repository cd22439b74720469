/*
 * Runs the MIDlet through the Phone helper against the channel-list server, which runs as a
 * separate Java process. It checks an update with a login, a refused login and a fall-back to the
 * second URL. Before each test two free ports are picked: up for the server and down for nothing.
 * jad() puts them in the two URLs in either order, and stopServer() destroys the process after
 * each test.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UpdateTest
{
    /**
     * Null until serve() runs; stopServer() then has nothing to destroy.
     */
    private Process server;
    private int up;
    /**
     * Found free like up but never bound again here, so a URL naming it gets no answer.
     */
    private int down;

    @Before
    public void newPhone() throws Exception
    {
        Phone.wipe();
        up = freePort();
        down = freePort();
    }

    @After
    public void stopServer()
    {
        if (server != null)
            server.destroy();
    }

    private static int freePort() throws Exception
    {
        // Port 0 asks the system for any free port; the try closes the socket on return so the
        // port can be bound again.
        try (ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
    }

    /** The channel-list server stand-in, started as the README starts it. */
    private void serve(String latestVersion) throws Exception
    {
        // The java launcher of the running JDK runs the source file directly, and the relative
        // path needs the project root as working directory.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/server/ChannelListServer.java", Integer.toString(up), latestVersion).inheritIO().start();

        // Polls every 100 ms for up to 20 seconds; a refused connection throws, is ignored, and
        // the loop tries again.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100))
            try (Socket socket = new Socket("localhost", up))
            {
                return;
            }
            catch (Exception notYet)
            {
            }

        fail("the channel-list server did not start");
    }

    /**
     * With firstUrlUp false, down goes in ChannelListURL1 and up in ChannelListURL2; with no
     * login, both the Username and Password lines are left blank.
     */
    private String jad(boolean firstUrlUp, String... login) throws Exception
    {
        String url = "/channels?user=USERNAME&pass=PASSWORD&id=SECURITYID&version=VERSION";
        String[] lines = { "ChannelListURL1: http://localhost:" + (firstUrlUp ? up : down) + url,
            "ChannelListURL2: http://localhost:" + (firstUrlUp ? down : up) + url,
            login.length > 0 ? "Username: " + login[0] : "Username: ", login.length > 0 ? "Password: " + login[1] : "Password: " };
        return Phone.jad(lines);
    }

    @Test
    public void updateLoadsTheServersListAndLoginAndKeepsThemAfterARestart() throws Exception
    {
        serve("2.0.0");
        String jad = jad(true);
        Phone.start(jad);
        Phone.dismiss();
        Phone.command("Settings");
        Phone.type("demo", "demo");
        Phone.command("Save");

        Phone.command("Update channels");
        Alert update = Phone.alert("Update available");
        assertEquals(asList("Music", "Sport"), Phone.entries(Phone.under(update)));
        Phone.dismiss();
        Phone.select("Music");
        assertEquals(asList("Top hits", "Chart show", "Local clip"), Phone.entries(Phone.await("Music")));
        Phone.command("Settings");
        assertEquals("Username=demo\nPassword=demo\n", Phone.text(Phone.await("Settings")));

        // A restart on the same JAD is expected to show Music and Sport at once, so the loaded
        // list must outlast it.
        Phone.restart(jad);
        assertEquals(asList("Music", "Sport"), Phone.entries((List) Phone.current()));
    }

    @Test
    public void aRefusedLoginEmptiesTheList() throws Exception
    {
        serve("1.0.0");
        Phone.start(jad(true, "demo", "wrong"));
        Phone.dismiss();
        Phone.command("Update channels");
        Alert refused = Phone.alert("Login refused");
        assertEquals(asList("Update channels"), Phone.entries(Phone.under(refused)));

        // The placeholder entry asks the server again.
        Phone.dismiss();
        Phone.select("Update channels");
        // assertNotSame shows that a second alert object came up, not the first one found again.
        assertNotSame(refused, Phone.alert("Login refused"));
    }

    @Test
    public void anUnreachableServerSwitchesToTheOtherUrl() throws Exception
    {
        serve("1.0.0");
        Phone.start(jad(false, "demo", "demo"));
        Phone.dismiss();
        Phone.command("Update channels");
        Alert down = Phone.alert("No connection");
        assertEquals("The channel list server could not be reached. Please try again.", down.getString());
        assertEquals(asList("Demo", "Film", "News"), Phone.entries(Phone.under(down)));

        Phone.dismiss();
        Phone.command("Update channels");
        // Music and Sport come only from the live port, so this list shows the second request went
        // to ChannelListURL2.
        Phone.await("list from the second URL", d -> d instanceof List && Phone.entries(d).equals(asList("Music", "Sport")));
    }
}
