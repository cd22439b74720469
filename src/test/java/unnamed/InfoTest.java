/*
 * Tests the Info screen and the web-link commands. A static listener collects the text of every
 * emulator message, and each test clears it first. The links are checked by those texts and by the
 * alert shown for an empty link, not by any screen change.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.ui.Message;

public class InfoTest
{
    /**
     * Synchronized because the listener adds from emulator threads while the test reads.
     */
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    static
    {
        // MicroEmulator hands each platformRequest on as an info message.
        Message.addListener((level, title, text, error) -> requests.add(text));
    }

    @Before
    public void newPhone() throws Exception
    {
        Phone.wipe();
        requests.clear();
    }

    @Test
    public void infoShowsThePartnerNameVersionAndFurtherInfo() throws Exception
    {
        Phone.start(Phone.JAD);
        Phone.dismiss();
        Phone.command("Info");
        assertEquals("Name: alnoria\nDate: 1.0.0\n\nhttp://localhost:8080/\n", Phone.text(Phone.await("Info")));
        Phone.command("Back");
        Phone.await("Channels");
    }

    @Test
    public void webLinksGoToPlatformRequestWithTheLoginFilledIn() throws Exception
    {
        Phone.start(Phone.jad("Username: alice", "Password: secret"));
        Phone.dismiss();
        Phone.command("WAP site");
        Phone.command("Services");

        // Polls for up to 5 seconds for both requests, since the commands run on the event thread
        // and the messages arrive after them.
        long end = System.currentTimeMillis() + 5000;
        while (requests.size() < 2 && System.currentTimeMillis() < end)
            Thread.sleep(50);

        String prefix = "MIDlet requests that the device handle the following URL: http://localhost:8080/";
        // The JAD's username and password appear in both links' query strings.
        assertTrue(requests.contains(prefix + "wap?user=alice&pass=secret"));
        assertTrue(requests.contains(prefix + "services?user=alice&pass=secret"));
    }

    @Test
    public void anEmptyLinkShowsTheAlertInstead() throws Exception
    {
        // An empty link property makes the command show an error alert and send no request.
        Phone.start(Phone.jad("LaunchServicesURL: "));
        Phone.dismiss();
        Phone.menu("Services");
        Alert alert = Phone.alert("Error");
        assertEquals("No address is set for this link.", alert.getString());
        assertTrue(requests.isEmpty());
        // The list that the menu sets current again stays under the alert.
        Thread.sleep(500);
        // After half a second the alert is still current, so the list that the menu made current
        // again has not replaced it.
        assertSame(alert, Phone.current());
        Phone.dismiss();
        Phone.await("Channels");
    }
}
